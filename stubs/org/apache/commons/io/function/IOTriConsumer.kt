// Stand-in for Apache Commons IO's IOTriConsumer: a three-argument consumer that may throw IOException.
package org.apache.commons.io.function

fun interface IOTriConsumer<T, U, V> {
    fun accept(t: T, u: U, v: V)

    companion object {
        /** Runs [first], then [second], with the same arguments. */
        @JvmStatic
        fun <T, U, V> o(first: IOTriConsumer<T, U, V>, second: IOTriConsumer<T, U, V>, t: T, u: U, v: V) {
            first.accept(t, u, v)
            second.accept(t, u, v)
        }
    }
}
