package app.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import app.notification.PermissionChecker
import com.solviria.offscreen.guide.GuideActivity
import common.AppUtils

/**
 * The permissions the app asks for on the guide's permission page, and the system pages that
 * grant them.
 */
object PermissionUtils {
    /** Usage access: the usage stats the app reads. */
    @JvmStatic
    fun hasUsageStats(): Boolean = AppUtils.hasUsageStats

    /** Usage access, which the home page's numbers need (HomeFragment's tip when it is missing). */
    @JvmStatic
    fun hasPermission(activity: Activity): Boolean = hasUsageStats()

    /** What a limit needs: usage access to count the use, drawing over apps to show its notice. */
    @JvmStatic
    fun isGranted(activity: Activity): Boolean = hasUsageStats() && canDrawOverlays(activity)

    /** Opens the guide at [page] (4: its permission page), where the permissions are granted. */
    @JvmStatic
    fun requestPermission(page: Int, activity: Activity) = GuideActivity.start(page, activity)

    /** Drawing over other apps: the covers. */
    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)

    @JvmStatic
    fun isIgnoringBatteryOptimizations(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager?)
            ?.isIgnoringBatteryOptimizations(context.packageName) ?: false

    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean = PermissionChecker.areNotificationsEnabled(context)

    @JvmStatic
    fun openUsageAccessSettings(activity: Activity) =
        start(activity, Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))

    @JvmStatic
    fun openOverlaySettings(activity: Activity) =
        start(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(activity)))

    @JvmStatic
    fun requestIgnoreBatteryOptimizations(activity: Activity) =
        start(activity, Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri(activity)))

    /** The app's own settings page, where background running is allowed. */
    @JvmStatic
    fun openAppDetails(activity: Activity) =
        start(activity, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(activity)))

    @JvmStatic
    fun openNotificationSettings(activity: Activity) =
        start(activity, Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))

    private fun packageUri(context: Context) = Uri.parse("package:" + context.packageName)

    /** Some devices lack one of these pages: the app's details page stands in. */
    private fun start(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(activity)))
        }
    }
}
