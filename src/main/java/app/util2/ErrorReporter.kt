package app.util2

import app.util.AppUtils
import session.SessionHolder

object ErrorReporter {
    /** Adds "category/code" (": message" when given) to the session's errors and logs it. */
    @JvmStatic
    fun report(record: SessionHolder.Record, category: String, code: String, message: String) {
        val text = "$category/$code" + if (message.isEmpty()) "" else ": $message"
        record.errors.add(text)
        AppUtils.logWarning("session", text)
    }
}
