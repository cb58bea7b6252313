package s6

typealias IdRes = com.solviria.offscreen.R.id
