package resources

typealias DrawableIds = com.solviria.offscreen.R.drawable
