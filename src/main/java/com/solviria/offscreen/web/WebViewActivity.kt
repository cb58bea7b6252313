/*
 * Activity that inflates a layout with a title bar and a CustomWebView and loads the URL from the
 * "bundle_load_url" extra. On destroy it takes the web view apart. Its static start opens pages
 * through common.AppUtils.openWebView.
 */
package com.solviria.offscreen.web

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.view.titlebar.TitleBarView
import app.databinding.ActivityAppStatisticListBinding
import res.IdRes
import res.LayoutRes
import views.ViewFinder as ViewLookup

class WebViewActivity : BasePageActivity() {

    private lateinit var binding : ActivityAppStatisticListBinding

    override fun createPageId(): PageId {
        // The page id uses the same URL extra, which may be null.
        return PageId(14, intent.getStringExtra("bundle_load_url"))
    }

    public override fun onCreateInternal(savedInstanceState: Bundle?) {
        // Inflated with no parent, then set as the content view once both children are found.
        val inflate = layoutInflater.inflate(LayoutRes.activity_web_view, null, false)

        when(val webView = ViewLookup.findChildViewById(inflate, IdRes.web_view) as CustomWebView?){
            null->{
                throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(IdRes.web_view)}")
            }
            else->{
                // The title bar is looked up only to make sure it exists; the result is not kept.
                ViewLookup.findChildViewById(inflate, IdRes.web_view_title_bar) as TitleBarView? ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(IdRes.web_view_title_bar)}")
                // The layout's root must be a LinearLayout, or this cast throws.
                binding = ActivityAppStatisticListBinding(12, inflate as LinearLayout, webView)
                setContentView(inflate)

                val customWebView = binding.child as CustomWebView
                val url = intent.getStringExtra("bundle_load_url")
                // A missing or empty URL leaves the web view blank.
                if (url != null && !TextUtils.isEmpty(url)) {
                    (customWebView.binding.webview as ScrollListenerWebView).loadUrl(url)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        with((binding.child as CustomWebView).binding.webview as ScrollListenerWebView){
            (parent as? ViewGroup)?.removeView(this)
            stopLoading()
            settings.javaScriptEnabled = false
            clearCache(true)
            clearFormData()
            clearMatches()
            clearSslPreferences()
            clearDisappearingChildren()
            clearHistory()
            clearView()
            removeAllViews()
            clearAnimation()
            // Loading a blank page before destroy replaces whatever page was still showing.
            loadUrl("about:blank")
            freeMemory()
            destroy()
        }
    }

    companion object {
        const val defaultFlags = 0

        /** Opens [url] in the app's web page. */
        @JvmStatic
        fun start(url: String, activity: androidx.fragment.app.FragmentActivity) = common.AppUtils.openWebView(url, activity)
    }
}
