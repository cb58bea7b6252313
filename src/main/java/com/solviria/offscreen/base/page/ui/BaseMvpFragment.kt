package com.solviria.offscreen.base.page.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solviria.offscreen.base.page.presenter.PagePresenter

/**
 * A fragment page driven by a presenter, V being the page itself: the presenter is made and
 * attached in onCreate, told the page's life until onDestroy, and onVisibilityChanged follows
 * the page being shown and hidden (as the tab bar does).
 */
abstract class BaseMvpFragment<V> : PageFragment() {

    private var thePresenter: PagePresenter? = null

    val presenter: PagePresenter
        @JvmName("presenter") get() = thePresenter!!

    fun getPresenter(): PagePresenter = presenter

    abstract fun createPresenter(): PagePresenter

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View

    /** The page was shown (hidden false) or hidden. */
    open fun onVisibilityChanged(hidden: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = createPresenter()
        thePresenter = presenter
        presenter.attachView(this)
        presenter.onPageCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View =
        createView(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewAttached()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onVisibilityChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        presenter.onPageResume()
    }

    override fun onStop() {
        super.onStop()
        presenter.onPageStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onPageSaveInstanceState(outState)
    }

    override fun onDestroy() {
        thePresenter?.let {
            it.onPageDestroy()
            it.detachView()
        }
        super.onDestroy()
    }
}
