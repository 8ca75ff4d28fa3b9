package history;

import java.util.ArrayList;

/** Events recorded since the last location request, sent with the next one. */
public final class History extends ArrayList<String> {
    public static final History INSTANCE = new History();

    /** The entries joined by ';', empty when there are none. */
    @Override
    public String toString() {
        return String.join(";", this);
    }
}
