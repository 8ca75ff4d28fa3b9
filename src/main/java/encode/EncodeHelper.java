package encode;

import com.amap.api.col._3sl.c0_2;
import com.amap.api.col._3sl.d0_2;
import com.amap.api.col._3sl.u9_2;

import fingerprint.CellFingerprint;
import record.PositionRecord;
import scan.ScanData;

import java.util.ArrayList;
import java.util.Comparator;

/** Orders and fills the parts of a location request's body. */
public final class EncodeHelper {
    /** Strongest access point first. */
    public static final Comparator<PositionRecord> wifiComparator = (a, b) -> Integer.compare(b.rssi, a.rssi);
    /** Strongest cell first. */
    public static final Comparator<CellFingerprint> signalComparator = (a, b) -> Integer.compare(b.signal, a.signal);
    /** Newest cell first, then the strongest among those seen at the same time. */
    public static final Comparator<CellFingerprint> mixComparator =
            Comparator.<CellFingerprint>comparingLong(f -> -f.time).thenComparing(signalComparator);

    /** Sets a sample message's source, values and accuracy. */
    public static void fillSample(c0_2 builder, int source, double[] values, float accuracy) {
        builder.d();
        d0_2 sample = (d0_2) builder.W;
        sample.source = source;
        sample.values = values;
        sample.accuracy = accuracy;
    }

    /** One cell entry for each extra fingerprint. */
    public static ArrayList buildExtras(ScanData scanData) {
        ArrayList entries = new ArrayList<>();
        for (Object ignored : scanData.extras) {
            entries.add(u9_2.e.l().b());
        }
        return entries;
    }
}
