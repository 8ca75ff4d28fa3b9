package app.dispatch

/** A [CompletionCallback] that takes any value. */
interface ResultCallback : CompletionCallback<Any?>
