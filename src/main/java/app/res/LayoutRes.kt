package app.res

typealias LayoutRes = com.solviria.offscreen.R.layout
