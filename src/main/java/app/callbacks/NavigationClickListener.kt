package app.callbacks

import android.app.Activity
import android.view.View
import app.navigation.ProNavigator

/**
 * A statistic card's pro mask (kind 1 the app statistic, 9 the screen-time statistic): opens the
 * pro page.
 */
class NavigationClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        (v.context as? Activity)?.let { ProNavigator.open(it) }
    }
}
