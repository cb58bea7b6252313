// Stand-in for Firebase's CustomThreadFactory (minified d3.a_2): the thread priority (c) and StrictMode policy (d).
package d3;

import android.os.StrictMode;

public class a_2 {
    public int c;
    public StrictMode.ThreadPolicy d;
}
