// Stand-in for Apache Commons IO's IOQuadFunction: a four-argument function that may throw IOException.
package org.apache.commons.io.function

fun interface IOQuadFunction<T, U, V, W, R> {
    fun apply(t: T, u: U, v: V, w: W): R

    companion object {
        /** Applies [function], then [after] to its result. */
        @JvmStatic
        fun <T, U, V, W, R, X> e(function: IOQuadFunction<T, U, V, W, R>, after: IOFunction<in R, out X>, t: T, u: U, v: V, w: W): X =
            after.apply(function.apply(t, u, v, w))
    }
}
