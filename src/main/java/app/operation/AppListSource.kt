package app.operation

import app.datasource.DataSource
import com.solviria.offscreen.data.db.module.App

/**
 * The app list page's rows ([b], the apps of the list) and the packages that get no remove button
 * ([c]).
 */
class AppListSource(@JvmField val b: List<App>, @JvmField val c: List<String>) : DataSource {
    override fun getCount(): Int = b.size

    override fun getItem(position: Int): Any? = b[position]
}
