package com.solviria.offscreen.base.page.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.lifecycle.PageStack
import com.solviria.offscreen.base.page.PageConfig
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable

/**
 * An activity that is a page: it is on PageStack from onCreate to onDestroy.
 */
abstract class BasePageActivity : AppCompatActivity() {

    private lateinit var thePageId: PageId

    lateinit var pageConfig: PageConfig
        private set

    /** A view outside the page's content that a page may close on a tap; null where there is none. */
    var blankView: View? = null

    abstract fun createPageId(): PageId

    open fun createPageConfig(): PageConfig = PageConfig()

    protected open fun onCreateInternal(savedInstanceState: Bundle?) {}

    /** Called when the page's opening animation has ended. */
    open fun onStartPageAnimEnd() {}

    fun getThePageId(): PageId = thePageId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thePageId = createPageId()
        pageConfig = createPageConfig()
        if (pageConfig.backgroundColor != 0) {
            window.decorView.setBackgroundColor(ContextCompat.getColor(this, pageConfig.backgroundColor))
        }
        PageStack.instance.pageStack.push(this)
        onCreateInternal(savedInstanceState)
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        onStartPageAnimEnd()
    }

    override fun onDestroy() {
        super.onDestroy()
        PageStack.instance.pageStack.remove(this)
    }

    /** Opens the page pageId names (see PageTable), then closes this one if finishSelf. */
    @JvmOverloads
    fun startPage(pageId: PageId, finishSelf: Boolean = false) {
        val intent = PageTable.intentFor(this, pageId)
        if (intent == null) {
            Log.e(TAG, "no activity shows page $pageId")
            return
        }
        startActivity(intent)
        if (finishSelf) finishPage()
    }

    /** Closes the page, with the closing animation when animate. */
    @JvmOverloads
    fun finishPage(animate: Boolean = true) {
        if (animate) finish() else finishNoAnim()
    }

    fun finishNoAnim() {
        finish()
        overridePendingTransition(0, 0)
    }

    private companion object {
        const val TAG = "BasePageActivity"
    }
}
