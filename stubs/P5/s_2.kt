// Stand-in for kotlinx.coroutines' internal ScopeCoroutine (minified P5.s_2): the coroutine that scope builders run.
package P5

abstract class s_2<T>
