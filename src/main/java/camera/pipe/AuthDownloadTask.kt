/*
 * Holds five untyped slots, first through fifth, whose meaning depends on the constructor used and
 * the method called, so each method casts them to the types it expects. As a download listener
 * built from a context and a parent task, startDownload hands this task to the downloader in
 * third, onDownload writes each chunk at its offset into a RandomAccessFile kept in second, and
 * onFinish closes it, checks its checksum against the parent's and passes it on to the parent's
 * target path. Other methods reuse the slots to walk a decision tree, keep three top candidates,
 * query an identifier over a Binder, wire camera edges and drain a channel. deliverBatches and
 * flushOnClose share the channel in fourth and the deque in fifth, and flushOnClose is the failure
 * path of deliverBatches.
 */
package camera.pipe

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import com.amap.api.col._3sl.A6_2
import com.amap.api.col._3sl.L4_2
import com.amap.api.col._3sl.T5_2
import com.amap.api.col._3sl.T_2
import com.amap.api.col._3sl.U8_2
import com.amap.api.col._3sl.X0_2
import com.amap.api.col._3sl.Y0_2
import com.amap.api.col._3sl.a2_2
import com.amap.api.col._3sl.a4_2
import com.amap.api.col._3sl.d2_2
import com.amap.api.col._3sl.f8_2
import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

class AuthDownloadTask : X0_2 {
    /**
     * Download listener: the application context; getOpenId: the Binder proxy; traverseTree: child
     * indices taken when the feature is at or below the threshold; flushOnClose: the handler for
     * leftover items.
     */
    @JvmField
    var first: Any? = null

    /**
     * Download listener: the open RandomAccessFile, null until the first chunk; parent task:
     * expected checksum; getOpenId: cached package name; traverseTree: child indices for the other
     * branch.
     */
    @JvmField
    var second: Any? = null

    /**
     * Download listener: the downloader; parent task: the temporary path built from the target
     * path and ".tmp"; getOpenId: cached signature hash; traverseTree: node thresholds;
     * cachedHelper: the lazily created helper.
     */
    @JvmField
    var third: Any? = null

    /**
     * Download listener: the write path, copied from the parent's third; parent task: target path;
     * channel methods: the channel; traverseTree: feature indices; runOnMainThread: the owning
     * context.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Download listener: the parent task; channel methods: the pending deque; traverseTree: leaf
     * values; insertTopCandidate: the candidate list.
     */
    @JvmField
    var fifth: Any? = null

