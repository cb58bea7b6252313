package viewutils

import android.graphics.drawable.Drawable
import android.widget.TextView
import util.ViewUtils

/** Sets the four compound drawables at their own sizes; null leaves that side empty. */
fun TextView.setDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) =
    ViewUtils.setCompoundDrawables(this, left, top, right, bottom)
