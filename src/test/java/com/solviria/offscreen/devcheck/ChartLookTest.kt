package com.solviria.offscreen.devcheck

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import chart.DateFormats
import chart.TimeChartView
import com.solviria.offscreen.view.chart.ChartData
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35])
class ChartLookTest {
    @Test
    fun draw() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val chart = app.chart.StatisticChartView(context, null)
        DateFormats.styleChart(chart)
        chart.axisLeft.valueFormatter = null
        val cal = Calendar.getInstance()
        val dates = ArrayList<Date>()
        val values = ArrayList<Long>()
        for (i in 0 until 7) { cal.add(Calendar.DAY_OF_MONTH, -1); dates.add(0, cal.time); values.add(0, (i + 1) * 1_800_000L) }
        val data = object : Any() {}
        val cd = ChartData(dates, 1, ChartData.TYPE_DURATION, 3 * 3_600_000L, values, "t")
        chart.setChartData(cd)
        val frame = FrameLayout(context)
        frame.addView(chart, FrameLayout.LayoutParams(1080, 600))
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        frame.layout(0, 0, 1080, 600)
        val bmp = Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp); c.drawColor(-1); frame.draw(c)
        File("/tmp/stats/chart.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
