/*
 * Serves as the base screen for statistics pages: it inflates the layout, binds its views by ID
 * and connects them to the presenter. onCreateContent checks nine required views in turn. The
 * first one that is missing aborts with a NullPointerException naming its resource, and only when
 * all are found is binding assigned and the content view set. After that, the previous and next
 * layouts get PagerNavClickListener instances, the pager gets the subclass adapter and a
 * PageChangeDispatcher of kind 0, and four time tabs get click, change and layout listeners.
 * PageChangeDispatcher and DeferredTask reach the presenter and views through statisticPresenter
 * and binding.
 */
package app.parcel

import app.databinding.ChooseTimerBinding
import util.ViewUtils
import tab.TabItem
import app.bridge.AdapterHolder
import app.lifecycle.StringResources
import app.device.AppUtils
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.TextSegmentTabLayout
import res.DimenRes
import res.IdRes
import res.LayoutRes
import res.StringIds
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * DeferredTask kind 0 casts the presenter's view both to this class and to StatisticPresenterView,
 * so any screen on that path must be both.
 */
abstract class NewStatisticBaseActivity : BaseMvpActivity(), StatisticPresenterView {

    companion object {
        public const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned only in onCreateContent once every view is found. Reading it earlier, as
     * addTitleBar and the page listeners do, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ChooseTimerBinding

    /**
     * 添加标题栏
     */
    fun addTitleBar(titleBarView: View, blankView: View?) {
        // 设置标题栏高度
        (binding.titleBar as FrameLayout).addView(titleBarView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StringResources.getDimen(DimenRes.title_bar_view_height) + AppUtils.getStatusBarHeight()))

        // 设置空白view点击事件
        blankView?.setOnClickListener {
           // A null blankView gets no listener; otherwise clicking it acts like the back button.
           // The title bar view is added at full width, with a height of the title_bar_view_height
           // dimension plus the status bar height, for example 144 px plus 72 px giving 216 px.
           this.onBackPressed()
        }
    }

    /**
     * The cast runs on every access and throws ClassCastException when the base presenter is not
     * an AbstractStatisticPresenter.
     */
    val statisticPresenter: AbstractStatisticPresenter
        get () = (presenter as AbstractStatisticPresenter)

    override fun onCreateContent(savedInstanceState: Bundle?) {
        // The view is inflated with no parent. setContentView below attaches the root only after
        // every lookup has succeeded.
        val view = layoutInflater.inflate(LayoutRes.activity_new_statistic, null, false)

        // id of the view looked up last, reported when it is missing
        var missingId = IdRes.new_statistic_bottom_line
        // The bottom line view must exist but is not stored in the binding. Every later lookup
        // sets missingId before it searches.
        if (androidx.viewbinding.ViewBindings.findChildViewById<View>(view, missingId) != null) {
            missingId = IdRes.new_statistic_date
            val date: CustomTextView? = androidx.viewbinding.ViewBindings.findChildViewById(view, missingId)
            if (date != null) {
                // The layout root must be a ConstraintLayout, or this cast throws.
                val root = view as ConstraintLayout
                missingId = IdRes.new_statistic_next_layout
                val nextLayout: FrameLayout? = androidx.viewbinding.ViewBindings.findChildViewById(view, missingId)
                if (nextLayout != null) {
                    missingId = IdRes.new_statistic_pager
                    val pager: ViewPager2? = androidx.viewbinding.ViewBindings.findChildViewById(view, missingId)
                    if (pager != null) {
                        missingId = IdRes.new_statistic_pre_layout
                        val preLayout: FrameLayout? = androidx.viewbinding.ViewBindings.findChildViewById(view, missingId)
                        if (preLayout != null) {
                            missingId = IdRes.new_statistic_time_layout
                            val timeLayout: TextSegmentTabLayout? = androidx.viewbinding.ViewBindings.findChildViewById(view, missingId)
                            if (timeLayout != null) {
                                missingId = IdRes.new_statistic_title
                                val titleView: CustomTextView? = androidx.viewbinding.ViewBindings.findChildViewById(view, missingId)
                                if (titleView != null) {
                                    missingId = IdRes.new_statistic_title_bar
                                    val titleBar: FrameLayout? = androidx.viewbinding.ViewBindings.findChildViewById(view, missingId)
                                    if (titleBar != null) {
                                        missingId = IdRes.new_statistic_title_emoji
                                        val titleEmoji: TagIconView? = androidx.viewbinding.ViewBindings.findChildViewById(view, missingId)
                                        if (titleEmoji != null) {
                                            this.binding = ChooseTimerBinding(root, date, nextLayout, pager, preLayout,
                                                timeLayout, titleView, titleBar, titleEmoji, 3)
                                            // binding is assigned before any listener is created,
                                            // so the listeners built below can read it.
                                            this.setContentView(binding.root as ConstraintLayout)

                                            // The previous layout gets 0 and the next layout gets
                                            // 1, which is what tells the two PagerNavClickListener
                                            // instances apart.
                                            val currentBinding = binding
                                            (currentBinding.preLayout as FrameLayout).setOnClickListener(
                                                PagerNavClickListener(this, currentBinding, 0))

                                            (currentBinding.nextLayout as FrameLayout).setOnClickListener(
                                                PagerNavClickListener(this, currentBinding, 1))

                                            // init pager adapter
                                            val statisticPager = binding.pager as ViewPager2
                                            // createAdapter is called once per onCreateContent,
                                            // after the content view is set and before the page
                                            // callback is registered.
                                            statisticPager.adapter = this.createAdapter()

                                            // register page listener
                                            statisticPager.registerOnPageChangeCallback(PageChangeDispatcher(0, this))

                                            // init time layout
                                            val tabs = binding.timeLayout as TextSegmentTabLayout
                                            tabs.addTab(TabItem(StringIds.time_year))
                                            tabs.addTab(TabItem(StringIds.time_month))
                                            tabs.addTab(TabItem(StringIds.time_week))
                                            tabs.addTab(TabItem(StringIds.time_day))

                                            tabs.setItemClickListener(AdapterHolder(this))
                                            tabs.onTextTabChangedListeners.add(TabChangedListener(this))

                                            ViewUtils.addLayoutListener(tabs, ViewLayoutListener(tabs, this, 0))
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. If only the pager is absent, for example,
        // missingId is new_statistic_pager and the message names that resource. The inflated view
        // is then discarded.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Supplies the pager adapter. It is called after binding is assigned, so a subclass can read
     * binding here.
     */
    abstract fun createAdapter(): androidx.recyclerview.widget.RecyclerView.Adapter<*>
}
