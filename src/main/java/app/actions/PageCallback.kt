package app.actions

/** Told of a guide page's steps, by kind. */
class PageCallback(val kind: Int)
