package app.content

import android.net.Uri
import android.os.Bundle

/** Copy of androidx.core's ContentInfoCompat.BuilderCompat as AdapterHolder implements it. */
interface ContentInfoBuilder {
    fun setFlags(i: Int)

    fun setExtras(bundle: Bundle?)

    fun setLinkUri(uri: Uri?)

    fun build(): ContentInfoWrapper
}

/** Copy of androidx.core's ContentInfoCompat: wraps its platform-specific implementation. */
class ContentInfoWrapper(val compat: Any)

/**
 * Copy of androidx.core's SoftwareKeyboardControllerCompat implementation for API 30 (kind 7) as AdapterHolder
 * builds it: the view whose window shows the keyboard.
 */
class ViewImeController(val kind: Int, var view: android.view.View?)
