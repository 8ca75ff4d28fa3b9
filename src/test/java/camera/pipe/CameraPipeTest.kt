/*
 * Robolectric tests for the camera pipeline pieces. They check that starting a Pipeline turns its
 * GraphProcessor's graph events into state events and a restart signal. They also check that
 * CameraStateRelay wraps the device of an open state in its own wrapper, and that FlowEmitter
 * treats its owner differently for each kind number. A final test checks that
 * HighSpeedCameraSession.findInterface unwraps the session and the device. Identity is asserted
 * with assertSame throughout.
 */
package camera.pipe

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart.UNDISPATCHED
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class CameraPipeTest {
    /**
     * Robolectric builds an instance of the framework's hidden CameraDevice implementation, so no
     * real camera is opened.
     */
    private fun device() = Shadow.newInstanceOf("android.hardware.camera2.impl.CameraDeviceImpl") as CameraDevice

    @Test
    fun pipelineStartRoutesGraphEvents() = runBlocking<Unit> {
        val processor = GraphProcessor()
        // UNDISPATCHED runs each collector up to its first suspension right here, so it is already
        // waiting on its flow before the emits below. A normally dispatched one would only start
        // once this body suspends.
        val state = async(start = UNDISPATCHED) { processor.stateEvents.first() }
        val restart = async(start = UNDISPATCHED) { processor.restartSignal.first() }
        // The start lambda is started eagerly for the same reason, so it is collecting graphEvents
        // before the first emit.
        val job = launch(start = UNDISPATCHED) { PipelineStartSuspendLambda(Pipeline(processor)).invokeSuspend() }
        val started = G.j()
        processor.graphEvents.emit(started)
        processor.graphEvents.emit(G.k_2())
        // The first event must come out on stateEvents as the same instance, and the second must
        // produce Unit on restartSignal.
        assertSame(started, state.await())
        assertSame(Unit, restart.await())
        // If the start lambda keeps collecting, runBlocking would otherwise wait on this child
        // forever.
        job.cancel()
    }

    @Test
    fun stateRelayReEmitsOpenStatesWithWrappedDevice() = runBlocking<Unit> {
        val relay = CameraStateRelay()
        val device = AndroidCameraDevice(device())
        FlowEmitter(relay, 1).emit(CameraStateOpen(device))
        // The open state read back carries the relay's current device wrapper, not the device that
        // was emitted, and that wrapper holds the original device.
        val open = relay.states.value as CameraStateOpen
        assertSame(relay.currentDevice, open.device)
        assertSame(device, relay.currentDevice!!.device)
        val closed = CameraState()
        FlowEmitter(relay, 1).emit(closed)
        // Any state that is not open is passed on as the same instance.
        assertSame(closed, relay.states.value)
    }

    @Test
    fun emitterAcceptsChecksOwnerAndStopsAtFirstValue() = runBlocking<Unit> {
        val seen = mutableListOf<Any?>()
        // With kind 2, the emitted value is handed to the owner's accept.
        FlowEmitter(F0.a_2 { seen.add(it) }, 2).emit("x")
        assertEquals(listOf("x"), seen)
        val owner = Q0.Q_2()
        val emitter = FlowEmitter(owner, 3)
        emitter.emit(1)
        // With kind 3, the first emit moves the owner into a finished state. The second emit
        // leaves that same state object in place.
        val finished = owner.h.z()
        emitter.emit(2)
        assertTrue(finished is Q0.b0_2)
        assertSame(finished, owner.h.z())
        val first = Ref.ObjectRef<Any?>()
        // With kind 4, the first value is stored in the ref and then collection is aborted by
        // throwing, so 2 is never stored.
        val error = runCatching { flowOf(1, 2).collect(FlowEmitter(first, 4)) }.exceptionOrNull()
        assertTrue(error is x9.a_2)
        assertEquals(1, first.element)
    }

    @Test
    fun highSpeedSessionFindsItsInterfaces() {
        val session = Shadow.newInstanceOf("android.hardware.camera2.impl.CameraConstrainedHighSpeedCaptureSessionImpl")
            as CameraConstrainedHighSpeedCaptureSession
        val camera = device()
        val wrapper = HighSpeedCameraSession(AndroidCameraDevice(camera), session, object : CameraErrorListener {},
            Handler(Looper.getMainLooper()))
        // findInterface matches the session's own class and its CameraCaptureSession supertype,
        // the wrapped framework device for CameraDevice, and null for an unrelated type.
        assertSame(session, wrapper.findInterface(CameraConstrainedHighSpeedCaptureSession::class))
        assertSame(session, wrapper.findInterface(CameraCaptureSession::class))
        assertSame(camera, wrapper.findInterface(CameraDevice::class))
        assertNull(wrapper.findInterface(String::class))
    }
}
