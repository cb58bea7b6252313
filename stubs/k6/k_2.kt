// Minified RxJava 1 name pointed at the real class: k6.k_2 is OperatorOnBackpressureDrop (its a is instance()).
package k6

typealias k_2<T> = rx.internal.operators.OperatorOnBackpressureDrop<T>
