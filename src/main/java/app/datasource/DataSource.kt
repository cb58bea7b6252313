package app.datasource

import app.report.source.ReportSource

/**
 * A pager's pages: how many, and each one (other names: mvp.DataSource, app.base.PageDataSource).
 */
interface DataSource : ReportSource {
    fun getCount(): Int

    override fun getItem(position: Int): Any?

    override fun count(): Int = getCount()
}
