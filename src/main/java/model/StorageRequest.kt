package model

import data.storage.HttpMethod

/**
 * What to read or write: the key (a local name, or the web API path), the value a local storage
 * keeps (a download's target path for the network), and the HTTP method and parameters.
 */
class StorageRequest(
    val storageKey: String,
    val value: String? = null,
    val method: HttpMethod = HttpMethod.GET,
    val params: Map<String, Any?> = emptyMap()
)
