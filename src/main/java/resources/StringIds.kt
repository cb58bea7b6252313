package resources

typealias StringIds = com.solviria.offscreen.R.string
