package app.crypto

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES with this build's key, written as hex; ProStatusLoader reads it back with the same key.
 */
object CryptoUtils {
    const val KEY = "lfrd7I34LzTQKDNL"

    @JvmStatic
    fun encrypt(text: String): String {
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(), "AES"))
        val bytes = cipher.doFinal(text.toByteArray())
        val hex = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            hex.append(String.format("%02x", b.toInt() and 0xff))
        }
        return hex.toString()
    }
}
