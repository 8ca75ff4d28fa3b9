package message;

/** The context's message handler slot; nothing in the app reads it yet. */
public class MessageHandler {
}
