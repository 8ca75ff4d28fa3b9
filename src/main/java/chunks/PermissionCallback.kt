package chunks

// Receives the answer to a media permission request.
interface PermissionCallback
