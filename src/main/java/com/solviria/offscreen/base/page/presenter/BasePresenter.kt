package com.solviria.offscreen.base.page.presenter

/**
 * A presenter whose page is a V.
 */
@Suppress("UNCHECKED_CAST")
abstract class BasePresenter<V> : PagePresenter() {

    /** The attached page. */
    val mvpView: V
        @JvmName("mvpView") get() = attachedView as V

    /** The attached page as a T (`getMvpView() as T` gives T too). */
    fun <T> getMvpView(): T = attachedView as T
}
