// Stand-in for Apache Commons IO's EmptyFileFilter: accepts empty files and directories.
package org.apache.commons.io.filefilter

import java.nio.file.Files
import java.nio.file.Path

class EmptyFileFilter {
    companion object {
        @JvmStatic
        fun a(filter: EmptyFileFilter, path: Path): Boolean =
            if (Files.isDirectory(path)) Files.list(path).use { !it.findAny().isPresent } else Files.size(path) == 0L
    }
}
