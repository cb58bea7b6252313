/*
 * Builds a title bar from a fixed layout: a left button, a title, two right buttons and a bottom
 * line, each set up from styled XML attributes. Clicks on the three buttons come back to this
 * view's onClick, which passes each one to its optional listener. When both transparentStyle and
 * transparentBindViewId are set, onAttachedToWindow looks up the bound scrolling view among the
 * ancestors. It hooks that view to the shared ScrollChangeAlphaHelper and adds alpha and color
 * listeners to the helper according to the style. onDetachedFromWindow takes those hooks and
 * listeners off again, so each attach starts fresh.
 */
package com.solviria.offscreen.view.titlebar

import androidx.core.content.res.ResourcesCompat
import util.ViewUtils
import scrollalpha.AppBarAlphaListener
import scrollalpha.ColorTransitionTarget
import scrollalpha.RecyclerAlphaListener
import scrollalpha.ScrollChangeAlphaHelper
import scrollalpha.ScrollViewAlphaListener
import scrollalpha.TitleBarAlphaListener
import scrollalpha.ToolbarAlphaListener
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.device.AppUtils
import app.lifecycle.StringResources
import com.google.android.material.appbar.AppBarLayout
import com.solviria.offscreen.view.ScrollListenerScrollView
import res.ColorRes
import res.DimenRes
import res.IdRes
import res.LayoutRes
import res.ResourceStyleables

open class TitleBarView : ConstraintLayout, View.OnClickListener {
    var leftBtnClickListener: OnClickListener? = null
    var rightBtn1ClickListener: OnClickListener? = null
    var rightBtn2ClickListener: OnClickListener? = null
    var showBottomLine = true

    /**
     * Read from XML in the constructor. 0 turns the scroll binding off; 1 adds a title listener
     * and color changes for the left button and title; 2 adds the title view to the helper's
     * targets; 3 adds the title as a target plus a title listener, with color on the left button
     * only.
     */
    var transparentStyle = 0

    /**
     * Resource id of the scrolling view to follow, or -1 for none; it is resolved only in
     * onAttachedToWindow, so a change takes effect at the next attach.
     */
    var transparentBindViewId = -1

    /**
     * Created in the constructor with alpha 0; onAttachedToWindow relies on it being non-null.
     */
    var scrollChangeAlphaHelper: ScrollChangeAlphaHelper? = null

    val leftBtn: ImageView
    val titleView: TextView
    val rightBtn1: ImageView
    val rightBtn2: ImageView
    val bottomLine: View

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setTitle(resId: Int) {
        titleView.setText(resId)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, -1) {
        // Inflating into this view makes the findViewById calls below find the layout's children.
        LayoutInflater.from(context).inflate(LayoutRes.title_bar_view, this)
        scrollChangeAlphaHelper = ScrollChangeAlphaHelper()
        scrollChangeAlphaHelper!!.alpha = 0f
        leftBtn = findViewById(IdRes.title_bar_view_left_btn)
        titleView = findViewById(IdRes.title_bar_view_title)
        rightBtn1 = findViewById(IdRes.title_bar_view_right_btn1)
        rightBtn2 = findViewById(IdRes.title_bar_view_right_btn2)
        bottomLine = findViewById(IdRes.title_bar_view_bottom_line)

        leftBtn.setOnClickListener(this)
        rightBtn1.setOnClickListener(this)
        rightBtn2.setOnClickListener(this)
        val layoutParams = titleView.layoutParams
        // The title view's height is the bar dimension plus the status bar height, for example 144
        // px + 72 px = 216 px, so the title area reaches under the status bar.
        layoutParams.height =
            (StringResources.dimenPixel(DimenRes.title_bar_view_height) + AppUtils.getStatusBarHeight())
        titleView.layoutParams = layoutParams

        val typedArray = context.obtainStyledAttributes(attrs, ResourceStyleables.TitleBarView, -1, -1)
        // -1 marks an attribute that is absent, in which case the layout's own image stays.
        val attr_tbv_leftImg = typedArray.getResourceId(
            ResourceStyleables.TitleBarView_leftImg, -1
        )
        if (attr_tbv_leftImg != -1) leftBtn.setImageResource(attr_tbv_leftImg)
        val attr_tbv_rightImg1 = typedArray.getResourceId(
            ResourceStyleables.TitleBarView_rightImg1, -1
        )
        if (attr_tbv_rightImg1 != -1) rightBtn1.setImageResource(attr_tbv_rightImg1)

        val attr_tbv_rightImg2 = typedArray.getResourceId(
            ResourceStyleables.TitleBarView_rightImg2, -1
        )
        if (attr_tbv_rightImg2 != -1) rightBtn2.setImageResource(attr_tbv_rightImg2)

        val attr_title_left_drawable = typedArray.getResourceId(
            ResourceStyleables.TitleBarView_titleLeftDrawable, -1
        )
        if (attr_title_left_drawable != -1) {
            // Only the left compound drawable is set; the other three sides are passed as null.
            ViewUtils.setCompoundDrawables(
                titleView,
                ResourcesCompat.getDrawable(resources, attr_title_left_drawable, context.theme),
                null,
                null,
                null
            )
        }

        // Defaults to true. Besides hiding the line, false keeps the line out of the fade targets
        // in onAttachedToWindow.
        showBottomLine = typedArray.getBoolean(
            ResourceStyleables.TitleBarView_showBottomLine, true
        )
        bottomLine.visibility = if (showBottomLine) VISIBLE else GONE
        titleView.text = typedArray.getString(ResourceStyleables.TitleBarView_title)

        transparentStyle = typedArray.getInt(ResourceStyleables.TitleBarView_transparentStyle, 0)
        transparentBindViewId =
            typedArray.getResourceId(ResourceStyleables.TitleBarView_transparentBindView, -1)
        // Recycled only after every attribute has been read; the TypedArray must not be used after
        // this.
        typedArray.recycle()
    }

