package app.res

typealias IdRes = com.solviria.offscreen.R.id
