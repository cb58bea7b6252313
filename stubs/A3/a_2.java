// Stand-in for Firebase's Deferred.DeferredHandler (minified A3.a_2): d(provider) is handle(provider).
package A3;

public interface a_2<T> {
    void d(b_2<T> provider);
}
