package s6

typealias LayoutRes = com.solviria.offscreen.R.layout
