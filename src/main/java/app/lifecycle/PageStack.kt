package app.lifecycle

import android.content.Context
import android.content.res.Resources
import com.solviria.offscreen.base.CustomApplication
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import util.CollectionUtils as ListUtils
import java.util.Stack

class PageStack {

    /**
     * This must be set before getResources or SeedDataAction's package seeding runs. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    @get:JvmName("applicationContextValue")
    lateinit var applicationContext: CustomApplication

    /** The callers' other names for applicationContext. */
    fun getApplicationContext(): CustomApplication = applicationContext

    val application: CustomApplication
        get() = applicationContext

    fun getSystemService(name: String): Any? = applicationContext.getSystemService(name)

    /** The callers' other name for the application context (RealmTransactionLambda's ContextHolder). */
    fun getContext(): Context = applicationContext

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

    val topPage: BasePageActivity?
        @JvmName("topPageValue") get() = getTopPage()

    /** The top page under the name AppRuntime's callers use. */
    fun getCurrentPage(): BasePageActivity? = getTopPage()

    fun containsPage(pageId: PageId): Boolean {
        return pageStack.any { it.getThePageId() == pageId }
    }

    companion object {
        @JvmField
        val instance: PageStack = PageStackHolder.instance

        @JvmStatic
        fun getResources(): Resources {
            return instance.applicationContext.resources
        }

        // The callers' other names for the one PageStack, the application and its resources.
        @JvmField
        val INSTANCE: PageStack = instance

        val appContext: CustomApplication
            get() = instance.applicationContext

        fun getApplicationContext(): CustomApplication = instance.applicationContext

        fun getContext(): Context = instance.applicationContext

        fun resources(): Resources = getResources()

        fun getAppResources(): Resources = getResources()

        fun getTopPage(): BasePageActivity? = instance.getTopPage()
    }
}
