package camerastream

// Hands a finished request's results, or its failure, to the callback (TaskRunnable kind 3).
class ResultDelivery(@JvmField val callback: Callback) {

    interface Callback {
        fun onResult(results: List<*>)

        fun onError(error: Throwable)
    }
}
