package app.guide

/** Where a guide page stands: its current step. */
class GuideState {
    var step: Int = 0
}
