/*
 * Shows usage statistics for a single app, chosen by the "pkgName" intent extra. The presenter
 * gets a one-element list with that app's stored App record, the "timeRange" extra (default 0) and
 * the "pagePosition" extra (default PageDates.NEWEST), and the adapter renders the presenter's
 * page data. One Realm instance is opened when the activity is constructed and closed in
 * onDestroy, and every App lookup or creation goes through it. refreshAdapter re-reads the pro
 * state, so the mask on each page follows the current purchase status.
 */
package com.solviria.offscreen.newStatistic.app

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.parcel.ClickListener
import app.parcel.NewStatisticBaseActivity
import util.CollectionUtils
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.data.db.module.App
import app.lifecycle.PageStack
import app.lifecycle.StringResources
import io.realm.Realm
import app.model.AppModelFactory
import com.solviria.offscreen.base.page.presenter.PagePresenter
import app.adapter.ProManager
import app.recycler.ItemAdapter
import app.time.PageDates
import res.IdRes
import res.LayoutRes
import res.StringIds
import app.statistic.StatisticAdapter
import statistic.StatisticView

class AppStatisticActivity : NewStatisticBaseActivity(), StatisticView {
    private val realm: Realm = Realm.getDefaultInstance()


    /**
     * Updates the mask flag only when the adapter is a StatisticAdapter, then notifies any adapter
     * so every page rebinds with the new flag.
     */
    override fun refreshAdapter() {
        ((binding.viewPager as ViewPager2).adapter as? StatisticAdapter)?.run {
            this.showProMask = !ProManager.pro
        }
        ((binding.viewPager as ViewPager2).adapter)?.notifyDataSetChanged()
    }

    override fun createPageId(): PageId {
        return PageId(34)
    }

    /**
     * The presenter receives one App, so every statistic page describes the same app.
     */
    override fun createPresenter(): PagePresenter {
        return AppStatisticPresenter(
            CollectionUtils.listOf(
                loadApp()
            ),
            intent.getIntExtra("timeRange", 0),
            intent.getIntExtra("pagePosition", PageDates.NEWEST)
        )
    }

    override fun createAdapter(): ItemAdapter {
        return StatisticAdapter(statisticPresenter.pageData).apply {
            this.showProMask = !ProManager.pro
        }
    }

    /**
     * Returns the stored App for the package when one exists, otherwise creates one through
     * AppModelFactory in the same Realm, labelled from the package manager or with an empty label
     * when the package is not installed.
     */
    private fun loadApp(): App {
        val pkgName = intent.extras?.getString("pkgName") ?: ""
        // The return inside also exits loadApp with the first match, so the creation path below
        // runs only when no record exists.
        realm.where(App::class.java)
            .equalTo("packageName", pkgName)
            .findFirst()?.also { return it }

        // The app is not stored yet: create it with the label from the package manager, if still installed
        val appName = try {
            val applicationInfo = PageStack.getApplicationContext().packageManager.getApplicationInfo(
                pkgName,
                PackageManager.GET_META_DATA
            )
            PageStack.getApplicationContext().packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (_: PackageManager.NameNotFoundException) {
            ""
        }

        return AppModelFactory.createApp(
            realm = realm,
            pkgName = pkgName,
            label = appName,
        )
    }

    override fun onCreateContent(bundle: Bundle?) {
        super.onCreateContent(bundle)

        // The title depends on a fresh package manager lookup, not on the stored label. An
        // uninstalled package throws NameNotFoundException, yields "", and shows the removed-app
        // title. An installed one shows the stored label.
        binding.title.text = loadApp().let { app ->
            val appName = try {
                val applicationInfo = PageStack.getApplicationContext().packageManager.getApplicationInfo(
                    app.packageName,
                    PackageManager.GET_META_DATA
                )
                PageStack.getApplicationContext().packageManager.getApplicationLabel(applicationInfo).toString()
            } catch (_: PackageManager.NameNotFoundException) {
                ""
            }
            if (TextUtils.isEmpty(appName)) {
                StringResources.getString(StringIds.app_statistic_removed_title)
            } else {
                app.label
            }
        }

        // Inflated without a parent; addTitleBar receives the bar and its back button.
        val base = LayoutInflater.from(this).inflate(LayoutRes.app_statistic_title_bar, null)
        addTitleBar(base, base.findViewById(IdRes.app_statistic_title_bar_back))
        base.findViewById<View>(IdRes.app_title_bar_share).setOnClickListener(ClickListener(1, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The Realm is closed after super.onDestroy, so no App query may run after this point.
        realm.close()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
