// Stand-in for androidx.profileinstaller's Handler28Impl (minified w0.h): a(looper) makes an async Handler.
package w0;

import android.os.Handler;
import android.os.Looper;

public class h {
    public static Handler a(Looper looper) {
        return Handler.createAsync(looper);
    }
}
