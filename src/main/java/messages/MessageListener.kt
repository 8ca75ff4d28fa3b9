package messages

import replies.MessageReply

// A reply that listens for the answer to a sent message.
interface MessageListener : MessageReply
