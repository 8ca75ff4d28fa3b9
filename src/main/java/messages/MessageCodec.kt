package messages

// The channel codec, typed by the message it carries.
interface MessageCodec<T> : app.messaging.MessageCodec
