package app.guide

import app.base.PageConfig

/** A guide page's state: its binding, its config and the presenter that shows them. */
class GuideController {
    var binding: Any? = null
    var config: PageConfig? = null
    val presenter: GuidePresenter = GuidePresenter(this)
}
