/*
 * Collects stateless helpers in a companion object, plus a set of instance hooks that subclasses
 * fill in. The serializer helpers work as a group: typeArgumentSerializers resolves a type's
 * argument serializers, using serializerOrThrow when a missing one must fail, and
 * createBuiltinSerializer picks a container serializer from a class and such a list. The three
 * RecyclerView scroll helpers share one empty-state guard. They measure in item counts for a
 * normal layout and in pixels for a reversed one. The index checks build their messages through
 * badPositionIndex. The package, label and locale helpers read the Context and Resources from
 * PageStack, and statusBarHeight is a shared cache that getStatusBarHeight fills lazily.
 */
package app.device

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RemoteViews
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.fragment.app.FragmentActivity
import androidx.savedstate.SavedStateRegistryOwner
import app.lifecycle.PageStack
import app.lifecycle.StringResources
import com.solviria.offscreen.R
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.widget.ScreenTimeSmallWidget
import formats.DateFormats
import androidx.recyclerview.widget.OrientationHelper
import kotlinx.serialization.SerializationException
import app.util.DateTimeUtils
import app.widget.WidgetPreferences
import app.log.LogUtils
import Y5.E_2
import Y5.Q_2
import Y5.V_2
import Y5.c0_2
import Y5.d0_2
import Y5.e0_2
import Y5.l0_2
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlin.reflect.KType
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.utils.MDUtil
import descriptors.SerialDescriptor
import rx.exceptions.CompositeException
import rx.exceptions.OnErrorFailedException
import rx.exceptions.OnErrorNotImplementedException
import serialization.KSerializer
import widget.WidgetViewConfig

