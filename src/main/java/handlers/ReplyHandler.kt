package handlers

import webview.PigeonApiDelegate

// The API whose instance manager a request was handled for (kind 1: removeStrongReference).
class ReplyHandler(@JvmField val api: PigeonApiDelegate, @JvmField val kind: Int)
