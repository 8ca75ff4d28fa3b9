// Stand-in for the obfuscated CallbackToFutureAdapter resolver: attaches the completer and returns a debug label.
package androidx.concurrent.futures

interface l_2 {
    fun l(completer: k_2): Any?
}
