// Stand-in for Crashlytics' report sender (minified o3.c_2): h is its datatransport Transport.
package o3;

public class c_2 {
    public Object h;
}
