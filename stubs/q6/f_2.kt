// Minified RxJava 1 name pointed at the real class: q6.f_2 is rx.schedulers.Schedulers (its c.b is computation()).
package q6

typealias f_2 = rx.schedulers.Schedulers
