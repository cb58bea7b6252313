/*
 * Creates a platform ContentInfo.Builder from a clip and a source, then passes extras, link URI
 * and flags straight to it. Each setter changes the given builder in place, so they can be called
 * in any order.
 */
package app.compat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/** Copy of androidx.core's ContentInfoCompat API 31 helpers on the platform ContentInfo.Builder. */
object ContentInfoHelper {
    fun createBuilder(clip: ClipData, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip, source)

    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }

    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) {
        builder.setLinkUri(uri)
    }

    fun setFlags(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }
}
