package formats

import android.text.format.DateFormat as AndroidDateFormat
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/** Date formats, each made fresh for its caller (a DateFormat is not safe to share across threads). */
object DateFormats {

    /** The stamp in a backup file's name, e.g. 2024-03-05_21-07-30. */
    @JvmStatic
    val backupFormat: DateFormat
        get() = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US)

    /** Month and day in the device's language, e.g. "Mar 5". */
    @JvmStatic
    val shortDateFormat: DateFormat
        get() = SimpleDateFormat(AndroidDateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMd"), Locale.getDefault())

    /** The month's short name, e.g. "Mar". */
    @JvmStatic
    val formatter: DateFormat
        get() = SimpleDateFormat("MMM", Locale.getDefault())
}
