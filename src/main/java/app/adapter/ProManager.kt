package app.adapter

import app.crypto.CryptoUtils
import app.device.AppUtils
import app.settings.AppSettings
import org.greenrobot.eventbus.EventBus
import app.adapter.ProUpdateEvent as ProChangedEvent

class ProManager {

    @JvmField
    var pro: Boolean = false

    val isPro: Boolean get() = pro

    fun setPro(pro: Boolean) {
        this.pro = pro
        AppSettings.instance.prefs.edit().putString(
            IS_PRO_KEY,
            CryptoUtils.encrypt("$pro\u0001${AppUtils.getDeviceId()}")
        ).apply()
        EventBus.getDefault().post(ProChangedEvent(pro))
    }

    companion object {
        /**
         * Must stay declared above INSTANCE, because building INSTANCE through ProStatusLoader
         * reads this key.
         */
        val IS_PRO_KEY: String = CryptoUtils.encrypt("isPro")

        val INSTANCE: ProManager = ProStatusLoader.manager

        @JvmField
        val instance: ProManager = INSTANCE

        val pro: Boolean get() = INSTANCE.pro

        @get:JvmName("isProFlag")
        val isPro: Boolean get() = INSTANCE.pro

        fun isPro(): Boolean = INSTANCE.pro

        fun setPro(pro: Boolean) = INSTANCE.setPro(pro)
    }
}
