/*
 * Told of countdown updates, each with a number, and of completion.
 */
package countdown

interface CountdownListener {
    fun onCountDownUpdate(i: Int)

    fun onCountdownCompleted()
}
