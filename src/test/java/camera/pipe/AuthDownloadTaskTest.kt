/*
 * Covers AuthDownloadTask, whose constructors each bind it to different collaborators. The tests
 * check downloading with checksum verification and a stored checksum, decision-tree traversal, a
 * bounded candidate list, an OpenID binder request, batch delivery in a coroutine, posting to the
 * main thread, closing surfaces, linking output edges and creating a session processor. Files live
 * in a TemporaryFolder. L4_2.f is static, so the test that sets it restores it in a finally block.
 */
package camera.pipe

import android.content.ServiceConnection
import android.content.pm.Signature
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Binder
import android.os.Looper
import android.os.Parcel
import android.util.Size
import com.amap.api.col._3sl.L4_2
import com.amap.api.col._3sl.f8_2
import java.io.File
import java.security.MessageDigest
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class AuthDownloadTaskTest {
    @get:Rule
    val dir = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The source holds "hello" and is fetched through a file: URI into a target under a directory
     * that does not exist yet. The assertions run right after startDownload returns. The f8_2 name
     * "sdk" is the preference key the checksum is stored under.
     */
    private fun download(checksum: String): Pair<AuthDownloadTask, File> {
        val source = dir.newFile().apply { writeText("hello") }
        val target = File(dir.root, "out/logo.png")
        val parent = AuthDownloadTask(source.toURI().toString(), checksum, target.path)
        parent.fifth = f8_2("sdk")
        AuthDownloadTask(context, parent).startDownload()
        return parent to target
    }

    @Test
    fun downloadPromotesMatchingFileRecordsChecksumAndSkipsNextTime() {
        // The uppercase expected checksum matches the content. The stored value is lowercase, so
        // the comparison ignores case.
        val (parent, target) = download("5D41402ABC4B2A76B9719D911017C592")
        assertEquals("hello", target.readText())
        // The temporary path held in third must be gone once the file has been moved to the
        // target.
        assertFalse(File(parent.third as String).exists())
        assertEquals("5d41402abc4b2a76b9719d911017c592",
            context.getSharedPreferences("amap_web_logo", 0).getString("sdk", null))
        target.delete()
        // The stored checksum matches, so no download runs again, even though the target was
        // deleted.
        AuthDownloadTask(context, parent).startDownload()
        assertFalse(target.exists())
    }

    @Test
    fun downloadWithOtherChecksumIsDeletedAndNoneRunsWhenTheLicenceIsRefused() {
        // A checksum that does not match means the target is never created and the temporary file
        // is deleted.
        val (parent, target) = download("00")
        assertFalse(target.exists())
        assertFalse(File(parent.third as String).exists())
        // While L4_2.f holds a context, even a matching download produces no file. The reset in
        // finally keeps other tests unaffected.
        L4_2.f = context
        try {
            assertFalse(download("5D41402ABC4B2A76B9719D911017C592").second.exists())
        } finally {
            L4_2.f = null
        }
    }

    @Test
    fun traverseTreeFollowsThresholdsToLeaf() {
        // The arrays give left children, right children, thresholds, feature indices and values.
        // Nodes 1 and 2 are leaves with values 10 and 20. At node 0, 0.3 is below the 0.5
        // threshold and goes left to 10, while 0.7 goes right to 20.
        val task = AuthDownloadTask(intArrayOf(1, -1, -1), intArrayOf(2, -1, -1), doubleArrayOf(0.5, -2.0, -2.0),
            intArrayOf(0, 0, 0), intArrayOf(0, 10, 20))
        assertEquals(10, task.traverseTree(doubleArrayOf(0.3), 0))
        assertEquals(20, task.traverseTree(doubleArrayOf(0.7), 0))
    }

    @Test
    fun insertTopCandidateKeepsThreeBest() {
        val task = AuthDownloadTask(6)
        fun candidate(key: String, b0: Long, type: Int = 0) = J5.a_2(key).apply { this.b0 = b0; Y = type }
        // From b0 values 5, 2, 9, 4 and 1, only a, c and d are kept, in insertion order, and the
        // smallest values are dropped.
        listOf(candidate("a", 5), candidate("b", 2), candidate("c", 9), candidate("d", 4), candidate("e", 1))
            .forEach(task::insertTopCandidate)
        // Inserting a key that is already present replaces that entry in place: a moves from 5 to
        // 7 and keeps its position.
        task.insertTopCandidate(candidate("a", 7, 1))
        @Suppress("UNCHECKED_CAST")
        val kept = task.fifth as List<J5.a_2>
        assertEquals(listOf("a", "c", "d"), kept.map { it.a })
        assertEquals(listOf(7L, 9L, 4L), kept.map { it.b0 })
    }

    @Test
    fun getOpenIdAsksServiceWithPackageSignatureDigest() {
        val task = AuthDownloadTask(0)
        (task.fifth as ServiceConnection).onServiceConnected(null, object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.heytap.openid.IOpenID")
                val id = data.readString() + "/" + data.readString() + "/" + data.readString()
                reply!!.writeNoException()
                reply.writeString(id)
                return true
            }
        })
        val cert = byteArrayOf(1, 10)
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures =
            arrayOf(Signature(cert))
        // The expected digest is the lowercase hex SHA-1 of the signature bytes, placed between
        // the package name and "OUID".
        val digest = MessageDigest.getInstance("SHA1").digest(cert).joinToString("") { "%02x".format(it) }
        assertEquals("${context.packageName}/$digest/OUID", task.getOpenId(context))
    }

    @Test
    fun deliverBatchesHandsBatchesOnAndFlushesOnClose() = runBlocking<Unit> {
        val sizes = mutableListOf<Int>()
        val flushed = mutableListOf<Any?>()
        // The handler passed first receives whatever is still pending when delivery stops. The
        // F.v_2 callback records the size of each batch handed on.
        val task = AuthDownloadTask(PendingBatchHandler { flushed.addAll(it) }, F.v_2 { sizes.add(it.size) }, null,
            v9.h_2(), ArrayDeque<Any?>())
        val items = List(3) { F.p_2() }
        assertTrue(task.tryEnqueue(items[0]) && task.tryEnqueue(items[1]))
        // Each yield lets the launched coroutine run on runBlocking's single thread. The recorded
        // batch sizes are 2, for the items queued before start, then 3.
        val job = launch { AuthDownloadTask.deliverBatches(task) }
        yield()
        task.tryEnqueue(items[2])
        yield()
        // Cancelling flushes all three items, and afterwards tryEnqueue refuses new items.
        job.cancel()
        job.join()
        assertEquals(listOf(2, 3), sizes)
        assertEquals(items, flushed)
        assertFalse(task.tryEnqueue(F.p_2()))
    }

    @Test
    fun runOnMainThreadPosts() {
        var ran = false
        val task = AuthDownloadTask()
        // The block is posted, not run inline, so ran stays false until the main looper is idled.
        task.runOnMainThread { ran = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }

    private fun edge() = Y.o_2(Y.o_2.Spec(Size(640, 480)), true)

    @Test
    fun closeSurfacesClosesEdgesThenReleasesProcessors() {
        val primary = I.E0_2()
        val secondary = I.E0_2()
        val node = N.a_2().apply { c = edge(); d = edge(); e = edge(); h["a"] = 1; h["b"] = 2 }
        // The main looper is idled, then the future e of each of the three edges must be done and
        // both processors must have b set.
        AuthDownloadTask(null, null, l3.b_2(primary, secondary, node), null, null).closeSurfaces()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(node.c.e.isDone && node.d.e.isDone && node.e.e.isDone)
        assertTrue(primary.b && secondary.b)
    }

    @Test
    fun linkOutputEdgeHandsOutputToProcessorOnce() {
        val processor = I.E0_2()
        val task = AuthDownloadTask(null, null, l3.b_2(processor, null, N.a_2()), null, null)
        val consumer = edge()
        val config = Z.a_2.Out(35, null, 90, false)
        val entry = mapOf(Z.a_2(config, config) to consumer).entries.first()
        task.linkOutputEdge(O.H_2(), null, edge(), edge(), entry)
        // Setting the consumer's surface triggers the link. After idling, the processor holds
        // exactly one output carrying that surface and the format 35 from the config.
        consumer.l.a.set("surface")
        shadowOf(Looper.getMainLooper()).idle()
        val output = processor.a.single() as Y.m_2
        assertEquals("surface", output.f)
        assertEquals(35, output.c)
        assertTrue(output.d.c != null && output.e.c == null)
        // Linking the same entry a second time throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { task.linkOutputEdge(null, null, edge(), edge(), entry) }
    }

    @Test
    fun createProcessorResolvesModeSupportFromMetadata() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        // Camera "0" advertises the constrained high-speed capability, which createProcessor reads
        // to report the mode as supported, with session mode 1 and the given session wrapper kept.
        shadowOf(characteristics).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO))
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        val session = object : CameraCaptureSessionWrapper {
            override fun <T : Any> findInterface(type: KClass<T>): T? = null
        }
        val processor = AuthDownloadTask(E.x_2(), B.k_2("0", 1), F.K_2(), SessionModeResolver(context), B.w0())
            .createProcessor(session, emptyMap<Any, Any>(), emptyMap<Any, Any>())
        assertTrue(processor.modeSupported)
        assertEquals(1, processor.sessionMode)
        assertSame(session, processor.session)
    }
}
