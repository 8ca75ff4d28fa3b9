package app.tasks

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaRecorder
import android.util.Range
import android.util.Size
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import audio.AudioSourceCore
import audio.AudioStream
import audio.StreamOwner
import audiocallbacks.StreamCallback
import camerastream.TimebaseSource
import com.amap.api.col._3sl.a8_2
import encoder.CodecEncoder
import encoder.DataSpaceInfo
import encoder.EncodeFailure
import encoder.EncoderCallback
import encoder.EncoderInputSource
import encoder.ObserverSet
import executors.SerialTaskExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quirks.QuirkRegistry
import recorder.RecorderMediaSpec
import recorder.RecorderTask
import recorder.VideoRecorder
import surface.PendingSurface
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class RecordingTasksTest {
    private val events = ArrayList<Any>()
    private val callback = object : EncoderCallback {
        override fun onEncodeStart() {
            events += "start"
        }

        override fun onEncodeError(failure: EncodeFailure) {
            events += failure
        }
    }

    private fun encoder(): CodecEncoder {
        val format = MediaFormat.createVideoFormat("video/avc", 320, 240)
        val codec = MediaCodec.createEncoderByType("video/avc")
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        return CodecEncoder("VideoEncoder", codec, format, false)
    }

    @Test
    fun newEncoderSessionIsConfiguredWithTheDataSpaceReplacedUnderTheQuirk() {
        val queued = ArrayList<Runnable>()
        val spec = RecorderMediaSpec(Range(1_000_000, 20_000_000), "video/avc")
        val recorder = VideoRecorder(
            { _, _ -> throw IllegalStateException() }, Executor { queued += it }, Executor { it.run() }, ObserverSet(spec),
            emptyMap<Any, Any>()
        )
        recorder.dataSpaceQuirkEnabled = true
        QuirkRegistry.instance.quirks += MediaCodecDefaultDataSpaceQuirk()
        val previous = recorder.encoderSession
        val request = PendingSurface(Size(1920, 1080), null, Range(30, 30))
        try {
            TaskRunnable(RecorderTask(recorder), 13, request, TimebaseSource.UPTIME).run()
        } finally {
            QuirkRegistry.instance.quirks.clear()
        }
        assertNotSame(previous, recorder.encoderSession)
        assertSame(request, recorder.encoderSession.surfaceRequest)
        val settings = recorder.videoEncoderConfig!!
        assertEquals(DataSpaceInfo.suggested, settings.dataSpace)
        // 14 Mbps at 1280x720 scaled to 1920x1080 is 31.5 Mbps, kept within the spec's range.
        assertEquals(20_000_000, settings.bitrate)
    }

    @Test
    fun audioCallbacksAreSetByState() {
        val core = AudioSourceCore()
        val executor = Executor {}
        val audioCallback = a8_2(null, 0, null, false)
        TaskRunnable(core, 15, executor, audioCallback).run()
        assertSame(audioCallback, core.audioCallback)
        core.state = 1
        assertTrue(runCatching { TaskRunnable(core, 15, executor, audioCallback).run() }.exceptionOrNull() is AssertionError)

        val record = AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096)
        val stream = AudioStream(record)
        val streamCallback = object : StreamCallback {
            override fun onSilenceStateChanged(silenced: Boolean) {}
        }
        val serial = SerialTaskExecutor(Executor { it.run() })
        TaskRunnable(StreamOwner(stream), 16, streamCallback, serial).run()
        assertSame(streamCallback, stream.callback)
        assertSame(serial, stream.callbackExecutor)
        assertTrue(stream.recordingCallback != null)
        stream.started.set(true)
        assertTrue(runCatching { TaskRunnable(StreamOwner(stream), 16, streamCallback, serial).run() }.isFailure)
    }

    @Test
    fun encodeErrorAndStartReachTheCallback() {
        val cause = RuntimeException()
        TaskRunnable(callback, 0, "failed", cause).run()
        val encoder = encoder()
        TaskRunnable(EncoderInputSource(encoder), 20, Executor { it.run() }, callback).run()
        encoder.setState(8)
        TaskRunnable(EncoderInputSource(encoder), 20, Executor { it.run() }, callback).run()
        assertEquals(2, events.size)
        assertSame(cause, (events[0] as EncodeFailure).cause)
        assertEquals("start", events[1])
    }

    @Test
    fun codecIsStoppedThenReleasedOrRestartedByState() {
        var ran = 0
        val restarted = encoder().apply { mediaCodec.start(); setState(6) }
        TaskRunnable(restarted, 18, arrayListOf<Any>(), Runnable { ran++ }).run()
        assertEquals(3, restarted.state)
        val released = encoder().apply { mediaCodec.start(); setState(7) }
        TaskRunnable(released, 18, arrayListOf<Any>(), Runnable { ran++ }).run()
        assertEquals(8, released.state)
        assertEquals(2, ran)
    }
}
