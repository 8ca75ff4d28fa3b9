// Stand-in for the coroutine library's exception that aborts a flow collection from its collector.
package x9

import java.util.concurrent.CancellationException

class a_2(@JvmField val a: Any?) : CancellationException("Flow was aborted")
