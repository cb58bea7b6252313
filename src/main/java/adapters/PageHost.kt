package adapters

import com.solviria.offscreen.base.page.presenter.BaseView

/** A page its presenter drives (the pro page). */
interface PageHost : BaseView
