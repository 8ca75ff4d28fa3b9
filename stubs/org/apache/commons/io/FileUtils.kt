// Stand-in for Apache Commons IO's FileUtils: the file date check DispatchAdapter calls.
package org.apache.commons.io

import java.io.File
import java.time.chrono.ChronoZonedDateTime

object FileUtils {
    /** Whether [file] was last modified after [date]; a missing file never is. */
    @JvmStatic
    fun t(file: File, date: ChronoZonedDateTime<*>): Boolean =
        file.exists() && file.lastModified() > date.toInstant().toEpochMilli()
}
