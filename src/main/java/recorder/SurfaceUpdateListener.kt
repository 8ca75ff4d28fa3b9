package recorder

// A capture callback that follows a session's surface updates.
interface SurfaceUpdateListener
