package com.solviria.offscreen.base

import android.app.Application
import app.lifecycle.PageStack

/**
 * The app's process: sets up what the pages need before the first one starts.
 */
class CustomApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        PageStack.instance.applicationContext = this
    }
}
