package com.solviria.offscreen.base.page.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.lifecycle.PageStack
import com.solviria.offscreen.base.page.PageId

/**
 * An activity that is a page: it is on PageStack from onCreate to onDestroy.
 */
abstract class BasePageActivity : AppCompatActivity() {

    private lateinit var thePageId: PageId

    abstract fun createPageId(): PageId

    protected open fun onCreateInternal(savedInstanceState: Bundle?) {}

    fun getThePageId(): PageId = thePageId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thePageId = createPageId()
        PageStack.instance.pageStack.push(this)
        onCreateInternal(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        PageStack.instance.pageStack.remove(this)
    }

    fun finishNoAnim() {
        finish()
        overridePendingTransition(0, 0)
    }
}
