/*
 * Looks up a location error's channel code and message by index into two parallel arrays, with
 * unknown fallbacks outside 0 to 5.
 */
package errors;

/** The location errors, by number: their channel code and a description. */
public final class ErrorCodes {
    /**
     * The error number is the index, so CODES and MESSAGES must keep the same length and order.
     */
    private static final String[] CODES = {
            "ACTIVITY_MISSING", "ERROR_WHILE_ACQUIRING_POSITION", "LOCATION_SERVICES_DISABLED",
            "PERMISSION_DEFINITIONS_NOT_FOUND", "PERMISSION_DENIED", "PERMISSION_REQUEST_IN_PROGRESS"};
    private static final String[] MESSAGES = {
            "No activity is attached to the plug-in.",
            "An error occurred while acquiring the position.",
            "Location services are disabled.",
            "No location permissions are declared in the manifest.",
            "The user denied access to the device's location.",
            "A location permission request is already running."};

    /**
     * The private constructor stops instances; only the static lookups are used.
     */
    private ErrorCodes() {
    }

    public static String codeFor(int error) {
        // Out-of-range numbers such as -1 or 6 give UNKNOWN_ERROR rather than an array index
        // exception.
        return error >= 0 && error < CODES.length ? CODES[error] : "UNKNOWN_ERROR";
    }

    public static String messageFor(int error) {
        return error >= 0 && error < MESSAGES.length ? MESSAGES[error] : "An unknown error occurred.";
    }
}
