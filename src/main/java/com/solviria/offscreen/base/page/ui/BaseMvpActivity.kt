package com.solviria.offscreen.base.page.ui

import android.os.Bundle
import com.solviria.offscreen.base.page.presenter.PagePresenter

/**
 * A page driven by a presenter: the presenter is made and attached before the page builds its
 * content in onCreateContent, is told of the page's creation once that content exists (its
 * onPageCreate reads the page's views), and is told the page's life until onDestroy.
 */
abstract class BaseMvpActivity : BasePageActivity() {

    private var thePresenter: PagePresenter? = null

    val presenter: PagePresenter
        @JvmName("presenter") get() = thePresenter!!

    fun getPresenter(): PagePresenter = presenter

    abstract fun createPresenter(): PagePresenter

    protected open fun onCreateContent(savedInstanceState: Bundle?) {}

    final override fun onCreateInternal(savedInstanceState: Bundle?) {
        val presenter = createPresenter()
        thePresenter = presenter
        presenter.attachView(this)
        onCreateContent(savedInstanceState)
        presenter.onPageCreate(savedInstanceState)
        presenter.onViewAttached()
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
