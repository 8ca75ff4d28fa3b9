package protocol;

import app.location.request.LocationRequest;

/** Turns a location request into its URL and body. */
public abstract class RequestEncoder {
    public abstract String buildUrl(LocationRequest request, boolean fallback);

    public abstract byte[] encode(LocationRequest request);
}
