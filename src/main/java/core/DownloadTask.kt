package core

import fence.FenceState

/** A download run by a downloader's service; kind 4 fetches a 3D map-matching model file. */
class DownloadTask(
    @JvmField val owner: Any?, @JvmField val kind: Int, @JvmField val fileName: String, @JvmField val target: String
) : Runnable {
    override fun run() {
        when (kind) {
            4 -> (owner as FenceState.Downloader).download(fileName, target)
        }
    }
}
