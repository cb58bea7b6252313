/*
 * Keeps ProActivity's texts in step with pro status by refreshing them on each resume and on each
 * ProUpdateEvent, which is delivered on the main thread. It registers with EventBus once on page
 * creation; the isRegistered guard avoids EventBus's double-registration exception. mvpView must
 * be a ProActivity, or the casts throw.
 */
package app.adapter

import android.os.Bundle
import app.registry.EventRegistry
import com.solviria.offscreen.base.page.presenter.BasePresenter
import com.solviria.offscreen.pro.ProActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.adapter.ProUpdateEvent as ProChangedEvent

class ProPresenter : BasePresenter<Any>() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProChangedEvent) {
        (mvpView as ProActivity).updateTexts()
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPageDestroy() {
        EventRegistry.unregister(this)
    }

    override fun onPageResume() {
        super.onPageResume()
        (mvpView as ProActivity).updateTexts()
    }
}
