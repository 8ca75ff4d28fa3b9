/*
 * The web view's client certificate requests and URL loads are passed to a TaskRunnable tagged 21
 * or 22, which runs on the calling thread. The nested Api only holds the registrar.
 */
package webview

import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.tasks.TaskRunnable

// The WebViewClient the Dart side controls: its callbacks are sent through api's registrar.
class WebViewClientProxy(@JvmField val api: Api) : WebViewClient() {

    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        TaskRunnable(this, 21, view, request).run()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        TaskRunnable(this, 22, view, request).run()
        // Returns false at once, so the web view goes on loading the URL itself, whatever the Dart
        // side answers.
        return false
    }

    class Api(override val registrar: ApiRegistrar) : PigeonApiDelegate
}
