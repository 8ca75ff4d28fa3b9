package errorhandling;

/** Told the code of an error. */
public interface ErrorListener {
    void onError(int code);
}
