package app.util2

typealias IdRes = com.solviria.offscreen.R.id
