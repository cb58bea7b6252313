/*
 * Frame layout that inflates a progress bar and a ScrollListenerWebView, checks that both exist,
 * and keeps them in a CustomWebViewBinding. It then gives the web view a StatisticWrapper around
 * itself as its scroll listener and sets up the web view for JavaScript, DOM storage, a database
 * and media playback without a gesture.
 */
package com.solviria.offscreen.web

import app.databinding.CustomWebViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.lifecycle.PageStack
import app.parcel.StatisticWrapper
import app.webview.CustomWebChromeClient
import app.webview.CustomWebViewListener
import res.IdRes
import res.LayoutRes
import views.ViewFinder as ViewLookup

class CustomWebView : FrameLayout {
    val binding: CustomWebViewBinding

    var customWebViewListener: CustomWebViewListener?
        get() = null
        set(listener) {
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(context).inflate(LayoutRes.custom_webview,this)

        // A missing child fails at once with an exception that names the missing resource, rather
        // than failing later on a null.
        val progressBar = ViewLookup.findChildViewById(this, IdRes.custom_webview_progress_bar) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(IdRes.custom_webview_progress_bar))
        val webView = ViewLookup.findChildViewById(this, IdRes.custom_webview_webview) as ScrollListenerWebView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(IdRes.custom_webview_webview))

        binding = CustomWebViewBinding(
            this,
            progressBar,
            webView,
            22
        )

        // ScrollListenerWebView casts this wrapper's target back to CustomWebView, so the wrapper
        // must wrap this view.
        webView.scrollListener = StatisticWrapper(24, this)

        /**Webview*/
        val settings = webView.settings
        // Enable javascript
        settings.javaScriptEnabled = true
        // Disable zooming
        settings.setSupportZoom(false)
        settings.displayZoomControls = false
        // Autoplay video
        settings.mediaPlaybackRequiresUserGesture = false
        webView.webChromeClient = CustomWebChromeClient(this)
        // Local Storage
        settings.domStorageEnabled = true
        // Enable database
        settings.databaseEnabled = true
        // The database path comes from the application context's cache directory, reached through
        // the PageStack singleton.
        settings.setDatabasePath(PageStack.instance.applicationContext.cacheDir.absolutePath)
        // Allow mixed http and https content in compatibility mode
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }
}
