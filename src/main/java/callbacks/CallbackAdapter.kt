package callbacks

import app.dispatch.ResultCallback
import app.util.adapter.DelegatingAdapter
import encoding.LongTranslator

/** Kind 27: the outcome of an encoder's end-of-stream buffer; a failure is reported to the adapter's encoder. */
class CallbackAdapter(@JvmField val adapter: DelegatingAdapter, @JvmField val kind: Int) : ResultCallback {
    override fun onSuccess(result: Any?) {}

    override fun onFailure(e: Throwable) {
        (adapter.delegate as LongTranslator).reportError(0, "Unable to submit the end-of-stream buffer.", e)
    }
}
