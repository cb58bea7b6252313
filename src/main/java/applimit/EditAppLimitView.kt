package applimit

import com.solviria.offscreen.base.page.presenter.BaseView

/**
 * The app limit editor as its presenter sees it (EditAppLimitActivity: setAppIcon, setLimitText,
 * setTitleRes, binding).
 */
interface EditAppLimitView : BaseView
