// Stand-in for Apache Commons IO's IOTriFunction: a three-argument function that may throw IOException.
package org.apache.commons.io.function

fun interface IOTriFunction<T, U, V, R> {
    fun apply(t: T, u: U, v: V): R

    companion object {
        /** Applies [function], then [after] to its result. */
        @JvmStatic
        fun <T, U, V, R, X> a(function: IOTriFunction<T, U, V, R>, after: IOFunction<in R, out X>, t: T, u: U, v: V): X =
            after.apply(function.apply(t, u, v))
    }
}
