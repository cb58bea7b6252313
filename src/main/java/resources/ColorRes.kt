package resources

typealias ColorRes = com.solviria.offscreen.R.color
