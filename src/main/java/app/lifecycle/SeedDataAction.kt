/*
 * Provides three shared callbacks. dismissFirst and dismissSecond cast their argument to
 * AlertDialogBuilder and dismiss it, while seedDatabase casts it to an open Realm and fills in
 * defaults. Seeding adds five focus tags only when the Tag table is empty. When the App table is
 * empty, it adds one App row for each package among this app, home launchers, dialers and default
 * SMS apps. It then adds a row for any of those packages not yet stored. Seeding reads
 * PageStack.instance.applicationContext, which must be set beforehand.
 */
package app.lifecycle

import android.text.TextUtils
import app.device.AppUtils
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.Tag
import dialogs.AlertDialogBuilder
import io.realm.Realm
import json.FocusingDataJson
import focustype.FocusTypeHolder
import app.model.AppModelFactory
import res.StringIds
import util.CollectionUtils as ListUtils
import app.lifecycle.StringResources as ResourceUtils
import java.util.ArrayList
import java.util.Locale
import java.util.UUID

/**
 * The constructor is private, so variant is fixed at 0, 1 or 2 through the companion fields; any
 * value other than 0 or 1 takes the seeding branch.
 */
class SeedDataAction private constructor(
    private val variant: Int,
) : (Any?) -> Unit {
    companion object {
        @JvmField
        val dismissFirst = SeedDataAction(0)

        @JvmField
        val dismissSecond = SeedDataAction(1)

        @JvmField
        val seedDatabase = SeedDataAction(2)
    }

    // Variants 0 and 1 close a dialog; variant 2 fills an empty database with default tags and apps
    override fun invoke(arg: Any?) {
        when (variant) {
            // Any argument that is not an AlertDialogBuilder throws ClassCastException here.
            0 -> (arg as AlertDialogBuilder).dismiss()
            1 -> (arg as AlertDialogBuilder).dismiss()
            else -> {
                // The caller must pass an open Realm that is not already in a transaction, because
                // this method begins and commits its own transactions.
                val realm = arg as Realm
                // Seeding only an empty table keeps reruns from duplicating tags. A database
                // holding even one tag gets none of the five.
                if (realm.where(Tag::class.java).count() == 0L) {
                    // Each tag gets a fresh random UUID and its own JSON of a default countdown
                    // timer. The last argument runs 4, 3, 2, 1, 0 in insertion order. Only this
                    // meditation tag takes its type from FocusTypeHolder.current, while the rest
                    // use "countdown".
                    val list = ArrayList<Tag>()
                    list.add(
                        Tag(
                            UUID.randomUUID().toString(),
                            ResourceUtils.getString(StringIds.focus_tag_meditation),
                            "🧘",
                            false,
                            FocusTypeHolder.current.toString(),
                            null,
                            FocusingDataJson.toJson(AppModelFactory.defaultCountdownTimer()),
                            4
                        )
                    )
                    // This default tag is the only one with true in the fourth argument.
                    list.add(
                        Tag(
                            UUID.randomUUID().toString(),
                            ResourceUtils.getString(StringIds.focus_tag_default),
                            "🐵",
                            true,
                            "countdown",
                            null,
                            FocusingDataJson.toJson(AppModelFactory.defaultCountdownTimer()),
                            3
                        )
                    )
                    list.add(
                        Tag(
                            UUID.randomUUID().toString(),
                            ResourceUtils.getString(StringIds.focus_tag_working),
                            "👨\u200D💻",
                            false,
                            "countdown",
                            null,
                            FocusingDataJson.toJson(AppModelFactory.defaultCountdownTimer()),
                            2
                        )
                    )
                    list.add(
                        Tag(
                            UUID.randomUUID().toString(),
                            ResourceUtils.getString(StringIds.focus_tag_reading),
                            "📖",
                            false,
                            "countdown",
                            null,
                            FocusingDataJson.toJson(AppModelFactory.defaultCountdownTimer()),
                            1
                        )
                    )
                    list.add(
                        Tag(
                            UUID.randomUUID().toString(),
                            ResourceUtils.getString(StringIds.focus_tag_studying),
                            "💡",
                            false,
                            "countdown",
                            null,
                            FocusingDataJson.toJson(AppModelFactory.defaultCountdownTimer()),
                            0
                        )
                    )
                    // All five tags are copied in one transaction.
                    realm.beginTransaction()
                    realm.copyToRealm(list)
                    realm.commitTransaction()
                }
                val locale = Locale.getDefault()
                if (!"international".lowercase(locale).contains("domestic")) {
                    // The initial app list is built only when no App row exists.
                    if (realm.where(
                            App::class.java
                        ).count().toInt() == 0
                    ) {
                        realm.beginTransaction()
                        val apps = ArrayList<App>()
                        val defaultPackages: MutableList<String?> = ArrayList<String?>()
                        defaultPackages.add(PageStack.instance.applicationContext.packageName)
                        defaultPackages.addAll(AppUtils.getHomeLaunchers())
                        defaultPackages.addAll(AppUtils.getDialerApps())
                        defaultPackages.addAll(AppUtils.getDefaultSmsPackages())
                        // Combines the same four sources used for allPackages below, and its
                        // contains result becomes each row's third createApp flag.
                        val uniqueDefaultPackages = ListUtils.toList(ListUtils.toLinkedSet(defaultPackages))
                        val allowedLaunchers: MutableList<String?> = ArrayList<String?>()
                        val homeLaunchers = AppUtils.getHomeLaunchers()
                        val filteredLaunchers: MutableList<String?> = ArrayList<String?>()
                        // Launchers whose name, lowercased with Locale.ROOT, contains "setting"
                        // are left out of allowedLaunchers. For example, "com.example.settings"
                        // would be stored with a false fourth flag. Locale.ROOT keeps the
                        // lowercasing the same on every device locale.
                        val launcherIterator = homeLaunchers.iterator()
                        while (launcherIterator.hasNext()) {
                            val launcher = launcherIterator.next()
                            val rootLocale = Locale.ROOT
                            if (!launcher.lowercase(rootLocale).contains("setting")) {
                                filteredLaunchers.add(launcher)
                            }
                        }
                        allowedLaunchers.addAll(filteredLaunchers)
                        val pageStack = PageStack.instance
                        // Compared with TextUtils.equals, which accepts nulls. The second
                        // createApp flag is true only for this app's own package.
                        val pojoPackageName = pageStack.applicationContext.packageName
                        val allPackages: MutableList<String?> = ArrayList<String?>()
                        allPackages.add(pageStack.applicationContext.packageName)
                        allPackages.addAll(AppUtils.getHomeLaunchers())
                        allPackages.addAll(AppUtils.getDialerApps())
                        allPackages.addAll(AppUtils.getDefaultSmsPackages())
                        val packageIterator = ListUtils.toLinkedSet(allPackages).iterator()
                        while (packageIterator.hasNext()) {
                            val packageName: String? = packageIterator.next()
                            // Each row gets four values: the package name, whether it is this app,
                            // whether it is in the default set, and whether it passed the launcher
                            // filter.
                            apps.add(
                                AppModelFactory.createApp(
                                    packageName,
                                    TextUtils.equals(pojoPackageName, packageName),
                                    uniqueDefaultPackages.contains(packageName),
                                    allowedLaunchers.contains(packageName)
                                )
                            )
                        }
                        // Commits the transaction begun before the lists were built, so all
                        // initial rows go in together.
                        realm.copyToRealm(apps)
                        realm.commitTransaction()
                    }
                    // Runs whether or not rows were just seeded, rebuilding the same package set
                    // so that packages absent from the table are restored.
                    val requiredPackages: MutableList<String?> = ArrayList<String?>()
                    requiredPackages.add(PageStack.instance.applicationContext.packageName)
                    requiredPackages.addAll(AppUtils.getHomeLaunchers())
                    requiredPackages.addAll(AppUtils.getDialerApps())
                    requiredPackages.addAll(AppUtils.getDefaultSmsPackages())
                    val uniqueRequiredPackages = ListUtils.toList(ListUtils.toLinkedSet(requiredPackages))
                    realm.beginTransaction()
                    val missingApps = ArrayList<App>()
                    val requiredIterator = uniqueRequiredPackages.iterator()
                    while (requiredIterator.hasNext()) {
                        val packageName: String? = requiredIterator.next()
                        val query = realm.where(App::class.java)
                        query.equalTo("packageName", packageName)
                        // A null findFirst means no row exists for this package. Existing rows are
                        // left untouched.
                        if (query.findFirst() == null) {
                            // Restored rows always get true for the default flag. The launcher
                            // flag here checks "setting" on every package, not only launchers, so
                            // a dialer named without "setting" gets true.
                            missingApps.add(
                                AppModelFactory.createApp(
                                    packageName,
                                    TextUtils.equals(PageStack.instance.applicationContext.packageName, packageName),
                                    true,
                                    !packageName!!.lowercase(Locale.ROOT).contains("setting"),
                                )
                            )
                        }
                    }
                    // All missing rows are copied in one transaction. If none are missing, an
                    // empty list is committed.
                    realm.copyToRealm(missingApps)
                    realm.commitTransaction()
                }
            }
        }
    }
}
