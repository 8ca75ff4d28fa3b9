package handles

// A registered listener, kept so that it can be removed later.
interface ListenerHandle
