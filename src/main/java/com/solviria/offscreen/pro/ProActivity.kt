/*
 * Shows the pro screen and sets its title and message according to ProManager.isPro.
 * onCreateContent inflates the binding, sets it as the content view, attaches the close listener
 * and extends the top spacer. binding is lateinit and assigned only there, so updateTexts must not
 * run before it. The presenter, page id and page config come from the base activity's factory
 * methods, and start opens the screen from another activity.
 */
package com.solviria.offscreen.pro

import android.os.Bundle
import adapters.PageHost
import app.adapter.ProManager
import app.adapter.ProPresenter
import app.ui.ActivityProBinding
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import app.device.AppUtils
import com.solviria.offscreen.base.page.PageConfig
import app.parcel.ClickListener
import com.solviria.offscreen.base.page.presenter.PagePresenter

class ProActivity : BaseMvpActivity(), PageHost {

    lateinit var binding: ActivityProBinding

    override fun createPageId() = PageId(8)

    override fun createPresenter(): PagePresenter = ProPresenter()

    /**
     * Both texts follow the same flag, so a change in ProManager.isPro shows only when this is
     * called again.
     */
    fun updateTexts() {
        binding.title.text = resources.getString(
            if (ProManager.isPro) R.string.setting_pro_title else R.string.setting_not_pro_title
        )
        binding.msg.text = resources.getString(
            if (ProManager.isPro) R.string.setting_pro_msg else R.string.setting_not_pro_msg
        )
    }

    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = R.color.backgroundColorWindow
            statusBarStyle = 1
            backgroundColor = R.color.white_item_bkg
            statusBarStyle = 2
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        binding = ActivityProBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.close.setOnClickListener(ClickListener(2, this))
        // the top space grows by the status bar height
        val topSpaceParams = binding.topSpace.layoutParams
        topSpaceParams.height = binding.topSpace.layoutParams.height + AppUtils.getStatusBarHeight()
    }

    companion object {
        @JvmStatic
        fun start(activity: android.app.Activity) {
            activity.startActivity(android.content.Intent(activity, ProActivity::class.java))
        }
    }
}
