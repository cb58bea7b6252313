package app.webview

/** Told what happens in a CustomWebView: its page's title. */
interface CustomWebViewListener {
    fun onReceivedTitle(title: String?)
}
