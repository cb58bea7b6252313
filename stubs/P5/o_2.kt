// Stand-in for kotlinx.coroutines' internal MainDispatcherLoader (minified P5.o_2): a is its main dispatcher.
package P5

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

object o_2 {
    val a: MainCoroutineDispatcher get() = Dispatchers.Main
}
