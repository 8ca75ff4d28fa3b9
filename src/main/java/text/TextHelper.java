/*
 * True for null or zero-length text; whitespace counts as content.
 */
package text;

/** String checks. */
public final class TextHelper {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
