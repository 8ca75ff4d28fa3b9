// Stand-in for Apache Commons IO's AgeFileFilter: accepts paths by last-modified time against a cutoff.
package org.apache.commons.io.filefilter

import java.nio.file.Files
import java.nio.file.Path

class AgeFileFilter(@JvmField val cutoffMillis: Long, @JvmField val acceptOlder: Boolean) {
    companion object {
        /** Older filters accept paths modified at or before the cutoff, newer ones those after it. */
        @JvmStatic
        fun a(filter: AgeFileFilter, path: Path): Boolean =
            (Files.getLastModifiedTime(path).toMillis() <= filter.cutoffMillis) == filter.acceptOlder
    }
}
