package failure;

/** Why the last location attempt failed (code 0: it did not), and when a failure was last reported. */
public class FailInfo {
    public int code;
    public String detail = "";
    public int lastReportedCode;
    public long lastReportTime;
}
