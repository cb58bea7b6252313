/*
 * Handles clicks for many screens in one class: the type picks a branch in onClick, and param1 and
 * param2 are cast to that branch's objects. Callers must therefore pass the pair that matches the
 * type, or the cast throws ClassCastException. Branches open dialogs or activities, save a
 * night-owl reminder gap, forward selections to listeners, post EventBus events, and create or
 * update a tag in Realm. Any type other than 0 to 7 falls to the home-statistics branch.
 */
package app.statistic

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.events.MonthList as CalendarAdapter
import app.calendarview.DateCell
import app.events.MonthViewHolder
import app.events.SelectCalendarDateEvent
import app.choice.ChoiceController
import util.CollectionUtils
import app.common.CreateTagBinding
import androidx.appcompat.app.AppCompatActivity
import app.lifecycle.PageStack as AppRuntime
import app.dialog.OptionDialogFragment
import org.greenrobot.eventbus.EventBus
import app.home.HomeDailyData
import app.home.HomeFragment
import app.home.HomePresenter
import app.navigation.ProNavigator
import app.adapter.ProManager
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.selection.SelectionUtils
import app.settings.AppSettings
import app.tagevents.TagUpdateEvent
import app.tags.TagAdapter
import app.tags.TagItem
import app.tags.TagViewHolder
import app.timeline.ui.TimeLineDataSource
import cache.EmojiCache
import app.util.TimerConverter
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.NightOwlReminderActivity
import com.solviria.offscreen.setting.view.SelectSettingItemView
import java.util.Locale
import java.util.UUID

class ActionClickListener(val type: Int, val param1: Any, val param2: Any) : View.OnClickListener {

    /**
     * Builds the list-item selection listener; the type is fixed at 3 so the controller and holder
     * land in the branch that expects them.
     */
    constructor(param1: ChoiceController, param2: ViewHolder, type: Int): this(3, param1, param2)

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val view = param1 as AppStatisticItemView
                val context = param2 as Context
                // Nothing opens when the item view has no app.
                view.app?.let { app ->
                    val launcher = OptionDialogFragment.launcher
                    val supportFragmentManager = (context as AppCompatActivity).supportFragmentManager
                    launcher.show(app, supportFragmentManager, "appLimit", true)
                }
            }
            1 -> {
                val timeGapItems = param1 as Array<SelectSettingItemView>
                val activity = param2 as NightOwlReminderActivity
                // Non-pro users are sent to the purchase screen, and the setting is left
                // untouched.
                if (ProManager.instance.pro) {
                    SelectionUtils.selectOnly(v as SelectSettingItemView, timeGapItems)
                    val settings = AppSettings.instance
                    // The clicked view's position in timeGapItems picks the value at the same
                    // index in timeGapOptions, so both arrays must be in the same order.
                    val index = CollectionUtils.indexOf(timeGapItems, v)
                    settings.prefs.edit().putLong("nightOwlReminderTimeGap", NightOwlReminderActivity.timeGapOptions[index]).apply()
                } else {
                    activity.startActivity(Intent(activity, ProActivity::class.java))
                }
            }
            2 -> {
                val source = param1 as TimeLineDataSource
                val tag = param2 as Tag
                source.listener?.onSelected(tag)
            }
            3 -> {
                val controller = param1 as ChoiceController
                val target = param2 as ViewHolder
                // When the position yields no item, no listener is called.
                val item = CollectionUtils.getOrNull(target.getPosition(), controller.items)
                item?.let { controller.listener?.onItemSelected(target, it) }
            }
            4 -> {
                val adapter = param1 as CalendarAdapter
                val holder = param2 as MonthViewHolder
                val host = adapter.host
                // A null entry gives a null date, and the event is still posted before the
                // calendar closes.
                val cell = adapter.days[holder.getPosition()] as DateCell?
                val dispatcher = EventBus.getDefault()
                val date = cell?.date
                val activity = host.owner as CalendarActivity
                val enabled = activity.getOptions().enabled
                dispatcher.post(SelectCalendarDateEvent(date, enabled))
                activity.finish()
            }
            5 -> {
                val activity = param1 as CreateTagActivity
                val binding = param2 as CreateTagBinding
                val emoji = activity.emoji
                val title = (binding.titleInput as EditText).text.toString()
                val timerEvent = activity.timerEvent
                val creating = activity.tag
                val realm = activity.realm
                // All tag writes happen inside one transaction, which is committed only after the
                // insert.
                realm.beginTransaction()
                // Editing reuses the existing tag; otherwise a new tag gets a random UUID as its
                // id.
                val tag = creating ?: Tag(UUID.randomUUID().toString())
                emoji?.let { tag.emoji = EmojiCache.toText(it) }
                tag.title = title
                // The timer type is set only when a timer event exists. A pomodoro timer wins over
                // a countdown one, and with neither the type is addtime; the unused timer fields
                // are cleared to an empty string. Each let block ends in an assignment, so it
                // yields Unit, and the elvis fallbacks run only when the timer being checked is
                // null.
                timerEvent?.let { event ->
                    event.pomodoroTimer?.let {
                        tag.typeString = "pomodoro"
                        tag.pomodoroTimer = TimerConverter.toText(event.pomodoroTimer)
                        tag.countdownTimer = ""
                    } ?: event.countdownTimer?.let {
                        tag.typeString = "countdown"
                        tag.pomodoroTimer = ""
                        tag.countdownTimer = TimerConverter.toText(event.countdownTimer)
                    } ?: run {
                        tag.typeString = "addtime"
                        tag.pomodoroTimer = ""
                        tag.countdownTimer = ""
                    }
                }
                creating ?: run {
                    // A new tag is sorted after the highest existing "sort" value
                    val number: Number? = realm.where(Tag::class.java).max("sort")
                    // Example: a highest sort of 4 gives 5; an empty tag table gives a null max
                    // and so sort 1.
                    tag.sort = (number?.toInt() ?: 0) + 1
                }
                realm.insertOrUpdate(tag)
                realm.commitTransaction()
                // The second argument is true only for a newly created tag.
                EventBus.getDefault().post(TagUpdateEvent(tag, creating == null))
                activity.finish()
            }
            6 -> {
                val adapter = param1 as TagAdapter
                val tagItem = param2 as TagItem
                adapter.select(tagItem, false)
            }
            7 -> {
                val holder = param1 as TagViewHolder
                val item = param2 as TagItem
                val callback = holder.callback
                val adapter = callback.adapter as TagAdapter
                // In edit mode a tap selects the item instead of launching FocusingActivity for
                // the tag.
                if (adapter.editMode) {
                    adapter.select(item, false)
                } else {
                    val id = item.tag.id
                    // Throws NullPointerException when no page is current.
                    val page = AppRuntime.instance.getCurrentPage()!!
                    FocusingActivity.Companion.launch(id, null, null, page)
                }
            }
            else -> {
                val fragment = param1 as HomeFragment
                val dailyData = param2 as HomeDailyData
                fragment.activity?.let {
                    // The statistics screen opens only when the daily data allows it; otherwise
                    // the pro screen opens. Nothing happens if the fragment has no activity.
                    if (!dailyData.canShowStatistic()) {
                        ProNavigator.open(it)
                    } else {
                        HomePresenter.startStatisticActivity(0)
                    }
                }
            }
        }
    }
}