    override fun onAttachedToWindow() {
        // Both values are copied before super.onAttachedToWindow runs, and only these copies are
        // used below.
        val restoredTransparentStyle = transparentStyle
        val restoredTransparentBindViewId = transparentBindViewId
        super.onAttachedToWindow()
        // If either value is unset, the method returns here and no listener is registered, so
        // removeBindListener stays null.
        if (restoredTransparentBindViewId == -1 || restoredTransparentStyle == 0) return
        var bindView: View? = null
        var parent: ViewParent? = parent
        // Searches from the direct parent upward, so the nearest ancestor whose subtree holds the
        // id wins. Each parent is cast to ViewGroup. If nothing matches, bindView stays null and
        // falls through to the log branch.
        while (bindView == null && parent != null) {
            bindView = (parent as ViewGroup).findViewById(restoredTransparentBindViewId)
            parent = parent.parent
        }
        val targets = ArrayList<View>()
        var changeTitle = false
        // Style values outside 1 to 3 leave the targets holding at most the bottom line.
        when (restoredTransparentStyle) {
            1 -> {
                changeTitle = true
            }
            2 -> {
                targets.add(titleView)
            }
            3 -> {
                targets.add(titleView)
                changeTitle = true
            }
        }
        if (showBottomLine) targets.add(bottomLine)
        // The helper gets the bare bar height, without the status bar height that the title view's
        // layout height includes.
        val titleHeight = resources.getDimensionPixelSize(DimenRes.title_bar_view_height)
        val helper = scrollChangeAlphaHelper!!
        helper.height = titleHeight
        helper.targets = targets
        // Each supported view type gets its own listener wrapping the helper. removeBindListener
        // captures that exact listener, so detaching removes only it.
        if (bindView is ScrollListenerScrollView) {
            if (bindView.scrollListeners == null) bindView.scrollListeners = ArrayList()
            val listener = ScrollViewAlphaListener(helper)
            bindView.scrollListeners!!.add(listener)
            removeBindListener = { bindView.scrollListeners?.remove(listener) }
        } else if (bindView is AppBarLayout) {
            val listener = AppBarAlphaListener(helper)
            bindView.addOnOffsetChangedListener(listener)
            removeBindListener = { bindView.removeOnOffsetChangedListener(listener) }
        } else if (bindView is RecyclerView) {
            val listener = RecyclerAlphaListener(helper)
            bindView.addOnScrollListener(listener)
            removeBindListener = { bindView.removeOnScrollListener(listener) }
        } else {
            // An unsupported or missing view only logs; the helper is still configured and its
            // listeners are still added below, but no scroll drives it.
            Log.e("ScrollChangeAlphaHelper", "setTransparentBindViewId error,NOT SUPPORT bindView")
        }
        // Runs before the title and color listeners are added, which receive helper.alpha directly
        // through applyAlpha instead.
        helper.updateAlpha(0f)

        // create a title listener
        if (changeTitle) {
            // The title listener works on this whole bar and is added only for styles 1 and 3.
            val titleListener = TitleBarAlphaListener(this)
            if (helper.listeners == null) helper.listeners = ArrayList()
            helper.listeners!!.add(titleListener)
            titleListener.applyAlpha(helper.alpha)
        }

        // update buttons color
        val toolbarAlphaListener = ToolbarAlphaListener()
        val transparentColor = ResourcesCompat.getColor(resources, ColorRes.buttonTextColor, context.theme)
        val nonTransparentColor = ResourcesCompat.getColor(resources, ColorRes.textColorPrimary, context.theme)
        val targetsColor = ArrayList<ColorTransitionTarget>()
        when (restoredTransparentStyle) {
            1 -> {
                targetsColor.add(ColorTransitionTarget(leftBtn, transparentColor, nonTransparentColor))
                targetsColor.add(ColorTransitionTarget(titleView, transparentColor, nonTransparentColor))
            }
            3 -> {
                targetsColor.add(ColorTransitionTarget(leftBtn, transparentColor, nonTransparentColor))
            }
        }
        toolbarAlphaListener.targets = targetsColor
        toolbarAlphaListener.helper?.listeners?.remove(toolbarAlphaListener)
        if (helper.listeners == null) helper.listeners = ArrayList()
        helper.listeners!!.add(toolbarAlphaListener)
        toolbarAlphaListener.applyAlpha(helper.alpha)
        toolbarAlphaListener.helper = helper
    }

