/*
 * Shows, swaps and removes two system overlay windows, a full-screen FocusCoverNotifyView and a
 * top bar FocusNotifyView, as FocusNotifyPageEvent types arrive on the main thread, and closes the
 * notify cover page. showCoverEvent picks a branch from the event type, the previous type kept in
 * coverType, screen state, overlay permission and a Realm whitelist check on the foreground
 * package. showBarOverlay and showFullOverlay each detach the other window first, so at most one
 * is attached after either call. A view counts as shown while it has a parent.
 */
package app.cover

import android.content.Context
import android.graphics.PixelFormat
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import app.datamanager.DataManager
import app.device.AppUtils
import app.format.DurationFormat
import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.PageStack
import app.log.LogUtils
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.notification.cover.NotifyCoverActivity
import io.realm.Realm
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoverController(val context: Context, val realm: Realm) {

    /**
     * Every removal path also sets this to null, so a later showFullOverlay builds a new view.
     */
    var fullOverlay: FocusCoverNotifyView? = null
    /**
     * Removal keeps this reference, so showBarOverlay re-adds the same FocusNotifyView instance.
     */
    var barOverlay: FocusNotifyView? = null

    // 上一次事件的封面类型，初始为 -1
    var coverType = -1

    /**
     * True when either view is attached or the page stack holds PageId(26); cover branches use it
     * to skip re-showing.
     */
    fun isOverlayShowing() = fullOverlay?.parent != null || barOverlay?.parent != null || PageStack.instance.containsPage(PageId(26))

    /**
     * Replaces any full cover with the bar; the bar window is added only if not attached, and its
     * type is refreshed on every call.
     */
    fun showBarOverlay(type: Int) {
        fullOverlay?.takeIf { it.parent != null }?.let {
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
        }
        fullOverlay = null

        if (barOverlay?.parent == null) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val params = WindowManager.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT, TYPE_APPLICATION_OVERLAY,
                FLAG_SHOW_WHEN_LOCKED or FLAG_LAYOUT_NO_LIMITS or FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.RGBA_8888
            ).apply {
                gravity = Gravity.TOP
                // Not touch-modal and not focusable, so touches outside the bar and key input
                // still reach the app underneath.
                flags = flags or FLAG_NOT_TOUCH_MODAL or FLAG_NOT_FOCUSABLE
            }
            (barOverlay ?: FocusNotifyView(context).also { barOverlay = it }).let {
                windowManager.addView(it, params)
            }
        }
        barOverlay?.setType(type)
    }

    /**
     * Replaces any bar with the full cover; an attached cover only gets new system UI flags,
     * otherwise a new window is added, and the type is set either way.
     */
    fun showFullOverlay(type: Int, isBlack: Boolean) {
        barOverlay?.takeIf { it.parent != null }?.let {
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
        }

        if (fullOverlay?.parent == null) {
            // Discarding a detached view means the elvis below always constructs a fresh
            // FocusCoverNotifyView.
            fullOverlay = null
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val params = WindowManager.LayoutParams(
                MATCH_PARENT, MATCH_PARENT, TYPE_APPLICATION_OVERLAY,
                FLAG_LAYOUT_IN_SCREEN or FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.RGBA_8888
            ).apply {
                layoutInDisplayCutoutMode = LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // Both flags are cleared so the cover takes touches and focus, blocking the app
                // beneath.
                flags = flags and (FLAG_NOT_TOUCH_MODAL or FLAG_NOT_FOCUSABLE).inv()
                // isBlack keeps the system bars visible; otherwise the status and navigation bars
                // are hidden in sticky immersive mode.
                systemUiVisibility = when {
                    isBlack -> View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    else -> View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                }
            }
            (fullOverlay ?: FocusCoverNotifyView(context).also { fullOverlay = it }).let {
                windowManager.addView(it, params)
            }
        } else {
            // fullOverlay is attached here, so its layoutParams are the WindowManager.LayoutParams
            // passed to addView.
            val params = fullOverlay?.layoutParams as WindowManager.LayoutParams
            params.systemUiVisibility = when {
                isBlack -> View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                else -> View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(fullOverlay, params)
        }
        fullOverlay?.setType(type)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showCoverEvent(showCoverEvent: FocusNotifyPageEvent) {
        // The type is stored before branching, so early returns still overwrite it; e.g. events 8,
        // 10, 10 close the cover once, and the second 10 returns because prevType is 10.
        val prevType = coverType
        // 更新为当前封面类型
        coverType = showCoverEvent.type
        when (coverType) {
            7 -> {
                fullOverlay?.takeIf { it.parent != null }?.let {
                    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
                }
                fullOverlay = null
                barOverlay?.takeIf { it.parent != null }?.let {
                    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
                }
                closeNotifyPage()
            }
            8, 9 -> {
                // Skipped when DurationFormat.isCover(prevType) holds and an overlay is still
                // showing.
                if (DataManager.instance.screenOn
                    && Settings.canDrawOverlays(context) // 系统悬浮窗开启
                    && !(DurationFormat.isCover(prevType) && isOverlayShowing())
                ) {
                    showFullOverlay(coverType, false)
                }
            }
            10 -> {
                // 10 closes only what 8 or 9 opened; after any other type it does nothing.
                if (prevType != 8 && prevType != 9) return
                fullOverlay?.takeIf { it.parent != null }?.let {
                    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
                }
                fullOverlay = null
                barOverlay?.takeIf { it.parent != null }?.let {
                    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
                }
                closeNotifyPage()
            }
            11, 12 -> {
                if (DataManager.instance.screenOn
                    && Settings.canDrawOverlays(context)// 系统悬浮窗开启
                    && !(DurationFormat.isCover(prevType) && isOverlayShowing())
                ) {
                    showFullOverlay(coverType, false)
                }
            }
            13 -> {
                // 13 pairs with 11 and 12 the same way.
                if (prevType != 11 && prevType != 12) return
                fullOverlay?.takeIf { it.parent != null }?.let {
                    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
                }
                fullOverlay = null
                barOverlay?.takeIf { it.parent != null }?.let {
                    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
                }
                closeNotifyPage()
            }
            else -> {
                LogUtils.log("ShowCoverObserver", "showFocusNotifyPage,type:$coverType")

                // With the screen off, both windows are removed and the cover page is started
                // instead; the second argument is false only for type 3.
                if (!DataManager.instance.screenOn) {
                    fullOverlay?.takeIf { it.parent != null }?.let {
                        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
                    }
                    fullOverlay = null
                    barOverlay?.takeIf { it.parent != null }?.let {
                        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
                    }
                    closeNotifyPage()
                    DurationFormat.startCoverPage(coverType, 3 != coverType)
                    return
                }
                // With the screen on, any notify page is closed first, even when overlay
                // permission is missing and nothing else is shown.
                closeNotifyPage()
                // left is the negation of leftApp, so the branches guarded by !left act only while
                // leftApp is true.
                val left = !ActivityLifecycleListener.leftApp
                val fgPackage = AppUtils.getForegroundPackage()
                // True when at least one App row for the foreground package has focusWhiteList
                // set.
                val inWhitelist = realm.where(App::class.java)
                    .equalTo("packageName", fgPackage)
                    .equalTo("focusWhiteList", true)
                    .count() > 0
                if (Settings.canDrawOverlays(context)) {
                    when (coverType) {
                        // Whitelisted apps get the bar; others get a black full cover.
                        0, 1 -> {
                            if (!left) {
                                if (inWhitelist) {
                                    showBarOverlay(coverType)
                                } else {
                                    showFullOverlay(coverType, true)
                                }
                            }
                        }

                        // Type 2 ignores leftApp and the whitelist and always shows the non-black
                        // cover.
                        2 -> {
                            showFullOverlay(coverType, false)
                        }

                        3 -> {
                            if (!left) {
                                showBarOverlay(coverType)
                            }
                        }

                        // Type 4 always shows the bar; types outside 0 to 6 show nothing here.
                        4 -> {
                            showBarOverlay(coverType)
                        }

                        5, 6 -> {
                            if (!left) {
                                if (inWhitelist) {
                                    showBarOverlay(coverType)
                                } else {
                                    showFullOverlay(coverType, true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Finishes the top page without animation if it is a NotifyCoverActivity; otherwise, if
         * PageId(26) is anywhere in the stack, starts the cover page with type 7; otherwise it
         * does nothing.
         */
        fun closeNotifyPage() {
            when {
                PageStack.instance.getTopPage() is NotifyCoverActivity -> {
                    PageStack.instance.getTopPage()?.finishNoAnim()
                }
                PageStack.instance.containsPage(PageId(26)) -> {
                    DurationFormat.startCoverPage(7, false)
                }
            }
        }
    }
}
