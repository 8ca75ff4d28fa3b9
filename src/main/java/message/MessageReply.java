package message;

/** The caller's reply settings of a location request. */
public interface MessageReply {
}
