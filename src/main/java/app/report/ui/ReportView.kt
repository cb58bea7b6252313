package app.report.ui

/** The report screen (ReportActivity) as its presenter sees it. */
interface ReportView {
    /** Shows [report] (DispatchLambda's fallback kind): the report pages show their own items, so nothing more here. */
    fun showReport(animate: Boolean, report: Any) {}
}
