package chart

import com.solviria.offscreen.data.db.module.App
import io.realm.Realm

/** What fills one app's usage chart day by day (MultiStepLambda kind 1; no caller builds that kind): the app, read from [realm]. */
interface AppChartLoader {
    val app: App
    val realm: Realm
}
