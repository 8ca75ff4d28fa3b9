package channel;

/** Answers a method call on a channel once, with a result or an error. */
public interface ResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);
}
