/*
 * Shows five vertical bars that rise and fall in a fixed looping pattern as an activity indicator.
 * Each bar's height is driven by a scaleY animation through its own five scale values. All five
 * animations start together when the view is attached and are cancelled when it is detached. The
 * view always measures itself as a square of a fixed dimension resource, whatever its parent
 * allows.
 */
package com.solviria.offscreen.focus.focusing

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.lifecycle.StringResources
import app.ui.binding.LinearBinding
import res.DimenRes
import res.DrawableIds

class WhiteNoisePlayingView(context: Context, attrs: AttributeSet? = null):
    LinearLayout(context, attrs){

    companion object {

        /**
         * Time per step: with 5 steps, one full pass lasts 3000 ms.
         */
        private const val ANIM_GAP=600L
        private const val STEP_COUNT=5
        /**
         * Scale values are fractions of each bar's laid-out height, one value per step.
         */
        private val LINE_0_ANIM_SCALE= arrayOf(
            1/3F,
            2/3F,
            1F,
            2/3F,
            1/3F
        )
        private val LINE_1_ANIM_SCALE= arrayOf(
            14/15F,
            1/2F,
            4/5F,
            13/30F,
            19/30F
        )
        private val LINE_2_ANIM_SCALE= arrayOf(
            19/30F,
            4/5F,
            13/30F,
            29/30F,
            4/5F
        )
        private val LINE_3_ANIM_SCALE= arrayOf(
            7/15F,
            1/3F,
            5/6F,
            19/30F,
            1/2F
        )
        private val LINE_4_ANIM_SCALE= arrayOf(
            4/15F,
            13/15F,
            17/30F,
            11/30F,
            4/5F,
        )
        /**
         * Indexed in step with lineViewList, so each of the five bars needs an array at the same
         * position here.
         */
        private val LINE_SCALE_LIST= listOf(
            LINE_0_ANIM_SCALE,
            LINE_1_ANIM_SCALE,
            LINE_2_ANIM_SCALE,
            LINE_3_ANIM_SCALE,
            LINE_4_ANIM_SCALE
        )

        /**
         * Read once when the class is first used, so every instance shares this pixel size.
         */
        private val SIZE=
            StringResources.getDimensionPixelSize(DimenRes.white_noise_play_view_size)

    }

    private val binding=LinearBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Non-null only while the animation runs; startAnim checks this to avoid starting a second
     * set.
     */
    private var animatorSet:AnimatorSet?=null
    private val lineViewList=ArrayList<View>()

    init {
        orientation= HORIZONTAL
        gravity=Gravity.CENTER
        setBackgroundResource(DrawableIds.white_noise_progress_view_bkg)
        lineViewList.add(binding.line0)
        lineViewList.add(binding.line1)
        lineViewList.add(binding.line2)
        lineViewList.add(binding.line3)
        lineViewList.add(binding.line4)
    }

    private fun cancelAnim(){
        animatorSet?.cancel()
        animatorSet=null
    }
    private fun createAnimator(view: View, arr:Array<Float>): AnimatorSet {
        val set=AnimatorSet()
        // One animator runs through every step and back to the first, then starts over.
        set.play(
            ObjectAnimator.ofFloat(view,"scaleY",*arr.toFloatArray(), arr[0]).apply{
                // Six keyframes (the five values plus the first one again) spread over 5 x 600 ms
                // leave 600 ms between keyframes, and the loop restarts at the height it ended on.
                duration= ANIM_GAP * STEP_COUNT
                repeatCount=ValueAnimator.INFINITE
            }
        )
        return set
    }
    private fun startAnim(){
        if(animatorSet!=null)
            return
        animatorSet= AnimatorSet().also {
            it.playTogether(
                lineViewList.mapIndexed { index,view->
                    createAnimator(view,LINE_SCALE_LIST[index])
                }
            )
            it.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnim()
    }

    /**
     * Cancelling and clearing the set on detach stops the infinite animators and lets the next
     * attach build a fresh set.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnim()
    }

    /**
     * Both specs are replaced with an exact SIZE, so layout parameters and parent constraints
     * never change this view's size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(SIZE,MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(SIZE,MeasureSpec.EXACTLY)
        )
    }

}