    /** Takes the fade's listener off the bound view; set again on the next attach. */
    private var removeBindListener: (() -> Unit)? = null

    /** Listeners added on attach are taken off, so a bar attached again holds only its new ones. */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Invoked once, then cleared, so a second detach without an attach in between removes
        // nothing.
        removeBindListener?.invoke()
        removeBindListener = null
        scrollChangeAlphaHelper?.listeners?.clear()
    }

    /**
     * Buttons are matched by view id. The left button falls back to onBackPressed only when the
     * context is an Activity, and otherwise does nothing. A right button with no listener does
     * nothing.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == IdRes.title_bar_view_left_btn) {
            if (leftBtnClickListener != null) {
                leftBtnClickListener!!.onClick(leftBtn)
            } else {
                val context = context
                if (context is Activity) context.onBackPressed()
            }
        } else if (id == IdRes.title_bar_view_right_btn1) {
            if (rightBtn1 != null && rightBtn1ClickListener != null) {
                rightBtn1ClickListener!!.onClick(rightBtn1)
            }
        } else if (id == IdRes.title_bar_view_right_btn2) {
            if (rightBtn2 != null && rightBtn2ClickListener != null) {
                rightBtn2ClickListener!!.onClick(rightBtn2)
            }
        }
    }

    // The callers' setter names for the two listeners (Kotlin gives the properties no such function).
    @JvmName("setLeftBtnClickListenerFun")
    fun setLeftBtnClickListener(listener: OnClickListener?) {
        leftBtnClickListener = listener
    }

    @JvmName("setRightBtn1ClickListenerFun")
    fun setRightBtn1ClickListener(listener: OnClickListener?) {
        rightBtn1ClickListener = listener
    }

    fun setLeftBtnResId(res: Int) {
        leftBtn.setImageResource(res)
    }

    fun setRightBtn1Enable(enable: Boolean) {
        // The enabled state and its alpha are always set together, so the button's look matches
        // whether it can be clicked.
        this.rightBtn1.isEnabled = enable
        ViewUtils.applyEnabledAlpha(this.rightBtn1, enable)
    }

    fun setRightBtn1ResId(res: Int) {
        rightBtn1.setImageResource(res)
    }

    fun setRightBtn2ResId(res: Int) {
        rightBtn2.setImageResource(res)
    }

    companion object {
        @JvmStatic
        fun setTitleViewHeight(titleView: View) {
            titleView.layoutParams.height =
                (StringResources.dimenPixel(DimenRes.title_bar_view_height) + AppUtils.getStatusBarHeight())
        }
    }
}
