/*
 * Sets up the app's handlers on one in-process messenger when the activity is created, then serves
 * the process channel. Each incoming message goes into a task, with a callback, and that task runs
 * on a single worker thread. The callback sends a result back as the reply as it is, and turns an
 * error into a list. The worker is shut down when the activity is destroyed.
 */
package com.example.flutter3_chat

import android.app.Activity
import android.os.Bundle
import app.dispatch2.MultiChannelHandler
import app.engine.InProcessMessenger
import app.engine.MessengerHost
import app.flutter.util.setUpVideoCaptureHandlers
import app.flutter.util.setUpWebViewHandlers
import app.messaging.MessageHandler
import app.tasks.TaskRunnable
import app.util.AppUtils
import camera.RecorderApi
import camera.VideoCaptureApi
import channel.ResultCallback
import com.dtf.face.network.OssUploader
import core.Globals
import messaging.BasicMessageChannel
import replies.MessageReply
import unnamed.DefaultMessageCodec
import webview.ApiRegistrar
import webview.AssetManagerApi
import webview.InstanceRegistry
import webview.WebViewApi
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's start: connects the app's channels to the host engine's messenger. Messages on [CHANNEL] are answered by
 * [process] off the main thread; the reply, or a failure, is sent from the UI thread.
 */
class MainActivity : Activity() {
    lateinit var messenger: MessengerHost
    lateinit var webViewRegistrar: ApiRegistrar
    /**
     * A single thread, so tasks run one at a time in the order messages arrive.
     */
    private val worker: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else, so lookups through Globals, such as Services.primary(), find a
        // context.
        Globals.context = applicationContext
        val messenger = InProcessMessenger()
        this.messenger = messenger
        setUpVideoCaptureHandlers(messenger, VideoCaptureApi())
        webViewRegistrar = ApiRegistrar(InstanceRegistry(), messenger)
        setUpWebViewHandlers(messenger, WebViewApi(webViewRegistrar))
        AppUtils.setUpRecorderHandlers(messenger, RecorderApi())
        AppUtils.setUpAssetManagerHandlers(messenger, AssetManagerApi(assets))
        MultiChannelHandler(messenger)
        MultiChannelHandler.getInstance()!!.primary = OssUploader(File(filesDir, "uploads"))
        BasicMessageChannel(10, messenger, CHANNEL, DefaultMessageCodec(1), null).setMessageHandler(object : MessageHandler {
            override fun onMessage(message: Any?, reply: MessageReply) {
                // TaskRunnable kind 2 gets the activity, the message and the callback that answers
                // the reply.
                worker.execute(TaskRunnable(this@MainActivity, 2, message, object : ResultCallback {
                    override fun success(result: Any?) = reply.reply(result)

                    // An error goes back as the list [code, message, details], sent through the
                    // same reply as a result.
                    override fun error(code: String, message: String?, details: Any?) =
                        reply.reply(listOf(code, message, details))
                }))
            }
        })
    }

    override fun onDestroy() {
        // Tasks already queued still run, but a later execute throws RejectedExecutionException.
        worker.shutdown()
        super.onDestroy()
    }

    companion object {
        const val CHANNEL = "com.example.flutter3_chat/process"

        /** The reply to one chat message: its words counted and echoed back; a blank message is refused. */
        @JvmStatic
        fun process(message: String): Any? {
            // Trims, splits on runs of whitespace and drops empty pieces: "  hi  there " gives
            // [hi, there], and "   " gives none.
            val words = message.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            require(words.isNotEmpty()) { "empty message" }
            // For [hi, there] this returns "2 words: hi there".
            return "${words.size} words: ${words.joinToString(" ")}"
        }
    }
}
