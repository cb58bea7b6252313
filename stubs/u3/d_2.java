// Stand-in for Firebase encoders' ObjectEncoder (minified u3.d_2).
package u3;

public interface d_2<T> extends a_2<T, Object> {}
