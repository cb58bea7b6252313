package app.datasource

import app.report.source.ReportSource

/**
 * A pager's pages: how many, and each one.
 */
interface DataSource : ReportSource {
    fun getCount(): Int

    override fun getItem(position: Int): Any?

    override fun count(): Int = getCount()
}
