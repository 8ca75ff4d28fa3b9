/*
 * Holds a mutable options bundle for camera use-case configuration and exposes it both for editing
 * and as built configs. One constructor adopts an existing bundle and forces the stream-sharing
 * capture type, the StreamSharing target class and a unique target name. The other creates a new
 * bundle, and for kind 1 sets CameraRuntime as the target class and generates a name. The build
 * methods wrap the bundle's current options through `OptionsBundle.from`, so call them after
 * merging or setting options.
 */
package app.core

import android.hardware.camera2.CaptureRequest
import camera.CameraRuntime
import camera.MutableConfigHolder
import capture.CaptureOptionsConfig
import config.CaptureType
import config.Config
import config.ConfigOption
import config.MutableOptionsBundle
import config.OptionsBundle
import config.UseCaseConfig
import config.UseCaseConfigProvider
import interop.RequestEncoder
import sharing.StreamSharing
import sharing.StreamSharingConfig
import support.TargetConfig
import java.util.UUID

class UseCaseConfigBuilder : MutableConfigHolder, UseCaseConfigProvider {
    @JvmField
    val kind: Int

    @JvmField
    val config: MutableOptionsBundle

    constructor(config: MutableOptionsBundle) {
        // A builder that adopts an existing bundle is always kind 2.
        this.kind = 2
        this.config = config
        // A different target class already in the bundle is rejected before anything is written. A
        // missing class or StreamSharing passes.
        val cls = config.retrieveOptionOrDefault(TargetConfig.OPTION_TARGET_CLASS, null) as Class<*>?
        if (cls != null && cls != StreamSharing::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $cls")
        }
        config.insertOption(UseCaseConfig.OPTION_CAPTURE_TYPE, CaptureType.STREAM_SHARING)
        config.insertOption(TargetConfig.OPTION_TARGET_CLASS, StreamSharing::class.java)
        // A generated name is added only when none is set, so a caller's name is kept. Generated
        // names look like "<canonical class name>-<random UUID>".
        if (config.retrieveOptionOrDefault(TargetConfig.OPTION_TARGET_NAME, null) == null) {
            config.insertOption(
                TargetConfig.OPTION_TARGET_NAME,
                "${StreamSharing::class.java.canonicalName}-${UUID.randomUUID()}"
            )
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                val bundle = MutableOptionsBundle.create()
                config = bundle
                val cls = bundle.retrieveOptionOrDefault(TargetConfig.OPTION_TARGET_CLASS, null) as Class<*>?
                if (cls != null && cls != CameraRuntime::class.java) {
                    throw IllegalArgumentException("Invalid target class configuration for $this: $cls")
                }
                // The target class is set before the name check, the same order the bundle
                // constructor uses.
                bundle.insertOption(TargetConfig.OPTION_TARGET_CLASS, CameraRuntime::class.java)
                if (bundle.retrieveOptionOrDefault(TargetConfig.OPTION_TARGET_NAME, null) == null) {
                    bundle.insertOption(
                        TargetConfig.OPTION_TARGET_NAME,
                        "${CameraRuntime::class.java.canonicalName}-${UUID.randomUUID()}"
                    )
                }
            }
            else -> config = MutableOptionsBundle.create()
        }
    }

    override fun getMutableConfig(): MutableOptionsBundle = config

    /**
     * The stream-sharing config and the capture options config both wrap the same underlying
     * bundle.
     */
    override fun getUseCaseConfig(): UseCaseConfig = StreamSharingConfig(OptionsBundle.from(config))

    fun buildCameraConfig(): CaptureOptionsConfig = CaptureOptionsConfig(OptionsBundle.from(config))

    @Suppress("UNCHECKED_CAST")
    fun mergeConfig(config: Config) {
        // Each option is copied with the priority it has in the source config, so the target
        // bundle resolves conflicts by that priority.
        for (opt in config.listOptions()) {
            val option = opt as ConfigOption<Any>
            val priority = config.getOptionPriority(option)
            val value = config.retrieveOption(option)
            this.config.insertOptionWithPriority(option, priority, value)
        }
    }

    fun setCaptureOption(key: CaptureRequest.Key<*>, value: Any?) {
        // The camera2 request key is turned into a config option through RequestEncoder before it
        // is stored in the bundle.
        val option = RequestEncoder.createOption(key)
        this.config.insertOption(option, value)
    }
}
