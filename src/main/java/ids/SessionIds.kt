package ids

import java.util.UUID

object SessionIds {
    private val id = UUID.randomUUID().toString()

    /** The id of this process's session. */
    @JvmStatic
    fun current(): String = id
}
