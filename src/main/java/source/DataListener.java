package source;

import java.util.List;

/** Gets the GNSS engine's position records. */
public interface DataListener {
    void onData(List list, boolean flag);
}
