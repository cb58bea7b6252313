package resources

typealias ResourceStyleables = com.solviria.offscreen.R.styleable
