package com.solviria.offscreen.main

import android.view.LayoutInflater
import android.view.View
import com.solviria.offscreen.R
import com.solviria.offscreen.view.tab.BottomTabLayout
import com.solviria.offscreen.view.tab.FragmentTabContainer

/**
 * The views of activity_main: the page of the selected tab above the tab bar.
 */
class ActivityMainBinding(val root: View, val tabContainer: FragmentTabContainer, val bottomTab: BottomTabLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            val root = inflater.inflate(R.layout.activity_main, null, false)
            return ActivityMainBinding(root, root.findViewById(R.id.main_tab_container), root.findViewById(R.id.main_bottom_tab))
        }
    }
}
