package app.files

import android.content.Context
import android.net.Uri
import androidx.core.graphics.TypefaceCompatUtil
import java.nio.ByteBuffer

/** Points the copied emoji font loader at androidx.core's TypefaceCompatUtil.mmap (mapFile). */
object FileMapper {
    fun mapFile(context: Context, uri: Uri): ByteBuffer? = TypefaceCompatUtil.mmap(context, null, uri)
}
