package app.operation

import com.solviria.offscreen.base.page.presenter.BaseView

/** The app list page, as AppListPresenter drives it. */
interface AppOperationView : BaseView
