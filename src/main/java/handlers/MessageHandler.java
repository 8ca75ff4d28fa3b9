package handlers;

import model.Payload;

/** Handles messages by code. */
public interface MessageHandler {
    void handle(int code, Payload payload);

    void handle(int code, int value);
}
