/*
 * A single-method callback that accepts one value of type T.
 */
package core

fun interface ValueConsumer<T> {
    fun accept(value: T)
}
