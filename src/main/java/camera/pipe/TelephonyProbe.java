package camera.pipe;

/** The context's telephony probe slot; nothing in the app reads it. */
public class TelephonyProbe {
}
