package app.screenshot

/** The share page's layout listener under the name its snapshot branch uses. */
typealias ShareViewCallback = ShareLayoutListener
