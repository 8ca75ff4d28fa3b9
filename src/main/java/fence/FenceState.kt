package fence

import com.amap.location.support.bean.location.AmapLocation
import core.DownloadTask
import http.HttpEngine
import java.io.File
import java.util.concurrent.Executor
import net.RequestBase

/** The 3D map-matching detector's state: each location is checked against [fence] (DispatchRunnable kind 9). */
class FenceState(@JvmField val fence: Fence, @JvmField val downloader: Downloader) {
    fun interface LocationListener {
        fun onLocationChanged(location: AmapLocation?)
    }

    /** A box of longitudes and latitudes; [contains] gives 1 outside, 2 inside, 3 on the edge. */
    class Fence(
        private val west: Double, private val south: Double, private val east: Double, private val north: Double,
        @JvmField val modelConfig: ModelConfig?
    ) {
        fun contains(longitude: Double, latitude: Double): Int = when {
            longitude < west || longitude > east || latitude < south || latitude > north -> 1
            longitude == west || longitude == east || latitude == south || latitude == north -> 3
            else -> 2
        }
    }

    /** Fetches model files from [baseUrl] into [dir]; [service] runs the downloads. */
    class Downloader(private val baseUrl: String, private val dir: File) {
        @JvmField
        var service: Service? = null

        fun download(fileName: String, target: String) {
            val request = RequestBase(0)
            request.url = baseUrl + fileName
            val body = HttpEngine.current().executeCall(request)?.body ?: return
            File(dir, target).writeBytes(body.readBytes())
        }
    }

    class Service(private val executor: Executor) {
        fun execute(task: DownloadTask) = executor.execute(task)
    }

    @JvmField var listener: LocationListener? = null
    @JvmField var enabled = true
    @JvmField var active = false
    @JvmField var loaded = false
    @JvmField var counter = 0
}
