package tuning

/** Tuning of the offline statistics: the frequency decay factor, the maximum steps and the frequency increment. */
class TuningStore(@JvmField val scaleFactor: Float, @JvmField val maxSteps: Int, @JvmField val frequencyIncrement: Int) {
    companion object {
        @JvmField
        @Volatile
        var current: TuningStore? = null
    }
}
