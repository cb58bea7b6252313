package scrollalpha

import android.view.View

/** A view whose colour goes from fromColor (alpha 0) to toColor (alpha 1). */
class ColorTransitionTarget(val view: View, val fromColor: Int, val toColor: Int)
