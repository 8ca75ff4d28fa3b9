package callbacks;

import com.amap.location.support.bean.gnss.AmapGnssClock;

import java.util.List;

/** Gets GNSS measurements with their clock. */
public interface MeasurementsListener {
    void onMeasurements(List measurements, AmapGnssClock clock);

    void onStatusChanged(int status);
}
