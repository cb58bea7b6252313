package app.adapter

import app.crypto.CryptoUtils
import app.device.AppUtils
import app.settings.AppSettings
import org.greenrobot.eventbus.EventBus

class ProManager {

    @JvmField
    var pro: Boolean = false

    fun setPro(pro: Boolean) {
        this.pro = pro
        AppSettings.instance.prefs.edit().putString(
            IS_PRO_KEY,
            CryptoUtils.encrypt("$pro\u0001${AppUtils.getDeviceId()}")
        ).apply()
        EventBus.getDefault().post(ProChangedEvent(pro))
    }

    companion object {
        val IS_PRO_KEY: String = CryptoUtils.encrypt("isPro")

        val INSTANCE: ProManager = ProStatusLoader.manager
    }
}
