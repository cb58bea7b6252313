/*
 * Shows a list of apps that AppListPresenter supplies, with the kind of list taken from the
 * intent's "type" extra. onCreateContent inflates the layout and checks that each required child
 * exists. It then builds the binding, sets the title bar's right button and connects the recycler
 * view to an AppOperationAdapter. The adapter shares the presenter's type and dataSource, so the
 * presenter must exist before onCreateContent runs. updateListVisibility keeps the list in step
 * with that shared dataSource.
 */
package com.solviria.offscreen.setting.appOperation

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.operation.AppListPresenter
import app.operation.AppOperationAdapter
import app.operation.AppOperationView
import app.ui.AppOperationBinding
import app.parcel.ClickListener
import app.parcel.StatisticWrapper
import com.google.android.material.appbar.AppBarLayout
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.view.titlebar.TitleBarView
import com.solviria.offscreen.base.page.presenter.PagePresenter
import res.IdRes
import res.LayoutRes
import views.ViewFinder

class AppOperationActivity : BaseMvpActivity(), AppOperationView {
    /**
     * Assigned only in onCreateContent, so calling updateListVisibility before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AppOperationBinding

    companion object {
        /**
         * Used as the list type when the intent carries no "type" extra.
         */
        const val defaultType = 0

        /** Opens the app list of [type] (0 limits, 1 always allowed, 2 not recorded). */
        @JvmStatic
        fun start(type: Int, activity: androidx.fragment.app.FragmentActivity) = app.device.AppUtils.startAppOperation(type, activity)
    }

    override fun createPageId(): PageId = PageId(35)

    /**
     * A missing "type" extra yields defaultType, 0, and the adapter later reads this value back as
     * the presenter's type.
     */
    override fun createPresenter(): PagePresenter = AppListPresenter(intent.getIntExtra("type", defaultType))

    /**
     * Any presenter that is not an AppListPresenter makes this cast throw ClassCastException.
     */
    fun getAppOperationPresenter(): AppListPresenter = presenter as AppListPresenter

    /**
     * An empty apps list hides the recycler view and skips the refresh, while a non-empty one
     * shows it and rebinds every row. For example, 0 apps gives GONE, and 3 apps gives VISIBLE
     * plus notifyDataSetChanged. The adapter reads the same dataSource, so this should be called
     * after that data changes.
     */
    fun updateListVisibility() {
        if ((getAppOperationPresenter().dataSource.apps as List<*>).size == 0) {
            (binding.recyclerView as RecyclerView).visibility = View.GONE
        } else {
            (binding.recyclerView as RecyclerView).visibility = View.VISIBLE
            (binding.recyclerView as RecyclerView).adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        // Inflated with no parent and not attached, so the detached root can be passed to
        // setContentView below.
        val view = layoutInflater.inflate(LayoutRes.activity_app_operaion, null, false)
        // Required children are looked up in order; the first missing one is reported by its resource name.
        var id = IdRes.app_operation_app_bar
        // The app bar is only checked for presence and is not kept in the binding.
        if ((ViewFinder.findChildViewById(view, id) as AppBarLayout?) != null) {
            id = IdRes.app_operation_bottom_tips
            val bottomTips = ViewFinder.findChildViewById(view, id) as CustomTextView?
            if (bottomTips != null) {
                id = IdRes.app_operation_recycler_view
                val recyclerView = ViewFinder.findChildViewById(view, id) as RecyclerView?
                if (recyclerView != null) {
                    id = IdRes.app_operation_title
                    val title = ViewFinder.findChildViewById(view, id) as FitTextView?
                    if (title != null) {
                        id = IdRes.app_operation_title_bar
                        val titleBar = ViewFinder.findChildViewById(view, id) as TitleBarView?
                        if (titleBar != null) {
                            // The cast throws ClassCastException if the layout root is not a
                            // LinearLayout.
                            val root = view as LinearLayout
                            binding = AppOperationBinding(root, bottomTips, recyclerView, title, titleBar, 3)
                            setContentView(root)
                            (binding.titleBar as TitleBarView).setRightBtn1ClickListener(ClickListener(6, this))
                            val list = binding.recyclerView as RecyclerView
                            list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                            list.adapter = AppOperationAdapter(
                                getAppOperationPresenter().type,
                                getAppOperationPresenter().dataSource,
                                StatisticWrapper(5, this)
                            )
                            // Runs after the adapter is set, so the first refresh reaches it and
                            // the initial visibility matches the data.
                            updateListVisibility()
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null, and id still names that lookup; for example, a
        // missing recycler view reports app_operation_recycler_view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
