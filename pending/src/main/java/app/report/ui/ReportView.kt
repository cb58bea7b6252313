package app.report.ui

/** The report screen (ReportActivity) as its presenter sees it. */
interface ReportView
