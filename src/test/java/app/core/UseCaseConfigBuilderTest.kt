/*
 * Checks how UseCaseConfigBuilder fills and merges an options bundle. Wrapping an existing bundle
 * adds a stream-sharing capture type and target class but keeps a target name the caller set. A
 * bundle whose target class is some other type is rejected. A builder made from an int gets the
 * runtime class as its target and a generated name. The test then checks that merges follow option
 * priority and that configs taken from the builder keep the values they had when taken.
 */
package app.core

import android.hardware.camera2.CaptureRequest
import camera.CameraRuntime
import config.CaptureType
import config.Config.OptionPriority
import config.ConfigOption
import config.MutableOptionsBundle
import config.UseCaseConfig
import interop.RequestEncoder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sharing.StreamSharing
import support.TargetConfig

@RunWith(RobolectricTestRunner::class)
class UseCaseConfigBuilderTest {
    /**
     * One Int option is used by every insert and merge, so each priority competes for the same
     * key.
     */
    private val value = ConfigOption<Int>("test.value", Int::class.javaObjectType)

    @Test
    fun buildsTargetedConfigsAndMergesByPriority() {
        val bundle = MutableOptionsBundle.create()
        bundle.insertOption(TargetConfig.OPTION_TARGET_NAME, "kept")
        UseCaseConfigBuilder(bundle)
        assertEquals(CaptureType.STREAM_SHARING, bundle.retrieveOption(UseCaseConfig.OPTION_CAPTURE_TYPE))
        assertEquals(StreamSharing::class.java, bundle.retrieveOption(TargetConfig.OPTION_TARGET_CLASS))
        assertEquals("kept", bundle.retrieveOption(TargetConfig.OPTION_TARGET_NAME))

        val wrong = MutableOptionsBundle.create().apply { insertOption(TargetConfig.OPTION_TARGET_CLASS, String::class.java) }
        // The target class is already set to String, which is not StreamSharing, so the
        // constructor throws rather than overwriting it.
        assertThrows(IllegalArgumentException::class.java) { UseCaseConfigBuilder(wrong) }

        val runtime = UseCaseConfigBuilder(1).getMutableConfig()
        assertEquals(CameraRuntime::class.java, runtime.retrieveOption(TargetConfig.OPTION_TARGET_CLASS))
        // The generated name is the runtime class name followed by "-" and a suffix that is not
        // checked.
        assertTrue(runtime.retrieveOption(TargetConfig.OPTION_TARGET_NAME)!!.startsWith("camera.CameraRuntime-"))

        val builder = UseCaseConfigBuilder(0)
        builder.config.insertOptionWithPriority(value, OptionPriority.REQUIRED, 1)
        // An OPTIONAL 2 loses to the REQUIRED 1 already held, but the ALWAYS_OVERRIDE 3 below
        // replaces it.
        builder.mergeConfig(bundleOf(OptionPriority.OPTIONAL, 2))
        assertEquals(1, builder.config.retrieveOption(value))
        builder.mergeConfig(bundleOf(OptionPriority.ALWAYS_OVERRIDE, 3))
        assertEquals(3, builder.config.retrieveOption(value))

        builder.setCaptureOption(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
        val useCase = builder.getUseCaseConfig()
        val camera = builder.buildCameraConfig()
        // This runs after both configs were taken, and useCase still reads 3, so getUseCaseConfig
        // does not hand out the builder's live bundle.
        builder.config.insertOptionWithPriority(value, OptionPriority.ALWAYS_OVERRIDE, 4)
        val aeMode = RequestEncoder.createOption(CaptureRequest.CONTROL_AE_MODE)
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, camera.getConfig().retrieveOption(aeMode))
        assertEquals(3, useCase.getConfig().retrieveOption(value))
    }

    private fun bundleOf(priority: OptionPriority, v: Int) =
        MutableOptionsBundle.create().apply { insertOptionWithPriority(value, priority, v) }
}
