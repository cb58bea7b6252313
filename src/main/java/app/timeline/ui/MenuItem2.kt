package app.timeline.ui

/** An action of a timeline row's menu: its text and its colour (a colour resource). */
class MenuItem2(val title: String, val colorRes: Int)
