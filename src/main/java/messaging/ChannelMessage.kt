package messaging

/** A message that arrived on a channel. */
class ChannelMessage(@JvmField val payload: Any?)
