/*
 * Handles a click on a settings row by the integer type fixed at construction. Most types start an
 * activity from the fragment's host activity. Two types show a single-choice option dialog in the
 * fragment's child fragment manager, and others send intents for store pages, sharing or a
 * feedback email. Any type with no branch, including negative values, falls through to the
 * feedback email branch. Branches that need fragment.activity do nothing when the fragment has no
 * activity.
 */
package app.settings.click

import settings.SettingFragment
import settings.HelpPage
import app.dialog.OptionDialogFragment
import app.dialog.OptionItem
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.solviria.offscreen.guide.GuideActivity
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.ContinuousUseChallengeActivity
import com.solviria.offscreen.setting.NightOwlReminderActivity
import com.solviria.offscreen.setting.PickupTimesChallengeActivity
import com.solviria.offscreen.setting.ScreenTimeChallengeActivity
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.web.WebViewActivity
import app.callbacks.TaskLambda
import app.adapter.ProManager
import app.lifecycle.BackgroundDispatcher
import app.lifecycle.PageStack
import app.lifecycle.string
import app.settings.AppSettings
import res.StringIds
import selection.OptionSelectedCallback
import app.log.LogUtils
import util.CollectionUtils
import java.io.File

class SettingItemClickListener(val fragment: SettingFragment, val type: Int) : View.OnClickListener  {

