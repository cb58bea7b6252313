/*
 * Draws a pomodoro round as a ring of equal arcs separated by gaps. It draws one background arc
 * for each pomodoro in the timer, then progress arcs over them for the current round: finished
 * pomodoros get a full arc and the running one is filled by its share of the focus duration.
 * Setting either data property invalidates the view. Drawing waits until both properties are set
 * and onMeasure has built the drawing rectangle through resetRectF. Both paints share one stroke
 * style and width and differ only in color.
 */
package com.solviria.offscreen.focus.focusing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.lifecycle.StringResources
import com.solviria.offscreen.data.module.PomodoroTimer
import res.ColorRes
import res.DimenRes

class PomodoroProgressView(context: Context, attributeSet: AttributeSet? = null) :
    View(context,attributeSet) {

    companion object{
        private const val ONE_CIRCLE_ANGLE=360F
        /**
         * Arcs are laid out from 5 degrees before the top of the circle (-90 on the canvas), and
         * each arc is shifted by one GAP_ANGLE, so the first arc begins at -85.
         */
        private const val START_ANGLE=-95F
        private const val GAP_ANGLE=10F
    }

    private val bkgPaint = Paint()
    private val progressPaint = Paint()

    /**
     * Square, centered drawing bounds; this stays null until a measure pass with a nonzero width,
     * and onDraw draws nothing while it is null.
     */
    private var rectF:RectF? = null

    var pomodoroTimer:PomodoroTimer?=null
        set(value){
            field=value
            invalidate()
        }

    var pomodoroFocusingData:FocusingData?=null
        set(value) {
            field=value
            invalidate()
        }

    init {
        for(paint in arrayOf(bkgPaint,progressPaint)){
            paint.style= Paint.Style.STROKE
            paint.strokeCap= Paint.Cap.ROUND
            paint.isAntiAlias=true
            paint.isDither=true
            paint.strokeWidth=resources.getDimensionPixelSize(DimenRes.pomodoro_progress_view_stroke_width).toFloat()
        }
        bkgPaint.color=StringResources.getColor(ColorRes.pomodoro_progress_view_bkg)
        progressPaint.color=StringResources.getColor(ColorRes.pomodoro_progress_view_progress_bkg)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rectF?:return
        val pomodoroFocusingData=pomodoroFocusingData?:return
        val pomodoroTimer=pomodoroTimer?:return
        val gapAllCount=pomodoroTimer.pomodoroCount
        // Degrees per arc after removing one gap per pomodoro: with 4 pomodoros, (360 - 40) / 4 =
        // 80, so the arcs begin at -85, 5, 95 and 185.
        val oneCount=(ONE_CIRCLE_ANGLE-gapAllCount*GAP_ANGLE)/gapAllCount
        for(i in 0 until pomodoroTimer.pomodoroCount)
            canvas.drawArc(rectF!!, START_ANGLE+GAP_ANGLE+i*(oneCount+ GAP_ANGLE), oneCount,false,bkgPaint)
        val finishedPomodoroCount=pomodoroFocusingData.finishedPomodoroCount
        // index of the first pomodoro in the current round
        var startIndex=finishedPomodoroCount+1
        // Rounds finishedPomodoroCount + 1 down to a multiple of pomodoroCount, taking one round
        // less on an exact multiple, so a round stays on screen until its last pomodoro ends: with
        // 4 per round, 3 finished gives 0 and 5 finished gives 4.
        startIndex=if(startIndex%pomodoroTimer.pomodoroCount==0)
            startIndex/pomodoroTimer.pomodoroCount-1
        else
            startIndex/pomodoroTimer.pomodoroCount
        startIndex*=pomodoroTimer.pomodoroCount
        // Negative results are clamped so the loop below never starts before the first slot.
        if(startIndex<0)
            startIndex=0
        val endIndex=finishedPomodoroCount+1
        for(i in startIndex until endIndex){
            var sweepAngle=oneCount
            // Indices before finishedPomodoroCount are complete and get a full arc. Only the last
            // index, the pomodoro in progress, gets a partial sweep, which is capped at a full arc
            // once focus time passes the duration.
            if(i>=finishedPomodoroCount){
                sweepAngle=
                    (pomodoroFocusingData.currentFocusTimeMillis/pomodoroTimer.duration.toFloat())
                        .let { if(it>1F) 1F else it }
                        .times(oneCount)
            }
            // Arcs are placed by their position within the round (i - startIndex), so they line up
            // with the background slots drawn above.
            canvas.drawArc(rectF!!, START_ANGLE+GAP_ANGLE+(i-startIndex)*(oneCount+ GAP_ANGLE),sweepAngle,false,progressPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        resetRectF()
    }


    private fun resetRectF(){
        if(measuredWidth==0)
            return
        val paddingHorizontal=paddingLeft+paddingRight
        val paddingVertical=paddingTop+paddingBottom
        val contentWidth=measuredWidth-paddingHorizontal
        val contentHeight=measuredHeight-paddingVertical
        val size=if(contentWidth>contentHeight)
            contentHeight
        else
            contentWidth
        // The stroke is centered on the arc path, so shrinking the square by the wider stroke
        // keeps half a stroke inside each content edge. For example, 200x160 content with a 10px
        // stroke gives a rect from 25,5 to 175,155.
        val pad=if(bkgPaint.strokeWidth> progressPaint.strokeWidth){
            bkgPaint
        }else{
            progressPaint
        }.strokeWidth.toInt()
        val left=(contentWidth-(size-pad))/2+paddingLeft
        val top=(contentHeight-(size-pad))/2+paddingTop
        rectF= RectF(
            left.toFloat(),
            top.toFloat(),
            (left+size-pad).toFloat(),
            (top+size-pad).toFloat())
    }

}
