package resources

typealias LayoutRes = com.solviria.offscreen.R.layout
