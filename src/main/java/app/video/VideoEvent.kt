package app.video

// An event of a video player, sent to the app as a map.
class VideoEvent(values: Map<String, Any?>) : HashMap<String, Any?>(values)
