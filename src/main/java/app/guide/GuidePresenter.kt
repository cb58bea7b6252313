package app.guide

/** Shows a guide page's config. */
class GuidePresenter(val controller: GuideController) {
    /** The config in force now, read again. */
    var shownConfig: Any? = null
        private set

    fun refresh() {
        shownConfig = controller.config
    }
}
