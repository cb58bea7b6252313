/*
 * Edits a time limit for one app, stored in Realm. A Realm instance opens when the activity is
 * constructed and closes in onDestroy. createPresenter uses it to find the App whose packageName
 * matches the "pkgName" extra and passes a new App built from that record, or null, to
 * EditAppLimitPresenter. onCreateContent checks every required child view, builds the binding and
 * attaches click listeners and a text watcher. setAppIcon, setLimitText and setTitleRes are the
 * methods that write into the bound views.
 */
package com.solviria.offscreen.setting.appOperation.limit

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import applimit.EditAppLimitClickListener
import applimit.EditAppLimitPresenter
import applimit.EditAppLimitView
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.view.ScrollListenerScrollView
import com.solviria.offscreen.view.titlebar.TitleBarView
import io.realm.Realm
import limit.EditAppLimitBinding
import com.solviria.offscreen.base.page.presenter.PagePresenter
import res.IdRes
import res.LayoutRes
import res.StringIds
import app.lifecycle.StringResources
import app.settings.click.TextWatcherAdapter
import app.util.DateTimeUtils
import views.ViewFinder

class EditAppLimitActivity : BaseMvpActivity(), EditAppLimitView {
    lateinit var binding: EditAppLimitBinding
    /**
     * Opened in the field initializer, so it exists before createPresenter queries it; onDestroy
     * closes it, and Realm objects read from it are no longer usable after that.
     */
    val realm: Realm = Realm.getDefaultInstance()

    companion object {
        const val defaultValue = 0

        /** Opens the limit editor of [pkgName] (empty: a new limit, its app to choose). */
        @JvmStatic
        fun start(activity: android.app.Activity, pkgName: String) {
            // The package name goes under the "pkgName" key, which createPresenter reads back.
            activity.startActivity(android.content.Intent(activity, EditAppLimitActivity::class.java).putExtra("pkgName", pkgName))
        }
    }

    override fun createPageId(): PageId = PageId(36)

    /**
     * Null extras make pkg null, and a missing key gives "". TextUtils.isEmpty treats both as
     * empty, so no query runs and the presenter receives null. A package with no stored App also
     * ends in null, through findFirst.
     */
    override fun createPresenter(): PagePresenter = EditAppLimitPresenter(
        intent.extras?.getString("pkgName", "").let { pkg ->
            if (TextUtils.isEmpty(pkg)) {
                null
            } else {
                // Matches packageName exactly and keeps only the first result.
                val query = realm.where(App::class.java)
                query.equalTo("packageName", pkg)
                query.findFirst()
            }
        }.let { app ->
            if (app != null) App(app) else null
        }
    )

    /**
     * Any presenter that is not an EditAppLimitPresenter makes this cast throw ClassCastException.
     */
    fun getEditAppLimitPresenter(): EditAppLimitPresenter = presenter as EditAppLimitPresenter

    /**
     * A null icon shows the arrow and the choose prompt so an app can be picked. A non-null icon
     * hides the arrow and clears the text so only the icon shows.
     */
    fun setAppIcon(icon: Drawable?) {
        (binding.appIcon as ImageView).setImageDrawable(icon)
        if (icon == null) {
            (binding.app as TextSettingItemView).setArrowVisible(true)
            (binding.app as TextSettingItemView).setText(StringIds.app_statistic_choose)
        } else {
            (binding.app as TextSettingItemView).setArrowVisible(false)
            (binding.app as TextSettingItemView).setText(null as String?)
        }
    }

    /**
     * A value of -1 means no limit has been chosen and shows the choose prompt. Any other value, 0
     * included, is formatted by DateTimeUtils.formatDuration; for example, -1L shows the prompt
     * and 0L shows a formatted zero duration.
     */
    fun setLimitText(seconds: Long) {
        (binding.limit as TextSettingItemView).setText(
            if (seconds == -1L) {
                StringResources.getString(StringIds.app_statistic_choose)
            } else {
                DateTimeUtils.formatDuration(seconds)
            }
        )
    }

