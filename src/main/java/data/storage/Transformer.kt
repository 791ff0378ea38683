/*
 * Maps one value to another; contravariant in input, covariant in output.
 */
package data.storage

interface Transformer<in T, out R> {

    fun apply(t: T): R

}
