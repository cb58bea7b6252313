package app.lifecycle

import android.content.res.Resources
import com.solviria.offscreen.base.CustomApplication
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import util.CollectionUtils as ListUtils
import java.util.Stack

class PageStack {

    /**
     * This must be set before getResources2 or SeedDataAction's package seeding runs. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: CustomApplication

    @JvmField
    val pageStack: Stack<BasePageActivity> = Stack()

    /**
     * The top page is the last element of the stack. The result is null when the stack is empty.
     */
    fun getTopPage(): BasePageActivity? {
        return ListUtils.getLastOrNull(
            pageStack
        )
    }

    fun containsPage(pageId: PageId): Boolean {
        return pageStack.any { it.getThePageId() == pageId }
    }

    companion object {
        @JvmField
        val instance: PageStack = PageStackHolder.instance

        @JvmStatic
        fun getResources2(): Resources {
            return instance.applicationContext.resources
        }
    }
}
