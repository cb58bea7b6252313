package app.operation

import app.datasource.DataSource
import com.solviria.offscreen.data.db.module.App

/**
 * The app list page's rows ([apps], the apps of the list) and the packages that get no remove
 * button ([unremovablePackages]).
 */
class AppListSource(@JvmField val apps: List<App>, @JvmField val unremovablePackages: List<String>) : DataSource {
    override fun getCount(): Int = apps.size

    override fun getItem(position: Int): Any? = apps[position]
}
