package scrollalpha

import com.google.android.material.appbar.AppBarLayout

/** Follows how far an AppBarLayout has collapsed. */
class AppBarAlphaListener(private val helper: ScrollChangeAlphaHelper) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        helper.onScrolled(-verticalOffset)
    }
}
