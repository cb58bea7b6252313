package com.solviria.offscreen.base.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.solviria.offscreen.main.MainActivity

/**
 * Opened by a notification: opens the page its extra `destPageId` names (the main screen for -1 or
 * a page no activity shows), passes the notification's other extras on, and closes.
 */
class HandleIntentActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val destPageId = intent.getIntExtra(EXTRA_DEST_PAGE_ID, -1)
        val target = PageTable.intentFor(this, PageId(destPageId)) ?: run {
            if (destPageId != -1) Log.e(TAG, "no activity shows page $destPageId")
            Intent(this, MainActivity::class.java)
        }
        intent.extras?.let { extras ->
            extras.remove(EXTRA_DEST_PAGE_ID)
            target.putExtras(extras)
        }
        startActivity(target)
        finish()
    }

    companion object {
        private const val TAG = "HandleIntentActivity"
        const val EXTRA_DEST_PAGE_ID = "destPageId"
    }
}
