package com.solviria.offscreen.base.page.presenter

import android.os.Bundle

/**
 * A page's presenter as the page sees it: the page attaches itself and tells it its life
 * (BaseMvpActivity, BaseMvpFragment).
 */
abstract class PagePresenter {

    /** The page, from attachView to detachView. */
    protected var attachedView: Any? = null
        private set

    fun attachView(view: Any) {
        attachedView = view
    }

    fun detachView() {
        attachedView = null
    }

    fun isViewAttached(): Boolean = attachedView != null

    /** The page's views exist: called after the page built its content. */
    open fun onViewAttached() {}

    open fun onPageCreate(savedInstanceState: Bundle?) {}

    open fun onPageResume() {}

    open fun onPageStop() {}

    open fun onPageSaveInstanceState(outState: Bundle) {}

    open fun onPageDestroy() {}
}