    override fun onClick(v: View) {
        // Each branch reads fragment.activity at click time, so a detached fragment makes the
        // activity-based branches do nothing instead of throwing.
        when (type) {
            0 -> {
                fragment.activity?.let {
                    GuideActivity.start(4, it)
                }
            }

            1 -> {
                fragment.activity?.let { WebViewActivity.start(HelpPage.pageUrl, it) }
            }

            2 -> {
                fragment.activity?.let {
                    WebViewActivity.start("https://legal.example/privacy-policy", it)
                }
            }

            3 -> {
                fragment.activity?.let { PickupTimesChallengeActivity.start(it) }
            }

            4 -> {
                fragment.activity?.let { WebViewActivity.start("https://legal.example/terms-of-use", it) }
            }

            5 -> {
                fragment.activity?.let { NightOwlReminderActivity.start(it) }
            }

            6 -> {
                fragment.activity?.let { ContinuousUseChallengeActivity.start(it) }
            }

            7 -> {
                // The three AppOperationActivity types differ only in the first argument, 0, 1 or
                // 2.
                fragment.activity?.let { AppOperationActivity.start(0, it) }
            }

            8 -> {
                fragment.activity?.let { AppOperationActivity.start(1, it) }
            }

            9 -> {
                fragment.activity?.let { AppOperationActivity.start(2, it) }
            }

            10 -> {
                // The dialog is shown in the child fragment manager, so it belongs to this
                // settings fragment. Exactly one of the two options is marked selected: the first
                // when isSundayFirst is false, the second when it is true.
                val manager = fragment.childFragmentManager
                val isSundayFirst = AppSettings.instance.isSundayFirst
                val title = string(StringIds.setting_week_starts)
                val dialog = OptionDialogFragment.newInstance(
                    title,
                    CollectionUtils.toList(
                        arrayOf(
                            OptionItem(!isSundayFirst, false, string(StringIds.calendar_week_day_1), 12),
                            OptionItem(isSundayFirst, false, string(StringIds.calendar_week_day_7), 12)
                        )
                    )
                )
                // OptionSelectedCallback with code 15 handles the choice, not this listener; the
                // tag weekStarts names the dialog in the manager.
                dialog.onOptionSelected = OptionSelectedCallback(15)
                dialog.show(manager, "weekStarts")
            }

            11 -> {
                val manager = fragment.childFragmentManager
                // A missing 24HFormat key reads as false, so until it is saved the second, 12-hour
                // option is the one marked selected.
                val is24HFormat = AppSettings.instance.sharedPreferences.getBoolean("24HFormat", false)
                val title = string(StringIds.setting_time_format)
                val dialog = OptionDialogFragment.newInstance(
                    title,
                    CollectionUtils.toList(
                        arrayOf(
                            OptionItem(is24HFormat, false, string(StringIds.setting_time_format_24h), 12),
                            OptionItem(!is24HFormat, false, string(StringIds.setting_time_format_12h), 12)
                        )
                    )
                )
                // Uses callback code 14, where the week-start dialog uses 15.
                dialog.onOptionSelected = OptionSelectedCallback(14)
                dialog.show(manager, "24HFormat")
            }

            12 -> {
                // Type 12 opens ProActivity only for users who are not pro yet, while type 13
                // opens it in every case.
                if (!ProManager.instance.isPro) {
                    fragment.activity?.let {
                        ProActivity.start(it)
                    }
                }
            }

            13 -> {
                fragment.activity?.let { ProActivity.start(it) }
            }

            14 -> {
                fragment.activity?.let { ScreenTimeChallengeActivity.start(it) }
            }

            15 -> {
                // Passes TaskLambda with code 2 and the activity to BackgroundDispatcher; none of
                // that work is done in this listener.
                fragment.activity?.let { BackgroundDispatcher.run(TaskLambda(2, it), true) }
            }

            16 -> {
                fragment.activity?.let {
                    // If no app can handle ACTION_VIEW for the link, startActivity throws; the
                    // exception is logged and the click has no visible effect.
                    try {
                        val uri = Uri.parse("https://apps.apple.com/app/id0000000000")
                        it.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        LogUtils.logException(e)
                    }
                }
            }

            17 -> {
                fragment.activity?.let {
                    try {
                        // Works like type 16, with a different store link.
                        val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                        it.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        LogUtils.logException(e)
                    }
                }
            }

            18 -> {
                fragment.activity?.let { activity ->
                    val msg = fragment.requireContext().getString(StringIds.setting_share_to_friends_msg)
                        .plus(" https://share.example/app")

                    var imgUri: Uri? = null
                    if (!TextUtils.isEmpty(null)) {
                        val img = File(null as String?)
                        if (img.exists() && img.isFile) {
                            imgUri = Uri.fromFile(img)
                        }
                    }

                    // The MIME type follows imgUri: plain text when it is null, or image/png with
                    // the file Uri as EXTRA_STREAM otherwise; the message always goes in
                    // EXTRA_TEXT.
                    Intent(Intent.ACTION_SEND).apply {
                        if (imgUri == null) {
                            type = "text/plain"
                        } else {
                            type = "image/png"
                            putExtra(Intent.EXTRA_STREAM, imgUri)
                        }
                        putExtra(Intent.EXTRA_SUBJECT, null as String?)
                        putExtra(Intent.EXTRA_TEXT, msg)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }.let {
                        // Wrapping the send intent in a chooser makes the user pick the target app
                        // each time.
                        activity.startActivity(Intent.createChooser(it, if(TextUtils.isEmpty(null)) string(StringIds.app_name) else null))
                    }
                }
            }

            else -> {
                // requireContext throws IllegalStateException when the fragment is detached, and
                // this runs before the activity null check below. The version text is the
                // formatted setting_version string with (64) appended.
                val version = fragment.requireContext().getString(StringIds.setting_version, "1.2.2")
                    .plus("(64)")

                // trimIndent drops the blank first and last lines and the indent that all lines
                // share, so the device report starts at column zero in the email body.
                val content = """
            * * * * * *
            Device: ${Build.DEVICE}
            Model (and Product): ${Build.MODEL} (${Build.PRODUCT})
            System: ${System.getProperty("os.version")}(${Build.VERSION.INCREMENTAL})
            API Level: ${Build.VERSION.SDK_INT}
            App: OffScreen $version
            """.trimIndent()

                fragment.activity?.let { context ->
                    val title = string(StringIds.setting_feedback_email_title)
                    val emailReceiver = string(StringIds.official_email)
                    val emailReceivers = arrayOf(emailReceiver)
                    // Starts true and is cleared only after an email handler is found, so both a
                    // missing handler and an exception before that point lead to the clipboard
                    // fallback.
                    var isOpenEmailError = true
                    try {
                        Intent(Intent.ACTION_SENDTO).run {
                            data = Uri.parse("mailto:")
                            putExtra(Intent.EXTRA_EMAIL, emailReceivers)
                            putExtra(Intent.EXTRA_SUBJECT, title)
                            putExtra(Intent.EXTRA_TEXT, content)
                            // queryIntentActivities checks that at least one app resolves the
                            // mailto intent before starting it. The flag is cleared before
                            // startActivity, so an exception from createChooser or startActivity
                            // is only logged.
                            if (context.packageManager.queryIntentActivities(this, 0).isNotEmpty()) {
                                isOpenEmailError = false
                                context.startActivity(Intent.createChooser(this, ""))
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.logException(e)
                    }
                    // Fallback: shows a toast with the copy_official_email string, then puts the
                    // address alone on the clipboard as plain text with a null label, using the
                    // service from PageStack.instance.
                    if (isOpenEmailError) {
                        Toast.makeText(context, string(StringIds.copy_official_email), Toast.LENGTH_SHORT).show()
                        (PageStack.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(ClipData.newPlainText(null, emailReceiver))
                    }
                }
            }
        }
    }
}
