// Stand-in for Apache Commons IO's IOBiConsumer: a two-argument consumer that may throw IOException.
package org.apache.commons.io.function

fun interface IOBiConsumer<T, U> {
    fun accept(t: T, u: U)

    companion object {
        /** Runs [first], then [second], with the same arguments. */
        @JvmStatic
        fun <T, U> k(first: IOBiConsumer<T, U>, second: IOBiConsumer<T, U>, t: T, u: U) {
            first.accept(t, u)
            second.accept(t, u)
        }
    }
}
