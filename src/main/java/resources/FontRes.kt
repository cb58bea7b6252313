package resources

typealias FontRes = com.solviria.offscreen.R.font
