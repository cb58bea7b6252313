// Stand-in for Firebase's DelegatingScheduledFuture completer (minified d3.h): i sets the value, j the failure.
package d3;

public interface h<V> {
    boolean i(V value);

    boolean j(Throwable failure);
}
