// Stand-in for Apache Commons IO's IOBooleanSupplier: a boolean supplier that may throw IOException.
package org.apache.commons.io.function

fun interface IOBooleanSupplier {
    fun getAsBoolean(): Boolean
}
