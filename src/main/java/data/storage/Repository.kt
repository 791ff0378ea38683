/*
 * Names the backends that StorageManager.dispatchRequest can route to.
 */
package data.storage

enum class Repository {
    Network,
    Mmkv, File, Assets;
}
