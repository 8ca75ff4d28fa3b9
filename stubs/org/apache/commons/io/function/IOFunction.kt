// Stand-in for Apache Commons IO's IOFunction: a function that may throw IOException.
package org.apache.commons.io.function

import java.util.function.Supplier

fun interface IOFunction<T, R> {
    fun apply(t: T): R

    companion object {
        /** Applies [function] to what [before] supplies. */
        @JvmStatic
        fun <T, R> m(function: IOFunction<T, R>, before: IOSupplier<out T>): R = function.apply(before.get())

        /** Applies [function] to what [before] supplies. */
        @JvmStatic
        fun <T, R> j(function: IOFunction<T, R>, before: Supplier<out T>): R = function.apply(before.get())
    }
}
