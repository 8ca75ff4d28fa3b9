package webview

import camera.pipe.AuthDownloadTask

/**
 * The host side of the FlutterAssetManager channels, handed in by the plugin's host; downloadTask
 * supplies the channels' codec.
 */
interface AssetManagerApi {
    val downloadTask: AuthDownloadTask?

    fun instance(identifier: Long)

    fun list(manager: Any?, path: String): List<String>

    fun getAssetFilePathByName(manager: Any?, name: String): String
}
