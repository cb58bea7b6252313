package app.inject

/** Firebase's Provider (its stand-in A3.b_2), under the name the copied session publisher uses. */
typealias LazyProvider<T> = A3.b_2<T>
