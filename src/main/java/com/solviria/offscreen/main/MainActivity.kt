package com.solviria.offscreen.main

import android.os.Bundle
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
        }
    }

    companion object {
        /** The tabs, in order: their icon and the page they show. */
        val TABS: List<TabItem>
            get() = listOf(
                TabItem(R.drawable.main_tab_focus, FocusFragment::class.java.name),
            )
    }
}
