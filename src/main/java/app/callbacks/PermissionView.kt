/*
 * A scrolling permission screen that inflates its layout into itself and shows one checkbox row
 * for each of usage stats, battery optimization exemption, overlay drawing and notifications.
 * Construction binds the layout, colours highlight phrases in the background-run text and reads
 * the notification state once. The host calls updateStatus to query every permission again, store
 * the results in the public Boolean fields and swap the checkbox images. It then calls
 * viewListener.updateSkipButton, so the listener can read those fields. updateStatus casts the
 * view's context to Activity, so the view must be created with an Activity.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import androidx.core.view.isVisible
import app.checks.Checks
import util.CollectionUtils
import app.parcel.ClickListener
import app.lifecycle.PageStack
import app.lifecycle.StringResources
import app.notification.NotificationRequest
import app.notification.PermissionChecker
import res.ColorRes
import res.DrawableIds
import res.LayoutRes
import res.StringIds
import app.ui.binding.PermissionViewBinding
import common.AppUtils

class PermissionView(context: Context) : ScrollView(context) {

    @JvmField
    val binding: PermissionViewBinding

    /**
     * Told at the end of each updateStatus call; when null, nobody is told.
     */
    var viewListener: ViewListener? = null

    /**
     * Usage stats result; stays false until the first updateStatus call.
     */
    @JvmField
    var firstPermissionGranted: Boolean = false
    @JvmField
    var batteryOptimizationGranted: Boolean = false
    @JvmField
    var overlayGranted: Boolean = false
    /**
     * Unlike the other flags, this one is already set during construction by
     * updateNotificationState.
     */
    @JvmField
    var notificationEnabled: Boolean = false

    @JvmField
    var initialized: Boolean = false

    init {
        // The layout is inflated without attaching and then added, because a ScrollView holds a
        // single direct child.
        val root = LayoutInflater.from(context).inflate(LayoutRes.permission_view, this, false)
        addView(root)
        binding = PermissionViewBinding.bind(root)
        // binding must be assigned before bindViews, which reads it.
        bindViews()
    }

    private fun bindViews() {
        updateNotificationState()

        binding.permissionItemNotification.apply {
            // Visibility is decided only here, from the state at construction; updateStatus later
            // refreshes only the checkbox image.
            isVisible = !notificationEnabled
            setOnClickListener(
                UncheckedPermissionClickListener(
                    this@PermissionView, 3
                )
            )
        }

        val contentView = binding.permissionItemContent3
        val content = StringResources.getString(StringIds.permission_background_run_content)
        val highlightTexts = listOf(
            StringResources.getString(StringIds.permission_background_run_content_highlight)
        )
        val highlightColor = StringResources.getColor(ColorRes.permission_highlight)
        val listeners = listOf<ClickListener?>(null)
        // A highlight colour of 0 gives pressed link spans no background, and LinkMovementMethod
        // lets spans receive taps.
        contentView.highlightColor = 0
        contentView.movementMethod = LinkMovementMethod.getInstance()
        val builder = SpannableStringBuilder(content)
        // colour every occurrence of each highlight text
        if (highlightTexts.isNotEmpty()) {
            for (index in highlightTexts.indices) {
                var start = 0
                while (true) {
                    // Gets the listener at the same index, or null when the index is out of range;
                    // here listeners holds a single null.
                    Checks.check(
                        if (CollectionUtils.size(listeners) > index && index >= 0) listeners[index] else null
                    )
                    val highlight = highlightTexts[index]
                    // Each search starts after the previous match. For content "abc xy abc" and
                    // highlight "abc", the spans are 0..3 and then 7..10, and the third search
                    // returns -1. An empty highlight sets start to -1 at once, so indexOf("")
                    // cannot match forever.
                    val found = builder.toString().indexOf(highlight, start)
                    if (found >= 0 && !TextUtils.isEmpty(highlight)) {
                        start = found + highlight.length
                        // Text inserted at the start of a highlighted range is also coloured.
                        builder.setSpan(ForegroundColorSpan(highlightColor), found, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        start = -1
                    }
                    if (start < 0) {
                        break
                    }
                    // Runs once per coloured occurrence, since a miss breaks out first.
                    Log.d("SpannableUtils", "createClickSpan")
                }
            }
        }
        contentView.text = builder
    }

    fun updateStatus() {
        // usage stats permission
        if (AppUtils.hasUsageStats()) {
            firstPermissionGranted = true
            binding.permissionItemCheckbox1.setImageResource(DrawableIds.permission_checkbox_checked)
        } else {
            firstPermissionGranted = false
            binding.permissionItemCheckbox1.setImageResource(DrawableIds.permission_checkbox_unchecked)
            // A click handler is attached only while the permission is missing.
            binding.permissionItem1.setOnClickListener(UsageStatsClickListener(0))
        }
        binding.permissionItem3.isVisible = true

        // battery optimization permission
        val activity = context as Activity
        // A null PowerManager counts as not exempt.
        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager?
        val isInWhiteList =
            powerManager?.isIgnoringBatteryOptimizations(activity.packageName) ?: false
        val checkboxImageView = binding.permissionItemCheckbox3
        if (isInWhiteList) {
            batteryOptimizationGranted = true
            checkboxImageView.setImageResource(DrawableIds.permission_checkbox_checked)
        } else {
            batteryOptimizationGranted = false
            checkboxImageView.setImageResource(DrawableIds.permission_checkbox_unchecked)
            // Both the checkbox and the white-list title start the same request.
            arrayOf<View>(checkboxImageView, binding.permissionItemTitle3WhiteList)
                .forEach {
                    it.setOnClickListener(
                        UncheckedPermissionClickListener(
                            this@PermissionView, 2
                        )
                    )
                }
        }
        binding.permissionItem2.isVisible = true

        // overlay permission
        val canDraw = Settings.canDrawOverlays(context)
        // The overlay permission uses row 2 and checkbox 2, while battery uses row 3 and checkbox
        // 3.
        if (canDraw) {
            overlayGranted = true
            binding.permissionItemCheckbox2.setImageResource(DrawableIds.permission_checkbox_checked)
        } else {
            overlayGranted = false
            binding.permissionItemCheckbox2.setImageResource(DrawableIds.permission_checkbox_unchecked)
            binding.permissionItem2.setOnClickListener(
                UncheckedPermissionClickListener(
                    this@PermissionView, 1
                )
            )
        }
        binding.permissionItemBackgroundToSetting.isVisible = true
        binding.permissionItemBackground.isVisible = true
        // This row gets its listener every time, whatever the permission state.
        binding.permissionItemBackgroundToSetting.setOnClickListener(
            UncheckedPermissionClickListener(
                this@PermissionView, 0
            )
        )

        // Refreshed last, so notificationEnabled is current when the listener reads it.
        updateNotificationState()

        viewListener?.updateSkipButton()
    }

    private fun updateNotificationState() {
        // Notifications are checked with the application context from PageStack, not this view's
        // context.
        val app = PageStack.getApplicationContext()
        notificationEnabled = PermissionChecker.areNotificationsEnabled(
            NotificationRequest(app).context
        )

        binding.permissionItemCheckboxNotification.setImageResource(
            if (notificationEnabled) {
                DrawableIds.permission_checkbox_checked
            } else {
                DrawableIds.permission_checkbox_unchecked
            }
        )
    }
}
