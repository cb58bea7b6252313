package app.util

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.util.concurrent.Callable

/**
 * Draws the QR code of the app's share link (the one the settings' "share to friends" sends) in
 * [color] on a transparent square of [size] px. Run off the main thread (AsyncJob).
 */
class QrCodeTask @JvmOverloads constructor(
    val color: Int,
    val size: Int = DEFAULT_SIZE,
    val content: String = SHARE_URL,
) : Callable<Bitmap>, () -> Bitmap {

    override fun call(): Bitmap {
        val hints = mapOf(EncodeHintType.MARGIN to 0, EncodeHintType.CHARACTER_SET to "UTF-8")
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            val row = y * matrix.width
            for (x in 0 until matrix.width) {
                pixels[row + x] = if (matrix.get(x, y)) color else 0
            }
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    override fun invoke(): Bitmap = call()

    companion object {
        const val DEFAULT_SIZE = 360

        /** The app's share link. */
        const val SHARE_URL = "https://share.example/app"
    }
}
