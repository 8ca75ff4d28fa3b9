package message;

/** The context's message handler slot; nothing reads it. */
public class MessageHandler {
}
