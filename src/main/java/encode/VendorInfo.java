package encode;

/** Vendor data sent with every request, when set. */
public final class VendorInfo {
    public static byte[] data;
}
