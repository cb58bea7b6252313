/*
 * Shows a notification cover over the lock screen and turns the screen on. Depending on the
 * intent, the cover is either a full FocusCoverNotifyView or a partial FocusNotifyView. Both views
 * are created lazily and reused across later intents, which onNewIntent routes through the same
 * showCover path. Back presses are swallowed while a full cover exists; otherwise they go to the
 * partial view's controller.
 */
package com.solviria.offscreen.notification.cover

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import app.cover.FocusCoverNotifyView
import app.cover.FocusNotifyView
import com.solviria.offscreen.base.page.PageConfig
import res.ColorRes

class NotifyCoverActivity : BasePageActivity() {

    var fullCoverView: FocusCoverNotifyView? = null
    var partialCoverView: FocusNotifyView? = null

    override fun createPageId(): PageId {
        return PageId(26)
    }
    override fun createPageConfig(): PageConfig {
        val config = PageConfig()
        config.backgroundColor = ColorRes.backgroundColorWindow
        config.statusBarStyle = 1
        config.statusBarStyle = 3
        return config
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        // These flags let the activity show above the keyguard and wake the screen.
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        showCover(intent)
    }

    fun showCover(intent: Intent?) {
        // A null intent or missing extras give type 0 and a full cover.
        val type = intent?.getIntExtra("type",0) ?: 0
        val message = intent?.getStringExtra("message")
        val isCoverAll = intent?.getBooleanExtra("isCoverAll", true) ?: true
        if(isCoverAll){
            if(fullCoverView == null){
                fullCoverView = FocusCoverNotifyView(this)
            }
            val coverView = fullCoverView!!
            coverView.setType(type)
            setContentView(coverView)
            // Choosing the full cover drops the partial view, so a later partial cover builds a
            // new FocusNotifyView.
            partialCoverView = null
        }else{
            if(partialCoverView == null){
                partialCoverView = FocusNotifyView(this)
            }
            val coverView = partialCoverView!!
            coverView.setType(type)
            setContentView(coverView)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.showCover(intent)
    }

    override fun onBackPressed(){
        // showCover never clears fullCoverView, so once a full cover has been shown, back does
        // nothing for the rest of the activity's life.
        if (fullCoverView != null){
            return
        }
        // super.onBackPressed is never called, so back never finishes this activity through the
        // default path.
        partialCoverView?.let{
            it.controller.handleBack()
            return
        }

    }
}
