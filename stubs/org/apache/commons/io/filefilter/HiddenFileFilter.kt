// Stand-in for Apache Commons IO's HiddenFileFilter: accepts hidden paths.
package org.apache.commons.io.filefilter

import java.nio.file.Files
import java.nio.file.Path

class HiddenFileFilter {
    companion object {
        @JvmStatic
        fun a(filter: HiddenFileFilter, path: Path): Boolean = Files.isHidden(path)
    }
}
