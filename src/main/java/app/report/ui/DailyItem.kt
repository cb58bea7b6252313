/*
 * Daily report entry holding a date, its tips text and a nullable Daily, titled from a resource.
 */
package app.report.ui

import app.lifecycle.StringResources
import app.page.BaseDelegate
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.Daily
import java.util.Date

class DailyItem(
    val date: Date,
    val dateTips: String,
    val daily: Daily?,
) : BaseDelegate(StringResources.getString(R.string.report_item_daily_title)) {

}
