package webview

import android.content.res.AssetManager
import camera.pipe.AuthDownloadTask

/**
 * The app's side of the FlutterAssetManager channels, over the app's assets; downloadTask, when
 * given, supplies the channels' codec.
 */
class AssetManagerApi(@JvmField val assets: AssetManager, @JvmField val downloadTask: AuthDownloadTask? = null) {
    /** The identifier the Dart side gave the manager, -1 until it asks for it. */
    @JvmField
    @Volatile
    var identifier = -1L

    fun instance(identifier: Long) {
        this.identifier = identifier
    }

    fun list(path: String): List<String> = assets.list(path)?.toList() ?: emptyList()

    /** Flutter's assets are packed under flutter_assets. */
    fun getAssetFilePathByName(name: String): String = "flutter_assets/$name"
}
