package app.screenshot

/** The share page's presenter, under the name its buttons use. */
typealias SharePresenter = SharePage
