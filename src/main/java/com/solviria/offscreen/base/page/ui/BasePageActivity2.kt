package com.solviria.offscreen.base.page.ui

import android.os.Bundle
import com.solviria.offscreen.base.page.presenter.BasePresenter2

/**
 * A page driven by a presenter: the presenter is made and attached before the page builds its
 * content in onCreateInternal1, is told of the page's creation once that content exists (its
 * onPageCreate reads the page's views), and is told the page's life until onDestroy.
 */
abstract class BasePageActivity2 : BasePageActivity() {

    private var thePresenter: BasePresenter2? = null

    val presenter: BasePresenter2
        @JvmName("presenter") get() = thePresenter!!

    fun getPresenter(): BasePresenter2 = presenter

    abstract fun createPresenter(): BasePresenter2

    protected open fun onCreateInternal1(savedInstanceState: Bundle?) {}

    final override fun onCreateInternal(savedInstanceState: Bundle?) {
        val presenter = createPresenter()
        thePresenter = presenter
        presenter.attachView(this)
        onCreateInternal1(savedInstanceState)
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
