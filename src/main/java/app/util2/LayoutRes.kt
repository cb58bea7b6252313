package app.util2

typealias LayoutRes = com.solviria.offscreen.R.layout
