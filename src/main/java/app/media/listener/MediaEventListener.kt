/*
 * A single callback that receives a media event, which may be null.
 */
package app.media.listener

import app.media.event.MediaEvent

interface MediaEventListener {
    fun onMediaEvent(event: MediaEvent?)
}
