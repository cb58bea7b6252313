package app.report.source

/** A pager's pages as the report pager's adapter reads them: how many, and each one. */
interface ReportSource {
    fun count(): Int

    fun getItem(position: Int): Any?
}
