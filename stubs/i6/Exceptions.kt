// Minified RxJava 1 exception names pointed at the real classes (rx.exceptions).
package i6

typealias b_2 = rx.exceptions.CompositeException
typealias c_2 = rx.exceptions.OnErrorFailedException
typealias d_2 = rx.exceptions.OnErrorNotImplementedException
