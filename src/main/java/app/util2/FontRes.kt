package app.util2

typealias FontRes = com.solviria.offscreen.R.font
