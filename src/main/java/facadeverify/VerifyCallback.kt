package facadeverify

// The outcome of a face verification.
interface VerifyCallback {
    fun onError(arg1: Int, arg2: String?, param: Any?)
    fun onSuccess(result1: Int, result2: String?, param: Any?)
}
