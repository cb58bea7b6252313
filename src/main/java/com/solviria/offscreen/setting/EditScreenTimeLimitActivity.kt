/*
 * Builds one row for each limit in UsageLimits.SCREEN_TIME_LIMITS, in list order, and checks the
 * row equal to the stored limit. A tap checks only that row, stores the limit and closes the page.
 */
package com.solviria.offscreen.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import app.settings.AppSettings
import app.util.DateTimeUtils
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.setting.view.SelectSettingItemView
import limit.UsageLimits

/**
 * Picks the daily screen time limit: one row a limit, the current one checked; a pick is stored
 * (ScreenLimitUpdateEvent tells the pages) and closes the page.
 */
class EditScreenTimeLimitActivity : BasePageActivity() {

    /**
     * Every row built, in order. The click handler walks this list to uncheck the other rows, so
     * each row must be added here as it is made.
     */
    val items = ArrayList<SelectSettingItemView>()

    override fun createPageId(): PageId = PageId(12)

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_edit_screen_time_limit)
        val list = findViewById<LinearLayout>(R.id.edit_screen_time_limit_list)
        val current = AppSettings.instance.screenTimeLimit()
        for (limit in UsageLimits.SCREEN_TIME_LIMITS) {
            val item = SelectSettingItemView(this, null)
            item.binding.title.text = DateTimeUtils.formatDuration(limit)
            // Exact match, so a stored limit that is not in the list leaves no row checked.
            item.isSelected = limit == current
            item.setOnClickListener {
                // Compares by reference, so only the tapped row ends up checked.
                for (other in items) other.isSelected = other === item
                UsageLimits.setScreenTimeLimit(limit)
                // Closes right after the store, so the new check mark is barely seen.
                finishPage()
            }
            list.addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            items.add(item)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, EditScreenTimeLimitActivity::class.java))
        }
    }
}
