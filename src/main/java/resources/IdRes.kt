package resources

typealias IdRes = com.solviria.offscreen.R.id
