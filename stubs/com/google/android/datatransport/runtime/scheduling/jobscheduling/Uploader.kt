// Stand-in for the transport runtime's uploader: the event-store updates it runs in critical sections.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

class Uploader {
    /** Events whose upload failed, to be retried. */
    @JvmField val failedEvents = ArrayList<Any?>()

    /** Dropped-event counts by reason. */
    @JvmField val droppedCounts = HashMap<Any?, Long>()

    companion object {
        @JvmStatic
        fun e(uploader: Uploader, events: Iterable<*>): Any? {
            uploader.failedEvents.addAll(events)
            return null
        }

        @JvmStatic
        fun h(uploader: Uploader, counts: HashMap<*, *>): Any? {
            for ((reason, count) in counts) {
                uploader.droppedCounts[reason] = (uploader.droppedCounts[reason] ?: 0L) + (count as Number).toLong()
            }
            return null
        }
    }
}
