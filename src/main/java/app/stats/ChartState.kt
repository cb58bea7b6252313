package app.stats

/** What a range tab of the statistic screen shows above its chart while no bar is selected. */
class ChartState {
    val header = Header()

    class Header {
        var text: String = ""
    }
}
