package com.solviria.offscreen.main

import android.content.Intent
import android.os.Bundle
import settings.SettingFragment
import app.callbacks.MultiStepLambda
import app.callbacks.ClearFocusingDataAction
import app.datamanager.FocusConfig
import app.home.HomeFragment
import app.settings.AppSettings
import com.solviria.offscreen.guide.GuideActivity
import dialogs.AlertDialogBuilder
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import tabs.TabItem
import com.solviria.offscreen.R
import com.solviria.offscreen.focus.FocusFragment

/**
 * The main screen: the bottom tabs, each showing its page in the tab container.
 */
class MainActivity : BasePageActivity() {

    lateinit var binding: ActivityMainBinding

    override fun createPageId() = PageId(1)

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tabContainer.setFragmentManager(supportFragmentManager)
        binding.bottomTab.containers.add(binding.tabContainer)
        for (tab in TABS) {
            binding.bottomTab.addTab(tab)
        }
        // After a restart the tab bar restores its own selection.
        if (savedInstanceState == null) {
            binding.bottomTab.selectIndex = 0
            startFirstPage()
        }
    }

    /** The guide on the first run; else, with a focus session left running, whether it goes on or is dropped. */
    private fun startFirstPage() {
        if (!AppSettings.instance.prefs.getBoolean("hasShowGuide", false)) {
            GuideActivity.start(0, this)
            return
        }
        val focusingData = FocusConfig.instance.focusingData ?: return
        AlertDialogBuilder(this)
            .setTitle(R.string.focus_resume_dialog_title)
            .setPositiveButton(R.string.focusing_resume, MultiStepLambda(focusingData, FocusConfig.instance.prefs.getString("focusingData", null), this, 0))
            .setNegativeButton(R.string.dialog_cancel, ClearFocusingDataAction)
            .show()
    }

    /** A restored backup closes the main page as it was: it is built again from the restored data. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (common.AppUtils.isCloseMainPageAction(intent)) {
            recreate()
        }
    }

    /** The backup folder picked through OpenDocumentTreeAction (request 61726): kept where BackupPaths reads it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val tree = data?.data
        if (requestCode == 61726 && resultCode == RESULT_OK && tree != null) {
            AppSettings.instance.prefs.edit().putString("backupTreeUri", tree.toString()).apply()
        }
    }

    companion object {
        /** The tabs, in order: their icon and the page they show. */
        val TABS: List<TabItem>
            get() = listOf(
                TabItem(R.drawable.main_tab_home, HomeFragment::class.java.name),
                TabItem(R.drawable.main_tab_focus, FocusFragment::class.java.name),
                TabItem(R.drawable.main_tab_setting, SettingFragment::class.java.name),
            )
    }
}
