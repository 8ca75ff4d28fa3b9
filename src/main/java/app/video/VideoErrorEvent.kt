/*
 * Holds the message of a video error, which may be null.
 */
package app.video

class VideoErrorEvent(@JvmField val message: String?)
