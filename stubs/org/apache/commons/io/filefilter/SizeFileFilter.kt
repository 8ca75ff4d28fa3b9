// Stand-in for Apache Commons IO's SizeFileFilter: accepts files by size against a threshold.
package org.apache.commons.io.filefilter

import java.nio.file.Files
import java.nio.file.Path

class SizeFileFilter(@JvmField val size: Long, @JvmField val acceptLarger: Boolean) {
    companion object {
        /** Larger filters accept files of at least the size, smaller ones those below it. */
        @JvmStatic
        fun a(filter: SizeFileFilter, path: Path): Boolean = (Files.size(path) >= filter.size) == filter.acceptLarger
    }
}
