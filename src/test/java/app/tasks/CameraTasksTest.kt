package app.tasks

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.A0_2
import androidx.fragment.app.F0_2
import androidx.fragment.app.f_2
import androidx.fragment.app.n_2
import androidx.lifecycle.C_2
import cameracontrol.ControlRequest
import cameracontrol.ControlState
import camerastream.CameraInfoEntry
import camerastream.StateObserver
import camerastream.SurfaceUpdates
import capturesession.SessionState
import channels.ChannelHelper
import encoder.ObserverSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import recorder.SurfaceUpdateListener
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class CameraTasksTest {

    @Test
    fun sessionIsRegisteredByLocalPortAndStateUpdated() {
        val machine = CameraStateHolder.StateMachine(CameraStateHolder.Owner())
        val holder = CameraStateHolder(machine)
        val opener = CameraDeviceWrapper(CameraDeviceWrapper.Device(holder))
        TaskRunnable(opener, 0, "none", SessionWrapper(1) { null }).run()
        assertEquals(1, machine.state)
        val session = Any()
        TaskRunnable(opener, 0, "s1", SessionWrapper(5000) { session }).run()
        assertEquals("s1", holder.name)
        assertSame(session, machine.owner.sessionRegistry.sessions[5000])
        assertEquals(2, machine.state)
    }

    @Test
    fun observerIsRemovedFromTheMatchingCameraOnly() {
        val observer = object : C_2 {}
        val other = CameraInfoEntry("0")
        val entry = CameraInfoEntry("1")
        other.getStateData()!!.observers.add(observer)
        entry.getStateData()!!.observers.add(observer)
        TaskRunnable(arrayListOf(other, entry), observer, "1").run()
        assertEquals(listOf(observer), other.getStateData()!!.observers)
        assertTrue(entry.getStateData()!!.observers.isEmpty())
    }

    @Test
    fun oneOfTwoRunnablesRunsByState() {
        val ran = ArrayList<String>()
        TaskRunnable(ControlState().apply { active = true }, 6, Runnable { ran += "a" }, Runnable { ran += "b" }).run()
        TaskRunnable(SessionState(), 8, Runnable { ran += "c" }, Runnable { ran += "d" }).run()
        assertEquals(listOf("a", "d"), ran)
    }

    @Test
    fun requestEntryIsApplied() {
        val request = ControlRequest()
        val channel = ChannelHelper(10, TestMessenger(), "control", TestMessenger.codec, null)
        TaskRunnable(channel, 7, request, mapOf("iso" to 100).entries.first()).run()
        assertEquals(mapOf("iso" to 100), request.options)
    }

    @Test
    fun surfaceUpdateIsCancelledOnTheMainThread() {
        val cancelled = AtomicBoolean()
        val updates = SurfaceUpdates()
        val listener = object : SurfaceUpdateListener {}
        updates.listeners.items.add(listener)
        updates.pending.add(listener)
        TaskRunnable(cancelled, 14, updates, listener).run()
        assertTrue(cancelled.get() && updates.listeners.items.isEmpty() && updates.pending.isEmpty())
    }

    @Test
    fun observerIsAddedAndToldTheState() {
        val set = ObserverSet("open")
        val seen = ArrayList<Any?>()
        val observer = object : StateObserver {
            override fun onNewData(value: Any?) {
                seen += value
            }
        }
        TaskRunnable(set, 19, observer, Executor { it.run() }).run()
        assertEquals(setOf(observer), set.observers.keys)
        assertEquals(listOf("open"), seen)
    }

    @Test
    fun viewTasks() {
        val context = RuntimeEnvironment.getApplication()
        val chain = f_2.Chain()
        val effect = f_2(f_2.Info(chain))
        TaskRunnable(FrameLayout(context), 9, View(context), effect).run()
        assertEquals(listOf(effect), chain.completed)

        val asked = ArrayList<String>()
        fun side(name: String) = F0_2(object : F0_2.Part(null) {
            override fun getEnterTransitionCallback(): Any? = null.also { asked += name }
        })
        TaskRunnable(side("out"), 10, side("in"), n_2(true)).run()
        TaskRunnable(side("out"), 10, side("in"), n_2(false)).run()
        assertEquals(listOf("in", "out"), asked)

        val view = View(context).apply { layout(0, 0, 30, 20) }
        val rect = Rect()
        TaskRunnable(A0_2(), 11, view, rect).run()
        assertEquals(Rect(0, 0, 30, 20), rect)
    }
}
