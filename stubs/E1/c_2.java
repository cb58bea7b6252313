// Stand-in for Google datatransport's Priority (minified E1.c_2; datatransport is not served here).
package E1;

public enum c_2 {
    DEFAULT, VERY_LOW, HIGHEST
}
