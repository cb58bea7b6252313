package tab

/**
 * A tab of a TextSegmentTabLayout: its text.
 */
data class TabItem(val textRes: Int)
