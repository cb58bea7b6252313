package app.screenshot

import app.databinding.ActivityAppStatisticListBinding
import com.solviria.offscreen.focus.statistic.FocusStatisticItemView
import com.solviria.offscreen.home.HomeEventLayout

/** The shared home card's event grid. */
val ActivityAppStatisticListBinding.homeForShareViewEventLayout: HomeEventLayout
    get() = homeForShareViewEventLayoutView as HomeEventLayout

/** The shared statistic card. */
val ActivityAppStatisticListBinding.focusStatisticShareViewItemView: FocusStatisticItemView
    get() = focusStatisticShareViewItemViewView as FocusStatisticItemView