abstract class AppUtils {
    companion object {

        /**
         * Any Throwable from the p6.c_2.d.a() call is printed to stderr and swallowed, so a
         * failure here never stops the caller from continuing.
         */
        @SuppressLint("CheckResult")
        @JvmStatic
        fun initRxErrorHandler() {
            try {
                p6.c_2.d.a()
            } catch (e: Throwable) {
                System.err.println("RxJavaErrorHandler threw an Exception. It shouldn't. => ${e.message}")
                e.printStackTrace()
            }
        }

        /**
         * Returns false only when the field's input type is exactly InputType.TYPE_NULL; any other
         * flags, even zero-length variations, count as having an input type.
         */
        @JvmStatic
        fun hasInputType(text: EditText): Boolean {
            return text.inputType != InputType.TYPE_NULL
        }

        /**
         * The launch uses the given activity as context, so no NEW_TASK flag is needed;
         * AppOperationActivity reads the integer back under the "type" extra key.
         */
        @JvmStatic
        fun startAppOperation(type: Int, activity: FragmentActivity) {
            val intent = Intent(activity, AppOperationActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }

        /**
         * Cache for getStatusBarHeight, where -1 means not yet resolved; a failed lookup leaves it
         * at -1, so each later call tries again.
         */
        @JvmField
        var statusBarHeight = -1
        @JvmField
        var screenWidth = -1
        @JvmField
        var screenHeight = -1

        // The callers' other names: sessionId() the app in front, setText the text-or-hide setter,
        // topInset() the status bar height.
        @JvmStatic
        fun sessionId(): String = getForegroundPackage()

        @JvmStatic
        fun setText(textView: TextView, text: CharSequence?) = setTextOrHide(textView, text)

        @JvmStatic
        fun topInset(): Int = getStatusBarHeight()

        /**
         * Alternates characters, starting with a, so a must be as long as b or one longer; "ace"
         * and "bd" give "abcde".
         */
        @JvmStatic
        fun interleave(a: String, b: String): String {
            // diff is 0 or 1 for valid input; "ab" with "abc" gives -1 and is rejected before any
            // building starts.
            val diff = a.length - b.length
            if (diff !in 0..1) {
                throw IllegalArgumentException("Invalid input received")
            }

            return buildString(a.length + b.length) {
                for (i in 0 until a.length) {
                    append(a[i])
                    if (b.length > i) {
                        append(b[i])
                    }
                }
            }
        }

        /**
         * Maps a Kotlin class to a built-in serializer by passing the already resolved serializers
         * to one of the Y5 constructors, with an integer that tells the List, HashSet and Set
         * variants apart (and the same for the two map and entry/pair groups). serializers must
         * hold one entry for the collection branches, two for the map, entry and pair branches,
         * and three for Triple. Otherwise the indexing throws IndexOutOfBoundsException. HashSet
         * and HashMap are checked as separate branches from Set and Map, so each one gets its own
         * integer.
         */
        @JvmStatic
        fun createBuiltinSerializer(kClass: KClass<*>, typeArgs: List<KType>, serializers: ArrayList<KSerializer<Any?>>): KSerializer<Any?>? {
            when  {
                kClass == Collection::class || kClass == List::class || kClass == MutableList::class ||
                        kClass == ArrayList::class -> {
                    return Y5.c_2(serializers[0], 0)
                }
                kClass == HashSet::class -> {
                    return Y5.c_2(serializers[0], 1)
                }
                kClass == Set::class || kClass == MutableSet::class || kClass == LinkedHashSet::class -> {
                    return Y5.c_2(serializers[0], 2)
                }
                kClass == HashMap::class -> {
                    return E_2(serializers[0], serializers[1], 0)
                }
                kClass == Map::class || kClass == MutableMap::class || kClass == LinkedHashMap::class -> {
                    return E_2(serializers[0], serializers[1], 1)
                }
                kClass == Map.Entry::class -> {
                    return Q_2(serializers[0], serializers[1], 0)
                }
                kClass == Pair::class  -> {
                    return Q_2(serializers[0], serializers[1], 1)
                }
                kClass == Triple::class  -> {
                    return l0_2(serializers[0], serializers[1], serializers[2])
                }
                // For arrays the element class comes from the first type argument, so typeArgs
                // must not be empty here; the cast to KClass fails if that classifier is a type
                // parameter instead of a class.
                kClass.java.isArray -> {
                    return (typeArgs[0].classifier as KClass<Any>).let { d0_2(it, serializers[0]) }
                }
                else -> {
                }
            }
            // Classes that match no branch, including all user types, fall through to V_2.d with
            // the full serializer list spread as varargs; its result, possibly null, is returned
            // as is.
            return V_2.d(kClass, *serializers.toTypedArray())
        }

        /**
         * The text comes from resolved when non-null, otherwise from the string resource at idx.
         * When there is text, both the view and its parent are made visible. The view's parent
         * must be a View, or the cast fails. When no text is found only the view is hidden, and
         * the parent keeps whatever visibility it had.
         */
        @JvmStatic
        fun populateText(host: MaterialDialog, view: TextView, stringRes: Int?, resolved: CharSequence?, idx: Int = 0,
                                 typeFace: Typeface?, color: Int? = null) {
            val text = resolved ?: MDUtil.resolveString(host, stringRes, idx)
            if (text != null) {
                (view.parent as View).visibility = View.VISIBLE

                view.visibility = View.VISIBLE
                view.text = text
                if (typeFace != null) {
                    view.typeface = typeFace
                }

                // Colour is passed on even when null; what maybeSetTextColor does with a null
                // colour is left to MDUtil.
                with(MDUtil) { view.maybeSetTextColor(host.windowContext, color) }
            } else {
                view.visibility = View.GONE
            }
        }

        /**
         * Calls X0.c_2.L with true as its last argument. A null result becomes a
         * SerializationException naming the simpleName that V_2.g gives for the type.
         */
        @JvmStatic
        fun serializerOrThrow(module: J.d_2, type: KType): KSerializer<Any?> {
            return X0.c_2.L(module, type, true)
                ?: throw SerializationException("Serializer for class '${V_2.g(type).simpleName}' is not found.\n" +
                        "Mark the class as @Serializable or provide the serializer explicitly.")
        }

        /**
         * Tries V_2.d first and only on null looks kClass up in c0_2.a_3. The unchecked cast means
         * a non-serializer value in that table would fail at its later use, not here.
         */
        @JvmStatic
        fun serializerOrNull(kClass: KClass<*>): KSerializer<Any?>? {
            return V_2.d(kClass) ?: c0_2.a_3[kClass] as KSerializer<Any?>?
        }


        /**
         * The result lists one serializer per type argument, in the same order. In lenient mode
         * one missing serializer makes the whole result null. In strict mode the first missing one
         * throws through serializerOrThrow.
         */
        @JvmStatic
        fun typeArgumentSerializers(module: J.d_2, typeArguments: List<KType>, failOnMissingTypeArgSerializer: Boolean): ArrayList<KSerializer<Any?>>? {
            if (!failOnMissingTypeArgSerializer) {
                return typeArguments.mapTo(ArrayList<KSerializer<Any?>>(typeArguments.size)) {
                    // mapTo is inline, so this return leaves typeArgumentSerializers itself, so no
                    // partial list is ever returned.
                    X0.c_2.L(module, it, false) ?: return null
                }
            }
            return typeArguments.mapTo(ArrayList<KSerializer<Any?>>(typeArguments.size))  { serializerOrThrow(module, it) }
        }

        /**
         * Stores the owner as the view's tag under the androidx saved-state owner id, which
         * view-tree lookups read; passing null clears it.
         */
        @JvmStatic
        @JvmName("setViewTreeSavedStateOwner")
        fun setViewTreeSavedStateOwner(view: View, savedStateRegistryOwner: SavedStateRegistryOwner?) {
            view.setTag(androidx.savedstate.R.id.view_tree_saved_state_registry_owner, savedStateRegistryOwner)
        }

        /**
         * Same tag mechanism as setViewTreeSavedStateOwner, under the androidx back-pressed
         * dispatcher owner id; the owner here must not be null.
         */
        @JvmStatic
        fun setOnBackPressedDispatcherOwner(view: View, dispatcherOwner: OnBackPressedDispatcherOwner) {
            view.setTag(androidx.activity.R.id.view_tree_on_back_pressed_dispatcher_owner, dispatcherOwner)
        }

        /**
         * Null and "" both hide the view. The old text is not cleared when hiding, so it reappears
         * if the view is later made visible by other code.
         */
        @JvmStatic
        fun setTextOrHide(textView: TextView, text: CharSequence?) {
            if (text.isNullOrEmpty()) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.VISIBLE
                textView.text = text
            }
        }


        /**
         * Writes under the same extras keys that EditorInfoCompat uses for surrounding text, so an
         * input method reading through EditorInfoCompat sees these values. The extras bundle is
         * created on first use and then reused, so existing entries are kept.
         */
        @JvmStatic
        fun putSurroundingText(outAttrs: EditorInfo, text: CharSequence?, headIndex: Int, endIndex: Int) {
            if (outAttrs.extras == null) {
                outAttrs.extras = Bundle()
            }

            // Copying into a SpannableStringBuilder stores a snapshot, so later edits to the
            // caller's text do not change what the editor reports; a null text is stored as null.
            val newText = text?.let { SpannableStringBuilder(it) }
            outAttrs.extras!!.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", newText)
            outAttrs.extras!!.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", headIndex)
            outAttrs.extras!!.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", endIndex)
        }

        /**
         * A null or empty list returns normally. Otherwise this method always throws.
         */
        @JvmStatic
        fun throwIfErrors(errors: ArrayList<Throwable>?) {
            if (!errors.isNullOrEmpty()) {
                if (errors.size == 1) {
                    val error = errors[0]
                    // A single unchecked throwable is rethrown as is. A single checked one is
                    // wrapped in RuntimeException. Two or more are passed together to CompositeException.
                    if (error is RuntimeException) {
                        throw error
                    } else if (error is Error) {
                        throw error
                    } else {
                        throw RuntimeException(error)
                    }
                } else {
                    throw CompositeException(errors)
                }
            }
        }

        /**
         * Rethrows only the listed throwable types; every other throwable returns normally, so the
         * caller still has to handle it.
         */
        @JvmStatic
        fun rethrowFatal(e: Throwable) {
            if (e is OnErrorNotImplementedException) {
                throw e
            } else if (e is OnErrorFailedException) {
                throw e
            } else if (e is StackOverflowError) {
                throw e
            } else if (e is VirtualMachineError) {
                throw e
            } else if (e is ThreadDeath) {
                throw e
            } else if (e is LinkageError) {
                throw e
            }
        }

        /**
         * Rebuilds the small screen-time widget from saved data and attaches two click targets. If
         * loadWidgetData returns null the method returns early and the widget keeps its previous
         * views.
         */
        @JvmStatic
        fun updateScreenTimeWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val widgetData = WidgetPreferences.loadWidgetData() ?: return

            val views = RemoteViews(context.packageName, R.layout.screen_time_small_widget)
            // The item binds itself into views; 21 is passed to WidgetViewConfig as is.
            widgetData.progressDataItem1.bind(views, WidgetViewConfig(21))
            val intent = Intent(context, ScreenTimeSmallWidget::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
            }
            // Using appWidgetId as the request code keeps each widget's refresh PendingIntent
            // distinct. The broadcast carries only this id, so a tap refreshes just the widget
            // that was tapped. FLAG_IMMUTABLE is required on newer Android versions when creating
            // PendingIntents.
            val pendingIntent = PendingIntent.getBroadcast(
                context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.refresh_button, pendingIntent)
            // Request code 0 is shared by all widgets, which is fine because every one opens the
            // same MainActivity intent.
            val openAppIntent = PendingIntent.getActivity(context, 0,
                Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.widget_container, openAppIntent)
            appWidgetManager.updateAppWidget(appWidgetId, views)

        }

