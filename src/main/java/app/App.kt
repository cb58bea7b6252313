package app

import android.content.Context
import app.lifecycle.PageStack

/** The application's context (the one PageStack holds). */
object App {
    @JvmStatic
    val context: Context
        get() = PageStack.getContext()
}
