/*
 * Declares getters for detection settings and no setters, so each implementer decides the values
 * and any limits between them.
 */
package detection

/** Detection settings. */
interface DetectionConfig {
    fun isEnabled(): Boolean

    fun getDelayMillis(): Long

    fun isDebug(): Boolean

    fun getRetryCount(): Int

    fun getTimeoutSeconds(): Int

    fun isStrict(): Boolean

    fun isVerbose(): Boolean

    fun getThreshold(): Float

    fun getMinCount(): Int

    fun getMaxCount(): Int
}