    companion object {
        @JvmField
        var sharedState: Int = 0

        /**
         * Receives items from the channel in [AuthDownloadTask.fourth] into the deque in [AuthDownloadTask.fifth]
         * and hands the collected batch to the callback in [AuthDownloadTask.second] until it stops growing.
         */
        @JvmStatic
        suspend fun deliverBatches(task: AuthDownloadTask) {
            val channel = task.fourth as v9.h_2
            @Suppress("UNCHECKED_CAST")
            val pending = task.fifth as ArrayDeque<Any?>
            try {
                while (true) {
                    // Each outer round begins with one item from y(), so the deque is nonempty
                    // when the inner loop starts.
                    pending.add(channel.y())
                    while (true) {
                        if (pending.isEmpty()) {
                            break
                        }
                        // Takes every item A() returns until it yields a v9.n_2, passing each
                        // through v9.o_2.a before queuing it.
                        var next = channel.A()
                        while (next !is v9.n_2) {
                            v9.o_2.a(next)
                            pending.add(next)
                            next = channel.A()
                        }
                        // The size is read before the callback so an unchanged size after it means
                        // nothing was consumed; then the inner loop ends and the next round waits
                        // on y(). Example: 3 queued, callback removes 2, size 1 differs from 3, so
                        // the loop drains again and calls back once more.
                        val sizeBefore = pending.size
                        val callback = task.second as F.v_2
                        callback.invoke(pending)
                        if (sizeBefore == pending.size) {
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure, cancellation included, sends the leftovers to the handler in first
                // before the throwable is rethrown.
                task.flushOnClose(e)
                throw e
            }
        }

        @JvmStatic
        fun logError(e: Throwable) {
            // Logs class name, message and full stack trace as one error entry under a fixed tag.
            Log.e(
                "WebChromeClientImpl",
                e.javaClass.simpleName + ", Message: " + e.message + ", Stacktrace: "
                    + Log.getStackTraceString(e)
            )
        }
    }

    /**
     * Walks a binary tree stored as parallel arrays indexed by node, one recursive call per level.
     * Example: if third[0] is 0.5, fourth[0] is 2 and features[2] is 0.3, the walk continues at
     * first[0]; at a node with threshold -2.0 it returns fifth at that node.
     */
    fun traverseTree(features: DoubleArray, node: Int): Int {
        val threshold = (third as DoubleArray)[node]
        // A threshold of -2.0 marks a leaf node.
        if (threshold != -2.0) {
            if (features[(fourth as IntArray)[node]] <= threshold) {
                return traverseTree(features, (first as IntArray)[node])
            }
            return traverseTree(features, (second as IntArray)[node])
        }
        return (fifth as IntArray)[node]
    }

    fun startDownload() {
        // Work proceeds only when L4_2.f is null or U8_2.e returns a result whose a is 1.
        if (L4_2.f == null || U8_2.e(L4_2.f, d2_2.x()).a == 1) {
            try {
                // The download starts when the parent's info is null, its a is empty, or the value
                // U8_2.i reads for the fixed key and info.a differs, ignoring case, from the
                // parent's expected checksum.
                val info = (fifth as AuthDownloadTask).fifth as f8_2?
                if (info == null || TextUtils.isEmpty("amap_web_logo") || TextUtils.isEmpty(info.a as String?)
                    || !U8_2.i(first as Context?, "amap_web_logo", info.a as String?)!!
                        .equals((fifth as AuthDownloadTask).second as String?, ignoreCase = true)
                ) {
                    // Passes this task, which implements the X0_2 callbacks below, to the
                    // downloader.
                    val downloader: Y0_2? = third as a4_2?
                    if (downloader != null) {
                        downloader.a(this)
                    }
                }
            } catch (e: Throwable) {
                // Any failure is logged and no download is started.
                T_2.a("AuthTaskDownload", "startDownload()", e)
                return
            }
        }
    }

    /**
     * Keeps at most three candidates, replacing the one with the lowest b0 when a higher one arrives.
     */
    fun insertTopCandidate(sample: J5.a_2) {
        @Suppress("UNCHECKED_CAST")
        val candidates = fifth as ArrayList<J5.a_2>
        val pointSize = candidates.size
        // An empty list takes the sample with no comparison.
        if (pointSize == 0) {
            candidates.add(sample)
            return
        }
        var lowPosition = -1
        var lowest = Long.MAX_VALUE
        var index = 0
        var lowestIndex = -1
        // Scans for an entry equal to the sample while tracking the lowest b0 and its index; on
        // ties the later index wins because a candidate matching the running minimum updates
        // lowestIndex.
        while (true) {
            if (index >= pointSize) {
                lowPosition = lowestIndex
                break
            }
            val candidate = candidates[index]
            if (sample != candidate) {
                lowest = Math.min(lowest, candidate.b0)
                if (lowest == candidate.b0) {
                    lowestIndex = index
                }
                index++
                continue
            }
            // An equal entry is updated in place, copying b0 and Y only when Y differs, and
            // lowPosition stays -1 so nothing is added.
            val type = sample.Y
            if (type != candidate.Y) {
                candidate.b0 = sample.b0
                candidate.Y = type
            }
            break
        }
        if (lowPosition >= 0) {
            // Fewer than three entries: the new sample is appended.
            if (pointSize < 3) {
                candidates.add(sample)
                return
            }
            // A full list replaces its lowest entry only for a strictly higher b0. Example: b0
            // values 5, 2, 8 and a sample with 3 give 5, 8, 3; a sample with 2 changes nothing.
            if (sample.b0 > lowest && lowPosition < pointSize) {
                candidates.removeAt(lowPosition)
                candidates.add(sample)
            }
        }
    }

    @Throws(RemoteException::class)
    fun getOpenId(context: Context): String {
        if (TextUtils.isEmpty(second as String?)) {
            second = context.packageName
        }
        if (TextUtils.isEmpty(third as String?)) {
            // If the package or algorithm lookup fails, null is stored in third, so the hash is
            // computed again on the next call.
            val packageName = second as String
            var pubKey: String? = null
            var signatures: Array<Signature>?
            try {
                signatures = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                signatures = null
            }
            if (signatures != null && signatures.size > 0) {
                // Only the first signature is hashed.
                val cert = signatures[0].toByteArray()
                try {
                    val md = MessageDigest.getInstance("SHA1")
                    if (md != null) {
                        val publicKey = md.digest(cert)
                        val hexString = StringBuilder()
                        for (b in publicKey) {
                            // Masking with 0xff and setting 0x100 gives a value from 0x100 to
                            // 0x1ff, so the hex always has three digits and substring(1, 3) keeps
                            // two with a leading zero. Example: byte 0x0a becomes 0x10a, "10a",
                            // then "0a".
                            hexString.append(Integer.toHexString(b.toInt() and 0xff or 0x100).substring(1, 3))
                        }
                        pubKey = hexString.toString()
                    }
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                }
            }
            third = pubKey
        }
        val packageName = second as String?
        val signature = third as String?
        val proxy = first as Y2.a_2
        // Both parcels are recycled in finally, even when transact or readException throws.
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        val ouid: String? = try {
            // Request layout: interface token, package name, signature hash and the string OUID,
            // sent as transaction code 1 with no flags.
            data.writeInterfaceToken("com.heytap.openid.IOpenID")
            data.writeString(packageName)
            data.writeString(signature)
            data.writeString("OUID")
            proxy.a.transact(1, data, reply, 0)
            // readException rethrows any exception the remote side wrote to the reply before the
            // string is read.
            reply.readException()
            reply.readString()
        } finally {
            reply.recycle()
            data.recycle()
        }
        // A null or empty reply is returned as an empty string.
        return if (TextUtils.isEmpty(ouid)) "" else ouid!!
    }

    fun closeSurfaces() {
        o3.f_2.l()
        val holder = third as l3.b_2
        o3.f_2.l()
        val node = holder.e as N.a_2
        // requireNonNull makes a missing node, primary surface or main edge throw before any edge
        // is closed.
        Objects.requireNonNull(node)
        val primary = holder.b as I.E0_2
        Objects.requireNonNull(primary)
        val secondary = holder.c as I.E0_2?
        val mainEdge = node.c
        Objects.requireNonNull(mainEdge)
        mainEdge.a()
        val mainEdgeAgain = node.c
        Objects.requireNonNull(mainEdgeAgain)
        // Each edge gets a() and then a listener N.i_2 with index 0, 1 or 2 paired with surface b,
        // null, or c, run on v3.a_2.A().
        T.g_2.e(mainEdgeAgain.e).addListener(N.i_2(primary, 0), v3.a_2.A())
        val extraEdge = node.e
        if (extraEdge != null) {
            extraEdge.a()
            T.g_2.e(node.e.e).addListener(N.i_2(null, 1), v3.a_2.A())
        }
        // The secondary edge is handled only when h holds more than one entry; its surface c may
        // be null.
        if (node.h.size > 1) {
            val secondaryEdge = node.d
            if (secondaryEdge != null) {
                secondaryEdge.a()
                T.g_2.e(node.d.e).addListener(N.i_2(secondary, 2), v3.a_2.A())
            }
        }
    }

    fun createProcessor(
        session: CameraCaptureSessionWrapper,
        streamToSurfaceMap: Map<*, *>,
        outputToSurfaceMap: Map<*, *>
    ): CaptureSequenceProcessor {
        val executor = first as E.x_2
        val graphConfig = second as B.k_2
        val sessionMode = graphConfig.i
        val callbacks = third as F.K_2
        val graph = fifth as B.w0
        val resolver = fourth as SessionModeResolver
        // Metadata for graphConfig.a comes from the resolver's provider and B.s_2.c turns it into
        // the modeSupported argument.
        val metadata = resolver.metadataProvider.getMetadata(graphConfig.a)
        val modeSupported = B.s_2.c(metadata)
        return CaptureSequenceProcessor(
            session,
            executor,
            sessionMode,
            streamToSurfaceMap,
            outputToSurfaceMap,
            callbacks,
            graph,
            modeSupported
        )
    }

    fun linkOutputEdge(
        primaryInfo: O.H_2?,
        secondaryInfo: O.H_2?,
        primaryEdge: Y.o_2,
        secondaryEdge: Y.o_2,
        entry: Map.Entry<*, *>
    ) {
        val value = entry.value as Y.o_2
        d3.b_2.k("DualSurfaceProcessorNode", "     -> outputEdge = " + value)
        val key = entry.key as Z.a_2
        // Each output gets its info argument only when that edge's c is true, otherwise null.
        val primaryOutput = I.i_2(
            primaryEdge.g.a,
            key.a.d,
            if (primaryEdge.c) primaryInfo else null,
            key.a.f,
            key.a.g
        )
        val secondaryOutput = I.i_2(
            secondaryEdge.g.a,
            key.b.d,
            if (secondaryEdge.c) secondaryInfo else null,
            key.b.f,
            key.b.g
        )
        val format = key.a.c
        o3.f_2.l()
        value.b()
        // j is set right after this check, so a later call for the same value sees it as already
        // linked.
        F0.f_2.h(!value.j, "Consumer can only be linked once.")
        value.j = true
        val link = value.l
        T.g_2.a(
            T.g_2.g(link.c(), Y.m_2(value, link, format, primaryOutput, secondaryOutput), v3.a_2.A()),
            e3.a_2(this, 13, value, false),
            v3.a_2.A()
        )
    }

    val cachedHelper: app.messaging.MessageCodec
        get() {
            // Created on first access and kept in third, so later reads return the same instance.
            if (third == null) {
                third = m9.g_2(this)
            }
            return third as m9.g_2
        }

    /**
     * Closes the channel and hands any items still buffered in it to the handler in [first].
     */
    fun flushOnClose(e: Throwable) {
        @Suppress("UNCHECKED_CAST")
        val pending = fifth as ArrayDeque<Any?>
        val channel = fourth as v9.h_2
        // Items are drained and handed on only when channel.g(false, e) returns true.
        if (channel.g(false, e)) {
            var next = channel.A()
            while (next !is v9.n_2) {
                v9.o_2.a(next)
                pending.add(next)
                next = channel.A()
            }
            if (!pending.isEmpty()) {
                (first as PendingBatchHandler).invoke(pending.toMutableList())
                pending.clear()
            }
        }
    }

    fun runOnMainThread(runnable: Runnable) {
        // An Activity runs the runnable through runOnUiThread, which runs it at once when already
        // on the UI thread; any other context, or null, posts it to the main looper.
        val owner = fourth as Context?
        if (owner is Activity) {
            owner.runOnUiThread(runnable)
            return
        }
        Handler(Looper.getMainLooper()).post(runnable)
    }

    fun tryEnqueue(item: F.p_2): Boolean {
        // False when the channel's b returns a v9.n_2, the same marker deliverBatches treats as no
        // more items.
        return (fourth as v9.h_2).b(item) !is v9.n_2
    }

    override fun onDownload(data: ByteArray, offset: Long) {
        try {
            // The file is opened on the first chunk, creating parent directories if needed, and
            // kept in second for later chunks.
            if (second == null) {
                val file = File(fourth as String?)
                val parentFile = file.parentFile
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
                second = RandomAccessFile(file, "rw")
            }
            (second as RandomAccessFile).seek(offset)
            (second as RandomAccessFile).write(data)
        } catch (e: Throwable) {
            T_2.a("AuthTaskDownload", "onDownload()", e)
        }
    }

    override fun onException(e: Throwable) {
        try {
            // Closes the file if one was opened; the partial file is not deleted here.
            val file = second as RandomAccessFile? ?: return
            file.close()
        } catch (e1: Throwable) {
            T_2.a("AuthTaskDownload", "onException()", e1)
        }
    }

    override fun onFinish() {
        val task = fifth as AuthDownloadTask
        val path = fourth as String?
        try {
            val file = second as RandomAccessFile?
            if (file != null) {
                try {
                    file.close()
                } catch (e1: Throwable) {
                    T_2.a("AuthTaskDownload", "onFinish3", e1)
                }
                val expectedChecksum = task.second as String?
                val actualChecksum = U8_2.u(path)
                // The checksum U8_2.u computes for the written path must equal the parent's
                // expected one ignoring case; otherwise the written file is deleted.
                if (actualChecksum != null && expectedChecksum!!.equals(actualChecksum, ignoreCase = true)) {
                    val targetPath = task.fourth as String?
                    try {
                        val downloaded = File(path)
                        val size = T5_2.t(downloaded)
                        // Passes the written file, the target file and its size to A6_2.a, stores
                        // the checksum through U8_2.y under the key and info.a that startDownload
                        // reads back with U8_2.i, then deletes the written file.
                        A6_2.a(downloaded, File(targetPath), -1L, size, null)
                        val info = task.fifth as f8_2?
                        if (info != null && !TextUtils.isEmpty("amap_web_logo") && !TextUtils.isEmpty(info.a as String?)) {
                            U8_2.y(first as Context?, "amap_web_logo", info.a as String?, actualChecksum)
                        }
                        File(path).delete()
                    } catch (e1: Throwable) {
                        T_2.a("AuthTaskDownload", "onFinish1", e1)
                    }
                } else {
                    try {
                        File(path).delete()
                    } catch (e1: Throwable) {
                        T_2.a("AuthTaskDownload", "onFinish", e1)
                    }
                }
            }
        } catch (e1: Throwable) {
            T_2.a("AuthTaskDownload", "onFinish()", e1)
        }
    }

    /**
     * Stopping needs no work; the file stays open until onException or onFinish.
     */
    override fun onStop() {}

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(mode: Int) {
        // Mode 6 puts a registry with two CopyOnWriteArrayList fields in fourth and an empty list
        // of capacity 3 in fifth, the list insertTopCandidate uses; any other mode puts a new Any
        // in fourth and Y2.c_2(this, 0) in fifth.
        when (mode) {
            6 -> {
                val registry = Y3.a_2()
                registry.f = CopyOnWriteArrayList()
                registry.g = CopyOnWriteArrayList()
                fourth = registry
                fifth = ArrayList<Any?>(3)
            }
            else -> {
                first = null
                second = null
                third = null
                fourth = Any()
                fifth = Y2.c_2(this, 0)
            }
        }
    }

    /**
     * Download listener: keeps the application context, the parent, a downloader around
     * a2_2(parent, 2) with 0L and -1L, and the parent's temporary path as the write path.
     */
    constructor(context: Context, parent: AuthDownloadTask) {
        first = context.applicationContext
        fifth = parent
        third = a4_2(a2_2(parent, 2), 0L, -1L, false)
        fourth = parent.third as String?
    }

    /**
     * Parent task: source in first, expected checksum in second, temporary path in third, final
     * path in fourth.
     */
    constructor(source: String, checksum: String, targetPath: String) {
        first = source
        second = checksum
        third = B.N_2.k(targetPath, ".tmp")
        fourth = targetPath
    }

    constructor()
}
