package resources

typealias DimenRes = com.solviria.offscreen.R.dimen
