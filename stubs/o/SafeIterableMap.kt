// Minified androidx.arch.core names pointed at the real classes: f_2 is SafeIterableMap (MediatorLiveData's
// sources), b_2 the iterator it hands out (a private class there, so its public interface).
package o

typealias f_2 = androidx.arch.core.internal.SafeIterableMap<Any?, Any?>
typealias b_2 = Iterator<Any?>
