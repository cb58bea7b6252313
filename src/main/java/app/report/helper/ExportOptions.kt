package app.report.helper

import android.graphics.Bitmap

/** How a captured image is written: its format and quality, and the share sheet's title. */
class ExportOptions(
    val format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    val quality: Int = 100,
    val chooserTitle: String? = null,
) {
    val mimeType: String
        get() = if (format == Bitmap.CompressFormat.PNG) "image/png" else "image/jpeg"

    val extension: String
        get() = if (format == Bitmap.CompressFormat.PNG) "png" else "jpg"

    companion object {
        @JvmField
        val DEFAULT = ExportOptions()
    }
}
