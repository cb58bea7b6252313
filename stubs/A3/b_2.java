// Stand-in for Firebase's com.google.firebase.inject.Provider (minified A3.b_2; Firebase is not served here).
package A3;

public interface b_2<T> {
    T get();
}
