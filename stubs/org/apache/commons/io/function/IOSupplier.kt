// Stand-in for Apache Commons IO's IOSupplier: a supplier that may throw IOException.
package org.apache.commons.io.function

fun interface IOSupplier<T> {
    fun get(): T
}
