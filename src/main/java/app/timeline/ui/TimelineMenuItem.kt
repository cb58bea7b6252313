package app.timeline.ui

/** An action of a timeline row's menu: its text and its colour (a colour resource). */
class TimelineMenuItem(val title: String, val colorRes: Int)
