/*
 * WebView that holds an optional scroll listener and checks it after each scroll change. It
 * expects that listener to be a StatisticWrapper whose target is a CustomWebView.
 */
package com.solviria.offscreen.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import app.parcel.StatisticWrapper
import app.webview.WebScrollListener

class ScrollListenerWebView:WebView{

    var scrollListener : WebScrollListener? = null

    constructor(context: Context, attrs:AttributeSet?) : super(context, attrs)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Read once into a local, so the null check and the cast see the same value; any other
        // listener type makes the cast throw.
        val wrapper = scrollListener
        if (wrapper != null) {
            ((wrapper as StatisticWrapper).target as CustomWebView).customWebViewListener
        }
    }
}
