// Stand-in for the NMEA receiver, which shares the GNSS engine: its status is the engine's state.
package nmea;

import engine.Engine;

public final class NmeaSource {
    public int getStatus() {
        return Engine.instance.getState();
    }
}