    /**
     * Both the title bar and the large title receive the same string resource id.
     */
    fun setTitleRes(title: Int) {
        (binding.titleBar as TitleBarView).setTitle(title)
        (binding.bigTitle as FitTextView).setText(title)
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        // Inflated with no parent and not attached, so the detached root can be passed to
        // setContentView below.
        val view = layoutInflater.inflate(LayoutRes.activity_edit_app_limit, null, false)
        // Required children are looked up in order; the first missing one is reported by its resource name.
        var id = IdRes.edit_app_limit_app
        val appItem = ViewFinder.findChildViewById(view, id) as TextSettingItemView?
        if (appItem != null) {
            id = IdRes.edit_app_limit_app_icon
            val appIcon = ViewFinder.findChildViewById(view, id) as ImageView?
            if (appIcon != null) {
                id = IdRes.edit_app_limit_big_title
                val bigTitle = ViewFinder.findChildViewById(view, id) as FitTextView?
                if (bigTitle != null) {
                    id = IdRes.edit_app_limit_bottom_btn_layout
                    val bottomBtnLayout = ViewFinder.findChildViewById(view, id) as LinearLayout?
                    if (bottomBtnLayout != null) {
                        id = IdRes.edit_app_limit_bottom_delete
                        val delete = ViewFinder.findChildViewById(view, id) as FrameLayout?
                        if (delete != null) {
                            id = IdRes.edit_app_limit_bottom_resume_or_pause
                            val resumeOrPause = ViewFinder.findChildViewById(view, id) as FrameLayout?
                            if (resumeOrPause != null) {
                                id = IdRes.edit_app_limit_bottom_resume_or_pause_text
                                val resumeOrPauseText = ViewFinder.findChildViewById(view, id) as CustomTextView?
                                if (resumeOrPauseText != null) {
                                    id = IdRes.edit_app_limit_limit
                                    val limit = ViewFinder.findChildViewById(view, id) as TextSettingItemView?
                                    if (limit != null) {
                                        id = IdRes.edit_app_limit_notify_app
                                        val notifyApp = ViewFinder.findChildViewById(view, id) as CustomTextView?
                                        if (notifyApp != null) {
                                            id = IdRes.edit_app_limit_notify_content
                                            val notifyContent = ViewFinder.findChildViewById(view, id) as EditText?
                                            if (notifyContent != null) {
                                                id = IdRes.edit_app_limit_notify_title
                                                // The notify title is only checked for presence and
                                                // is not kept in the binding.
                                                if ((ViewFinder.findChildViewById(view, id) as CustomTextView?) != null) {
                                                    id = IdRes.edit_app_limit_title_bar
                                                    val titleBar = ViewFinder.findChildViewById(view, id) as TitleBarView?
                                                    if (titleBar != null) {
                                                        id = IdRes.edit_app_limit_scroll_view
                                                        // The scroll view is only checked for presence and
                                                        // is not kept in the binding.
                                                        if ((ViewFinder.findChildViewById(view, id) as ScrollListenerScrollView?) != null) {
                                                            val root = view as LinearLayout
                                                            // The binding holds the root and ten child views, in
                                                            // the order its constructor takes them.
                                                            binding = EditAppLimitBinding(
                                                                root, appItem, appIcon, bigTitle, bottomBtnLayout,
                                                                delete, resumeOrPause, resumeOrPauseText, limit,
                                                                notifyApp, notifyContent, titleBar, 1
                                                            )
                                                            // Once the content is set, four
                                                            // EditAppLimitClickListener instances are attached
                                                            // to the limit item, resume/pause button, delete
                                                            // button and title bar right button; they differ
                                                            // only in their int argument, 1 to 4. The notify
                                                            // content field gets a TextWatcherAdapter.
                                                            setContentView(root)
                                                            (binding.limit as TextSettingItemView)
                                                                .setOnClickListener(EditAppLimitClickListener(this, 1))
                                                            (binding.notifyContent as EditText)
                                                                .addTextChangedListener(TextWatcherAdapter(1, this))
                                                            (binding.resumeOrPause as FrameLayout)
                                                                .setOnClickListener(EditAppLimitClickListener(this, 2))
                                                            (binding.delete as FrameLayout)
                                                                .setOnClickListener(EditAppLimitClickListener(this, 3))
                                                            (binding.titleBar as TitleBarView)
                                                                .setRightBtn1ClickListener(EditAppLimitClickListener(this, 4))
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
                    }
                }
            }
        }
        // Reached only when a lookup returns null, and id still names that lookup; for example, a
        // missing limit item reports edit_app_limit_limit.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the instance opened in the field initializer after the base class's destroy work
        // has run.
        realm.close()
    }
}
