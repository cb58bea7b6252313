/*
 * Creates one ProManager whose pro flag is read from a stored preference: a missing or empty value
 * gives false, otherwise the hex text is decrypted and its first field becomes the flag.
 */
package app.adapter

import android.text.TextUtils
import android.util.Log
import app.crypto.CryptoUtils
import app.settings.AppSettings
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object ProStatusLoader {
    val manager = ProManager().apply {
        val stored = AppSettings.instance.prefs.getString(ProManager.IS_PRO_KEY, null)
        pro = if (TextUtils.isEmpty(stored)) {
            false
        } else {
            var text = stored!!
            // 存储值为 AES 加密后的十六进制字符串
            try {
                val keyBytes = CryptoUtils.KEY.toByteArray()
                // Two hex characters make one byte, so "0aff" gives two bytes, and an odd last
                // character is dropped.
                val length = text.length / 2
                val encrypted = ByteArray(length)
                for (i in 0 until length) {
                    val start = i * 2
                    encrypted[i] = Integer.valueOf(text.substring(start, start + 2), 16).toByte()
                }
                val keySpec = SecretKeySpec(keyBytes, "AES")
                val cipher = Cipher.getInstance("AES")
                cipher.init(Cipher.DECRYPT_MODE, keySpec)
                text = String(cipher.doFinal(encrypted))
            } catch (e: Exception) {
                Log.e("CryptoUtils", "decrypt: ", e)
            }
            // toBoolean is true only for "true" in any case, so every other first field gives
            // false.
            text.split("\u0001").firstOrNull()?.toBoolean() ?: false
        }
    }
}
