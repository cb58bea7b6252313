/*
 * Chrome client bound to a CustomWebView that logs page console output and drives the view's
 * progress bar from load progress, while delegating the default handling of console messages and
 * titles to WebChromeClient.
 */
package app.webview

import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import app.log.AppUtils
import com.solviria.offscreen.web.CustomWebView

public class CustomWebChromeClient(
    public final val webView : CustomWebView
) : WebChromeClient() {
    open override fun onConsoleMessage(consoleMessage : ConsoleMessage) : Boolean {
        AppUtils.showMessage("CustomWebview", StringBuilder().append('[').append(consoleMessage.messageLevel()).append("] ").append(consoleMessage.message()).append('(').append(consoleMessage.sourceId()).append(':').append(consoleMessage.lineNumber()).append(')').toString())
        // Returning the superclass result leaves the default decision on whether the message
        // counts as handled.
        return super.onConsoleMessage(consoleMessage)
    }

    open override fun onProgressChanged(view : WebView, newProgress : Int) {
        // At 100 the bar is hidden; below that it shows the value.
        if (newProgress == 100) {
            this.webView.binding.progressBar.visibility = View.GONE
        } else {
            (this.webView.binding.progressBar as ProgressBar).progress = newProgress
            this.webView.binding.progressBar.visibility = View.VISIBLE
        }
        // The superclass is called after the bar has been updated for both branches.
        super.onProgressChanged(view, newProgress)
        return
    }

    open override fun onReceivedTitle(view : WebView, title : String?) {
        super.onReceivedTitle(view, title)
        this.webView.customWebViewListener
        return
    }
}
