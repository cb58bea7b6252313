/*
 * Hosts the fragment in a plain FrameLayout built in code, then wires the title bar in
 * onPostCreate, once onCreateInternal has made or found the fragment. The left button only closes
 * the page and posts nothing.
 */
package com.solviria.offscreen.focus.chooseTimer

import android.os.Bundle
import android.widget.FrameLayout
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.view.titlebar.TitleBarView
import org.greenrobot.eventbus.EventBus

/**
 * The choose-timer page (PageId.CHOOSE_TIMER): shows ChooseTimerFragment; its title bar's right
 * button posts the chosen TimerEvent and closes the page.
 */
class ChooseTimerActivity : BasePageActivity() {

    lateinit var fragment: ChooseTimerFragment

    override fun createPageId() = PageId.CHOOSE_TIMER

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        setContentView(FrameLayout(this).apply { id = R.id.choose_timer_container })
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused; only on a first start is a new one made, taking the intent's
        // extras as its arguments.
        fragment = supportFragmentManager.findFragmentById(R.id.choose_timer_container) as ChooseTimerFragment?
            ?: ChooseTimerFragment().also {
                it.arguments = intent.extras
                // commitNow adds it at once, so fragment is attached before onPostCreate reads its
                // binding.
                supportFragmentManager.beginTransaction().add(R.id.choose_timer_container, it).commitNow()
            }
    }

    /** The fragment's view exists once the page has started. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val titleBar = fragment.binding.titleBar as TitleBarView
        titleBar.setLeftBtnClickListener { finishPage() }
        titleBar.setRightBtn1ClickListener {
            EventBus.getDefault().post(fragment.buildTimerEvent())
            finishPage()
        }
    }
}