        /**
         * Valid indexes run from 0 up to size - 1, so index 3 with size 3 fails. A negative size
         * only raises IllegalArgumentException when the index is non-negative and out of range; a
         * negative index is reported first.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            // The message is built by X0.c_2.R from a %s template and its arguments; index 5 with
            // size 3 takes the "must be less than size" branch.
            val message = if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                X0.c_2.R("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                X0.c_2.R("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        /**
         * Unlike checkElementIndex, index == size passes, so with size 3 the valid positions are 0
         * through 3.
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex("index", index, size))
            }
        }

        /**
         * Accepts start <= end within 0..size, where start == end is an empty range. Start is
         * checked first: start 6 with size 5 reports the start index. Start 2, end 1, size 5 has
         * both in range and reports end before start.
         */
        @JvmStatic
        fun checkStartEndIndices(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start in 0..size) {
                        if (end in 0..size) {
                            X0.c_2.R("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            badPositionIndex("end index", end, size)
                        }
                    } else {
                        badPositionIndex("start index", start, size)
                    }
                )
            }
        }

        /**
         * Called only for out-of-range positions. A negative index is reported before the size is
         * checked, and a negative size throws IllegalArgumentException instead of returning a
         * message.
         */
        @JvmStatic
        fun badPositionIndex(desc: String, index: Int, size: Int): String {
            return when {
                index < 0 -> {
                    X0.c_2.R("%s (%s) must not be negative", desc, index)
                }

                size < 0 -> {
                    throw IllegalArgumentException("negative size: $size")
                }

                else -> {
                    X0.c_2.R("%s (%s) must not be greater than size (%s)", desc, index, size)
                }
            }
        }

        /**
         * An empty layout, empty adapter or a missing edge child gives 0.
         */
        @JvmStatic
        fun countItemsBetween(state: RecyclerView.State, helper: OrientationHelper, startChild: View?, endChild: View?, layoutManager: RecyclerView.LayoutManager, reverseLayout: Boolean): Int {
            if (layoutManager.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null) {
                return 0
            }
            // Normal layout returns an inclusive item count, so positions 4 and 9 give 6. Reversed
            // layout instead returns the pixel span from the start child's start to the end
            // child's end, capped at the helper's total space.
            return if (!reverseLayout) {
                Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
            } else {
                val diff = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)
                val laidOutArea = helper.totalSpace
                Math.min(laidOutArea, diff)
            }
        }

        /**
         * Normal layout returns a count of items, and reversed layout converts that count to
         * pixels.
         */
        @JvmStatic
        fun getScrollOffsetBetween(state: RecyclerView.State, helper: OrientationHelper, startChild: View?, endChild: View?, layoutManager: RecyclerView.LayoutManager, reverseLayout: Boolean, fromEnd: Boolean): Int {
            if (layoutManager.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null) {
                return 0
            }
            val minPosition: Int = Math.min(
                layoutManager.getPosition(startChild),
                layoutManager.getPosition(endChild))
            val maxPosition: Int = Math.max(
                layoutManager.getPosition(startChild),
                layoutManager.getPosition(endChild))
            // With fromEnd, this counts positions after the larger one. A state.itemCount of 100 and a
            // larger position of 40 give 59. Otherwise it is the smaller position. Both forms are
            // floored at 0.
            val itemsBefore = if (fromEnd) Math.max(0, state.itemCount - maxPosition - 1) else Math.max(0, minPosition)
            if (!reverseLayout) {
                return itemsBefore
            }
            // The visible span is divided by the number of items in it to get an average row size.
            // Multiplying itemsBefore by it estimates the pixels above. Adding how far the start
            // child sits before startAfterPadding accounts for a partly scrolled first child.
            // Example: 300 pixels over positions 10 to 12 is 100 per row; itemsBefore 10, padding
            // 0 and start -40 give 1040.
            val laidOutArea = Math.abs(helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild))
            val itemRange: Int = Math.abs(layoutManager.getPosition(startChild) -
                layoutManager.getPosition(endChild)) + 1
            val avgSizePerRow = laidOutArea.toFloat() / itemRange
            return Math.round(itemsBefore * avgSizePerRow + (helper.startAfterPadding - helper.getDecoratedStart(startChild)))
        }

        /**
         * Returns 0 under the same empty guard as the other two scroll helpers. Its units match
         * getScrollOffsetBetween: items for a normal layout, estimated pixels for a reversed one.
         */
        @JvmStatic
        fun getScrollExtent(state: RecyclerView.State, helper: OrientationHelper, startChild: View?, endChild: View?, layoutManager: RecyclerView.LayoutManager, reverseLayout: Boolean): Int {
            if (layoutManager.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null) {
                return 0
            }
            if (!reverseLayout) {
                return state.itemCount
            }
            val laidOutArea = (helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)).toFloat()
            val itemRange: Int = Math.abs(layoutManager.getPosition(startChild) -
                layoutManager.getPosition(endChild)) + 1
            // With 300 over 3 items and a state.itemCount of 50, the result is 5000.
            return (laidOutArea / itemRange * state.itemCount).toInt()
        }

        /**
         * Copies into a new array of newLength, truncating or padding with 0f: [1,2,3] becomes
         * [1,2,3,0,0] for 5 and [1,2] for 2. A negative newLength throws IllegalArgumentException.
         */
        @JvmStatic
        fun copyOfFloats(original: FloatArray, newLength: Int): FloatArray {
            if (newLength < 0)
                throw IllegalArgumentException()
            val length: Int = original.size
            if (length < 0)
                throw ArrayIndexOutOfBoundsException()
            val copy = FloatArray(newLength)
            System.arraycopy(original, 0, copy, 0, kotlin.comparisons.minOf(length, newLength))
            return copy
        }

        /**
         * Parse the Path from the pathData in the string representation. Using the following format:
         * M 0,20 L 10 10
         * Each letter other than "e" and "E" starts a command.
         * The delimiters are: space, "," and "-"
         *
         * @param pathData The string representing a path.
         * @return The node array parsed from the pathData.
         */
        @JvmStatic
        fun parsePathData(pathData: String): Array<E.f_2> {
            // start marks the current command letter and end scans for the next one. Empty input
            // gives an empty array, and a lone "z" yields one node with no numbers.
            val list = mutableListOf<E.f_2>()

            var start = 0
            var end = 1

            while (end < pathData.length) {
                // advance to the next command letter; e/E belong to exponents
                while (end < pathData.length) {
                    val c = pathData[end]
                    // The products are at most zero only when c lies within A..Z or a..z, so this
                    // stops at any ASCII letter except the exponent letters; "M 0,20 L 10 10"
                    // splits into "M 0,20" and "L 10 10".
                    if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                        break
                    }
                    end++
                }
                // Leading and trailing characters up to space, including control characters, are
                // dropped, and a segment left empty creates no node.
                val s = pathData.substring(startIndex = start, endIndex = end).trim {it <= ' '}
                if (s.isNotEmpty()) {
                    val element: FloatArray
                    if (s[0] != 'z' && s[0] != 'Z') {
                        try {
                            // A segment cannot hold more numbers than characters, so s.length is a
                            // safe upper bound; copyOfFloats later trims to count.
                            val results = FloatArray(s.length)
                            var count = 0
                            val totalLength = s.length
                            // Index 0 is the command letter, so numbers are read from index 1.
                            var startPosition = 1
                            while (startPosition < totalLength) {
                                var isExponential = false
                                var secondDot = false
                                var foundSeparator = false
                                var endWithNegOrDot = false
                                var currentIndex = startPosition
                                while (currentIndex < s.length) {
                                    val currentChar = s[currentIndex]
                                    if (currentChar == ' ') {
                                        isExponential = false
                                        foundSeparator = true
                                    } else if (currentChar == 'E' || currentChar == 'e') {
                                        isExponential = true
                                    } else {
                                        val isPrevExponential = isExponential
                                        isExponential = false
                                        when (currentChar) {
                                            ',' -> foundSeparator = true
                                            '-' -> if (currentIndex != startPosition && !isPrevExponential) {
                                                foundSeparator = true
                                                endWithNegOrDot = true
                                            }
                                            '.' -> if (!secondDot) {
                                                secondDot = true
                                            } else {
                                                foundSeparator = true
                                                endWithNegOrDot = true
                                            }
                                        }
                                    }
                                    if (foundSeparator) {
                                        break
                                    }
                                    currentIndex++
                                }
                                // Back-to-back separators such as ", " produce an empty span,
                                // which is skipped instead of parsed.
                                if (startPosition < currentIndex) {
                                    results[count] = s.substring(startPosition, currentIndex).toFloat()
                                    count++
                                }
                                // When the number ended at a minus or dot, that character starts
                                // the next number, so the scan resumes on it instead of skipping
                                // it.
                                startPosition = if (endWithNegOrDot) currentIndex else currentIndex + 1
                            }
                            element = copyOfFloats(results, count)
                        } catch (e: NumberFormatException) {
                            throw RuntimeException("error in parsing \"$s\"", e)
                        }
                    } else {
                        // Close-path commands take no numbers, so any characters after z or Z are
                        // ignored.
                        element = FloatArray(0)
                    }
                    // One E.f_2 is built from the command character and its parsed numbers; a
                    // NumberFormatException above is rethrown with the failing segment in the
                    // message.
                    list.add(E.f_2(s[0], element))
                }
                start = end
                end ++
            }

            // A single letter left over at the very end of pathData is never processed by the
            // loop, so it is added here with no numbers; for "M0 0z" this adds the z node.
            if ((end - start == 1) && start < pathData.length) {
                list.add(E.f_2(pathData[start], FloatArray(0)))
            }

            return list.toTypedArray()
        }

        /**
         * Builds a new array of the same size, passing each source element to the one-argument
         * E.f_2 constructor, so the new array never shares slots with source.
         */
        @JvmStatic
        fun deepCopyPathData(source: Array<E.f_2>): Array<E.f_2> {
            return Array(source.size) { E.f_2(source[it]) }
        }

        /**
         * When the descriptor is nullable the value, even null, goes straight to encoder.q.
         * Otherwise a null value goes to encoder.l() and a non-null value goes to encoder.q.
         */
        @JvmStatic
        fun encodeNullableValue(encoder: X5.d_2, serializer: KSerializer<Any?>, value: Any?) {
            if (serializer.descriptor.isNullable) {
                encoder.q(serializer, value)
            } else {
                if (value == null) {
                    encoder.l()
                } else {
                    encoder.q(serializer, value)
                }
            }
        }

        /**
         * An unknown or uninstalled package is reported through LogUtils and yields null; other
         * exceptions propagate.
         */
        @JvmStatic
        fun getAppIcon(pkgName: String): Drawable? {
            return try {
                val packageManager = PageStack.getContext().packageManager
                val packageInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)
                packageManager.getApplicationIcon(packageInfo)
            } catch (e: PackageManager.NameNotFoundException) {
                LogUtils.reportError(e)
                null
            }
        }

        /**
         * Unlike getAppIcon, a missing package returns "" without any report, so callers cannot
         * tell it from an empty label.
         */
        @JvmStatic
        fun getAppLabel(pkgName: String): String {
            return try {
                val packageManager = PageStack.getContext().packageManager
                val packageInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)
                packageManager.getApplicationLabel(packageInfo).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
        }

        /**
         * Unwraps e0_2 layers through their a field until it reaches a W5.b_2, whose b is
         * returned. Any other descriptor type at any depth gives null.
         */
        @JvmStatic
        fun findRootClass(descriptor: SerialDescriptor): KClass<*>? {
            return when (descriptor) {
                is W5.b_2 -> descriptor.b
                is e0_2 -> findRootClass(descriptor.a)
                else -> null
            }
        }

        /**
         * Range 0 formats the single date and 1 its week day. Range 2 spans the week without
         * years, 3 spans the month with the year on the start only, and any other range gives "".
         */
        @JvmStatic
        fun formatDate(date: Date, range: Int): String {
            return when (range) {
                0 -> DateTimeUtils.formatDate(date, false)
                1 -> DateTimeUtils.getWeekDay(date, range)
                2 -> {
                    val startDate = DateTimeUtils.getStartDateOfWeek(date)
                    val endDate = DateTimeUtils.getEndDateOfWeek(date)
                    "${formatDateText(startDate, false)} ~ ${formatDateText(endDate, false)}"
                }
                3 -> {
                    val startDate = DateTimeUtils.getStartDateOfMonth(date)
                    val endDate = DateTimeUtils.getEndDateOfMonth(date)
                    "${formatDateText(startDate, true)} ~ ${formatDateText(endDate, false)}"
                }
                else -> {""}
            }

        }

        /**
         * Lists packages with an activity that accepts ACTION_DIAL. On Android 11 and later,
         * package visibility rules can hide apps from this query unless the manifest declares
         * them.
         */
        @SuppressLint("QueryPermissionsNeeded")
        @JvmStatic
        fun getDialerApps(): ArrayList<String> {
            val intent = Intent(Intent.ACTION_DIAL)
            return queryActivityPackages(intent)
        }

        /**
         * Reads the platform emoji consistency set by reflection, so on platforms without that
         * class or method, and on any other reflective failure, the result is an empty set.
         */
        @JvmStatic
        fun emojiConsistencySet(): Set<Any> {
            return try {
                val clazz = Class.forName("android.text.EmojiConsistency")
                val getEmojiConsistencySet = clazz.getMethod("getEmojiConsistencySet")
                // The method is static, so it is invoked with a null receiver; a null result also
                // gives an empty set.
                val result = getEmojiConsistencySet.invoke(null) ?: return emptySet()
                val set = result as Set<Any>
                // only a set made entirely of code point arrays is accepted
                if (set.all { it is IntArray }) set else emptySet()
            } catch (e: Throwable) {
                emptySet()
            }
        }

        /**
         * Lists packages whose activities answer ACTION_MAIN with CATEGORY_HOME, found through
         * queryActivityPackages.
         */
        @JvmStatic
        fun getHomeLaunchers(): ArrayList<String> {
            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
            }
            return queryActivityPackages(intent)
        }

        /**
         * 格式化日期文本
         *
         * @param date 日期
         * @param includeYear 是否包含年份
         * @return 日期文本
         */
        @JvmStatic
        fun formatDateText(date: Date, includeYear: Boolean): String {
            val calendar = Calendar.getInstance()
            calendar.time = date

            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH) + 1 // 月份从0开始，所以加1
            val year = calendar.get(Calendar.YEAR)

            // Only the language of the first configured locale is compared, so every Chinese
            // region uses the number-and-unit format. That format puts year, month and day numbers
            // each before its localized unit word. Other languages use the short date format, with
            // ", " and the year appended when includeYear is set.
            val currentLocale = PageStack.getResources().configuration.locales[0]

            if (TextUtils.equals(currentLocale.language, Locale.CHINA.language)) {
                return "${if (includeYear) "$year ${StringResources.getString(R.string.time_year)} " else ""}$month ${StringResources.getString(R.string.time_month)} $day ${StringResources.getString(
                    R.string.time_day)}"
            } else {
                val dateString = DateFormats.shortDateFormat.format(date)
                return "$dateString${if (includeYear) ", $year" else ""}"
            }
        }

        /**
         * A null default SMS package gives an empty list, otherwise a one-element list.
         */
        @JvmStatic
        fun getDefaultSmsPackages(): List<String> {
            return Telephony.Sms.getDefaultSmsPackage(PageStack.getContext())?.let { listOf(it) } ?: emptyList()
        }


        /**
         * Resolves the internal status_bar_height dimension id by reflection once and caches the
         * pixel size in statusBarHeight. If the class or field cannot be read, the id stays null
         * and the !! throws inside the outer try. That is printed, the cache stays at -1, and -1
         * is returned.
         */
        @JvmStatic
        fun getStatusBarHeight(): Int {
            if (AppUtils.statusBarHeight < 0) {
                try {
                    var statusBarHeightId: Any? = null
                    try {
                        val dimenClass = try {
                            Class.forName("com.android.internal.R\$dimen")
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                            null
                        }
                        if (dimenClass != null) {
                            val field = dimenClass.getDeclaredField("status_bar_height")
                            field.isAccessible = true
                            statusBarHeightId = field.get(null)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    AppUtils.statusBarHeight = StringResources.getDimensionPixelSize(statusBarHeightId!!.toString().toInt())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return AppUtils.statusBarHeight
        }

        /**
         * A HashSet collapses packages that have several matching activities into one entry.
         * MATCH_DEFAULT_ONLY limits matches to activities in CATEGORY_DEFAULT. The deduplicated
         * list is then passed through r5.C_2.m and that result is returned.
         */
        @JvmStatic
        fun queryActivityPackages(intent: Intent): ArrayList<String> {
            val packages = HashSet<String>()
            val resolveInfos = PageStack.getContext().packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (info in resolveInfos) {
                packages.add(info.activityInfo.packageName)
            }

            return r5.C_2.m(ArrayList(packages))
        }

        /**
         * Walks usage events of the last hour and returns the package of the latest
         * MOVE_TO_FOREGROUND event. It returns "" when there are no events, when the usage stats
         * service or its events are unavailable, or when any exception is reported through
         * LogUtils.
         */
        @JvmStatic
        fun getForegroundPackage(): String {
            return try {
                // The window ends ten seconds after now, so events logged while the query runs
                // still fall inside the range.
                val endTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10)
                val usageStatsManager = PageStack.getContext().getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
                    ?: return ""

                val usageEvents = usageStatsManager.queryEvents(
                    endTime - TimeUnit.HOURS.toMillis(1), endTime) ?: return ""

                val event = UsageEvents.Event()
                var currentPackage = ""

                // Events arrive in time order and one Event object is reused, so each match
                // overwrites currentPackage and the last one wins.
                while (usageEvents.hasNextEvent()) {
                    usageEvents.getNextEvent(event)
                    if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        currentPackage = event.packageName
                    }
                }

                currentPackage
            } catch (e: Exception) {
                LogUtils.reportError(e)
                ""
            }
        }

        /**
         * Builds a UUID string from two hash codes: one from a seed based on build properties and
         * one from the device serial. The same build values always give the same id.
         */
        @JvmStatic
        fun getDeviceId(): String {
            // Each length modulo 10 is one digit, so the seed is always "35" followed by seven
            // digits; a BOARD of length 12 adds "2".
            val seed = "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +
                Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10
            return try {
                // A null serial uses 0 as the low half. If the reflective read throws, the hash of
                // the literal "serial" is used instead.
                val serial = Build::class.java.getField("SERIAL")[null]?.toString()
                UUID(seed.hashCode().toLong(), (serial?.hashCode() ?: 0).toLong()).toString()
            } catch (e: java.lang.Exception) {
                UUID(seed.hashCode().toLong(), "serial".hashCode().toLong()).toString()
            }
        }
    }

    /**
     * Defaults to 0 for subclasses that do not override it; onViewSelected likewise defaults to
     * doing nothing.
     */
    open fun getRange(): Int {
        return 0
    }

    open fun onViewSelected(view: View, index: Int) {}

    /**
     * Every concrete subclass must implement each abstract hook from here down to clampVertical,
     * including the three compare-and-set methods that take s.* types.
     */
    abstract fun onStateChanged(state: Int)

    abstract fun onViewPositionChanged(view: View, x: Int, y: Int)

    abstract fun onViewReleased(view: View, xVelocity: Float, yVelocity: Float)

    abstract fun setNext(node: s.g_2?, next: s.g_2?)

    abstract fun setThread(node: s.g_2?, thread: Thread?)

    abstract fun tryCapture(view: View, pointerId: Int): Boolean

    abstract fun compareAndSetListener(future: s.h, expect: s.d_2?, update: s.d_2?): Boolean

    abstract fun compareAndSetValue(future: s.h, expect: Any?, update: Any?): Boolean

    abstract fun compareAndSetWaiter(future: s.h, expect: s.g_2?, update: s.g_2?): Boolean

    abstract fun clampHorizontal(child: View, left: Int): Int

    abstract fun clampVertical(child: View, top: Int): Int

    /**
     * Defaults to 0 for any child unless a subclass overrides it.
     */
    open fun getViewRange(child: View): Int {
        return 0
    }
}
