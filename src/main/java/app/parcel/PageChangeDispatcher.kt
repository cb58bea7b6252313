/*
 * Acts as a ViewPager2 page callback whose behaviour is chosen by kind and whose target is cast to
 * match. Kind 2 passes every event on to a list of callbacks. Kinds 0 and 1 record the selected
 * page per type on the statistic or report presenter, then update the next button and the title.
 * Kind 3 forwards the selection to the StatisticActivity presenter, kind 4 sets the calendar title
 * and its previous and next buttons, and any other kind calls HomeFragment.updatePage. Only kind 2
 * responds to scroll-state and scroll-offset events; for every other kind those calls do nothing.
 */
package app.parcel

import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import app.events.CalendarDay
import app.events.CalendarNavListener
import app.lifecycle.PageStack
import app.lifecycle.StringResources
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.report.ReportActivity
import com.solviria.offscreen.statistic.StatisticActivity
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.TextView
import res.DrawableIds
import res.StringIds
import app.util.DateTimeUtils
import util.ViewUtils
import app.home.HomeFragment
import java.util.Calendar
import java.util.ConcurrentModificationException
import java.util.Locale

class PageChangeDispatcher : OnPageChangeCallback {

    val kind: Int
    val target: Any?

    constructor(
        kind: Int, target: Any?
    ) {
        this.kind = kind
        this.target = target
    }

    /**
     * The default form is kind 2 with an empty ArrayList of initial capacity 3, which holds the
     * callbacks that events are passed to.
     */
    constructor() : this(2, ArrayList<OnPageChangeCallback>(3))

    // Scroll state changed
    override fun onPageScrollStateChanged(state: Int) {
        val callbacks = this.target
        when (this.kind) {
            // ArrayList iteration is fail-fast. A callback that adds to or removes from this list
            // during dispatch causes ConcurrentModificationException, which is rethrown as
            // IllegalStateException.
            2 -> try {
                for (callback in (callbacks as ArrayList<OnPageChangeCallback>)) {
                    callback.onPageScrollStateChanged(state)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException(
                    "Adding and removing callbacks during dispatch to callbacks is not supported", e
                )
            }
        }
    }

    // Page scrolled
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val callbacks = this.target
        when (this.kind) {
            2 -> try {
                for (callback in (callbacks as ArrayList<OnPageChangeCallback>)) {
                    callback.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException(
                    "Adding and removing callbacks during dispatch to callbacks is not supported", e
                )
            }
        }
    }

    // Page selected
    override fun onPageSelected(i: Int) {
        val owner = this.target
        when (this.kind) {
            0 -> {
                val statisticPresenter = (owner as NewStatisticBaseActivity).statisticPresenter
                val position = i
                // typeLimits keeps the last page for each type. Selecting page 30 while on type 1
                // stores 30 under key 1 and replaces any earlier value.
                statisticPresenter.typeLimits.put(
                    statisticPresenter.typeIndex, position
                )

                // Only a position of Int.MAX_VALUE - 1 (2147483646) or higher disables the next
                // button; every lower position enables it.
                val enabled = i < Int.MAX_VALUE - 1

                val activity: NewStatisticBaseActivity = statisticPresenter.mvpView as NewStatisticBaseActivity
                (activity.binding.nextLayout as FrameLayout).setEnabled(enabled)

                val nextLayout: FrameLayout = activity.binding.nextLayout as FrameLayout

                ViewUtils.setViewEnabledAnimated(nextLayout, enabled)

                // The title is updated after typeLimits already holds the new position.
                statisticPresenter.updateTitle()
            }

            1 -> {
                val reportPresenter = (owner as ReportActivity).reportPresenter
                val position = i
                reportPresenter.typeLimits.put(
                    reportPresenter.typeIndex, position
                )

                // Applies the same rule as kind 0 to the report screen.
                val enabled = i < Int.MAX_VALUE - 1
                val activity = reportPresenter.mvpView as ReportActivity
                (activity.binding.nextLayout as FrameLayout).setEnabled(enabled)

                val nextLayout: FrameLayout = activity.binding.nextLayout as FrameLayout
                ViewUtils.setViewEnabledAnimated(nextLayout, enabled)

                reportPresenter.updateTitle()
            }

            2 -> try {
                for (callback in (owner as ArrayList<OnPageChangeCallback>)) {
                    callback.onPageSelected(i)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException(
                    "Adding and removing callbacks during dispatch to callbacks is not supported", e
                )
            }
            3 -> {
                (owner as StatisticActivity).statisticPresenter.selectPage(i)
            }
            4 -> {
                val activity = (owner as CalendarActivity)
                activity.monthProvider.reset()
                val day: CalendarDay = activity.monthProvider.itemAt(i)
                val binding = activity.binding

                val titleView: TextView = binding.title
                val datetime = day.date

                // Chinese locales get a title built from the year and month read from a Calendar;
                // other locales use fullFormat.
                val title: String = if(TextUtils.equals(PageStack.resources().configuration.locales[0].language, Locale.CHINA.language)){
                    val ca = Calendar.getInstance()
                    // Calendar.MONTH counts from zero, so March reads as 2 and formatMonth
                    // receives 3. The year and month labels come from string resources.
                    ca.setTime(datetime)

                    if(TextUtils.equals(PageStack.resources().configuration.locales[0].language, Locale.CHINA.language)){
                        "${ca.get(Calendar.YEAR)} ${StringResources.getString(StringIds.time_year)} ${DateTimeUtils.formatMonth(ca.get(Calendar.MONTH) + 1)} ${StringResources.getString(StringIds.time_month)}"
                    }
                    else{
                        "${ca.get(Calendar.YEAR)}${StringResources.getString(StringIds.time_year)}${DateTimeUtils.formatMonth(ca.get(Calendar.MONTH) + 1)}${StringResources.getString(StringIds.time_month)}"
                    }
                }
                else{
                    DateTimeUtils.fullFormat.format(datetime)
                }
                titleView.text = title

                // The next button is disabled only at page 99999 and the previous button only at
                // page 0, so the buttons move within positions 0 to 99999.
                val hasNext = !((i) == 99999)
                val hasPrevious: Boolean = !(i == 0)

                if (hasPrevious) {
                    binding.preButton.setImageResource(DrawableIds.calendar_pre)
                    // Each listener gets the current page plus 0 for the previous button or 1 for
                    // the next one. At an edge the listener is set to null, so the disabled image
                    // ignores clicks.
                    binding.preButton.setOnClickListener(CalendarNavListener(binding, i, 0))
                } else {
                    binding.preButton.setImageResource(DrawableIds.calendar_pre_disable)
                    binding.preButton.setOnClickListener(null)
                }

                if (hasNext) {
                    binding.nextButton.setImageResource(DrawableIds.calendar_next)
                    binding.nextButton.setOnClickListener(CalendarNavListener(binding, i, 1))
                } else {
                    binding.nextButton.setImageResource(DrawableIds.calendar_next_disable)
                    binding.nextButton.setOnClickListener(null)
                }
            }

            else -> (owner as HomeFragment).updatePage(i)
        }
    }
}
