// Minified kotlinx.coroutines.flow name pointed at the real class: e_2 is Flow.
package N5

typealias e_2 = kotlinx.coroutines.flow.Flow<Any?>
