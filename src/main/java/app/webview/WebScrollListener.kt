package app.webview

/** What ScrollListenerWebView tells about its scrolling. */
interface WebScrollListener {
    fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
}
