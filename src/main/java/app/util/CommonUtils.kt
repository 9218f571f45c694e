/*
 * A set of unrelated helpers. The class itself serves Crashlytics by trimming long stack traces,
 * serves Glide as a lifecycle that is always started and as a GIF encoder that writes the source
 * bytes, and serves AndroidX as a window-insets listener that passes insets through. The companion
 * holds static helpers with no fields: unit and rounding conversions, byte escaping, a one-step
 * SQL runner, a locale-specific string lookup, a date packed into an integer and unpacked again,
 * an animator-set padding step and a preferences DataStore factory. Each helper works only on its
 * arguments, so calls can come in any order.
 */
package app.util

import app.coroutines3.BaseGuideLanguageActivity
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.database.SQLException
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.protobuf.ByteString
import androidx.sqlite.SQLiteConnection
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.bumptech.glide.util.ByteBufferUtil
import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CommonUtils : StackTraceTrimmingStrategy, Lifecycle, ResourceEncoder<GifDrawable>, OnApplyWindowInsetsListener {

    // Keeps the first and last 512 frames of traces longer than 1024 frames.
    override fun getTrimmedStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of up to 1024 frames come back as the same array, not a copy.
        if (elements.size <= 1024) {
            return elements
        }
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        // For 1025 frames this keeps indices 0–511 and 513–1024 and drops only frame 512; longer
        // traces lose the whole middle.
        System.arraycopy(elements, 0, trimmed, 0, 512)
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        // The two copies fill all 1024 slots, so the cast hides no null entries.
        @Suppress("UNCHECKED_CAST")
        return trimmed as Array<StackTraceElement>
    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        // SOURCE makes Glide cache the original undecoded bytes, which is what encode writes.
        return EncodeStrategy.SOURCE
    }

    override fun addListener(listener: LifecycleListener) {
        // Listeners are started at once, and removeListener does nothing, so this lifecycle
        // behaves as permanently started.
        listener.onStart()
    }

    override fun encode(data: Resource<GifDrawable>, file: File, options: Options): Boolean {
        val drawable = data.get()
        return try {
            // asReadOnlyBuffer gives a view with its own position, so writing the file leaves the
            // drawable's buffer position untouched.
            ByteBufferUtil.toFile(drawable.buffer.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // A failure is reported by returning false; the warning is logged only when the
            // GifEncoder tag allows WARN.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun removeListener(listener: LifecycleListener) {}

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Nothing is consumed or changed.
        return insets
    }

    companion object {

        @JvmStatic
        fun Throwable.addSuppressedSafely(exception: Throwable) {
            // Throwable.addSuppressed throws IllegalArgumentException when passed itself, so
            // self-suppression is skipped.
            if (this !== exception)
                addSuppressed(exception)
        }

        @JvmStatic
        fun Context.dpToPx(dpValue: Float, fixed: Boolean): Int {
            if (fixed) {
                // With fixed set the value is truncated and not scaled, e.g. 10.7 gives 10.
                return dpValue.toInt()
            } else {
                // 当前屏幕密度因子
                val scale = resources.displayMetrics.density
                // The +0.5f rounds to the nearest pixel: at density 2.75, 10dp gives 27.5 + 0.5 =
                // 28.
                return (dpValue * scale + 0.5f).toInt()

            }
        }

        @JvmStatic
        fun ByteString.escapeBytes(): String {
            val builder = StringBuilder(size())
            for (i in 0 until size()) {
                // toInt sign-extends, so bytes 0x80–0xFF arrive negative, fail the printable-range
                // check and take the octal branch.
                when (val b = byteAt(i).toInt()) {
                    '"'.code -> builder.append("\\\"")
                    '\''.code -> builder.append("\\'")
                    '\\'.code -> builder.append("\\\\")
                    '\u0007'.code -> builder.append("\\a")
                    '\b'.code -> builder.append("\\b")
                    '\u000c'.code -> builder.append("\\f")
                    '\n'.code -> builder.append("\\n")
                    '\r'.code -> builder.append("\\r")
                    '\t'.code -> builder.append("\\t")
                    '\u000b'.code -> builder.append("\\v")
                    else -> // Printable ASCII characters are appended as they are.
                        if (b >= 32 && b <= 126) {
                            builder.append(b.toChar())
                        } else { // All other characters are represented in octal, e.g. \XYZ
                            builder.append('\\')
                            // The masks 3, 7 and 7 keep only the low eight bits, so a negative b
                            // still yields three octal digits: byte 0xFF (b = -1) becomes \377 and
                            // byte 0x01 becomes \001.
                            builder.append((((b ushr 6) and 3) + '0'.code).toChar())
                            builder.append((((b ushr 3) and 7) + '0'.code).toChar())
                            builder.append(((b and 7) + '0'.code).toChar())
                        }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun SQLiteConnection.executeSql(sql: String) {
            // step runs once, so a statement that returns rows advances only to its first row; use
            // closes the statement even when step throws.
            prepare(sql).use { dbStatement ->
                dbStatement.step()
            }
        }

        @JvmStatic
        fun getLocalizedText(locale: Locale, stringResId: Int, activity: BaseGuideLanguageActivity): String {
            // Copying the configuration leaves the activity's own resources in their locale; only
            // the derived context answers in locale.
            val configuration = Configuration(activity.resources.configuration)
            configuration.setLocale(locale)
            val localizedContext = activity.createConfigurationContext(configuration)
            return localizedContext.getText(stringResId).toString()
        }

        @JvmStatic
        fun getCurrentDateInt(): Int {
            // The day is read in the fixed GMT+8 zone, not the device zone, so near midnight it
            // can differ from the local calendar day.
            val gmt8TimeZone = TimeZone.getTimeZone("GMT+8")
            val calendar = Calendar.getInstance(gmt8TimeZone)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar[Calendar.MONTH] + 1 // 注意：月份是從0開始的
            val day = calendar[Calendar.DATE]
            // The fifth day of the third month of year Y gives Y0305; as long as years are
            // positive, packed values sort in date order.
            return year * 10000 + month * 100 + day
        }


        @JvmStatic
        fun dateIntToMillis(dateInt: Int): Long {
            val calendar = Calendar.getInstance()
            val year = dateInt / 10000
            // This unpacks the getCurrentDateInt layout: for an int ending in 0305, the month is 3
            // - 1 = 2 and the day is 5.
            val month = (dateInt %10000)/100 - 1 // Month is 0-based in Calendar
            val day = dateInt % 100
            // Only year, month and day change; the time of day stays that of the moment
            // getInstance ran, in the device zone.
            calendar.set(year, month, day)
            return calendar.timeInMillis
        }

        /**
         * Zero is InputType.TYPE_NULL, so this is false for an EditText that has no keyboard input
         * type.
         */
        @JvmStatic
        val EditText.hasInputType: Boolean
            get() = inputType != 0

        /**
         * Plays the animators together, with an empty animator put first that lasts as long
         * as the longest child including its start delay.
         */
        @JvmStatic
        fun playAfterLongest(animation: AnimatorSet, playAfter: ArrayList<Animator>) {
            // Find the longest start delay plus duration.
            var longest = 0L
            for (animator in playAfter) {
                // Children with delay 100 + duration 300 and delay 0 + duration 350 give longest =
                // 400.
                val duration = animator.startDelay + animator.duration
                if (duration > longest) {
                    longest = duration
                }
            }
            // ofInt(0, 0) changes no value; its only effect is its duration, which is 0 ms for an
            // empty list.
            val delayAnimator = ValueAnimator.ofInt(0, 0).apply {
                duration = longest
            }

            // Add the delay "animator" as the first animator to the set.
            playAfter.add(0, delayAnimator)

            // The caller's list is changed in place and now starts with the delay animator.
            animation.playTogether(playAfter)
        }

        /**
         * Uses no migrations and a scope on Dispatchers.IO, whose SupervisorJob keeps one failed
         * child from cancelling the others; each call builds a new scope.
         */
        @JvmStatic
        fun preferencesDataStore(
            fileName: String,
            corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null
        ): ReadOnlyProperty<Context, DataStore<Preferences>> =
            androidx.datastore.preferences.preferencesDataStore(fileName, corruptionHandler, { emptyList() },
                CoroutineScope(Dispatchers.IO + SupervisorJob()))

        @JvmStatic
        fun roundToIntSafe(value: Double): Int {
            return when {
                // NaN has no integer value, so it is rejected; infinities fall into the clamps
                // below.
                value.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
                // Clamping first keeps Math.round's Long within Int range: 3e10 gives
                // Int.MAX_VALUE, 2.5 rounds to 3 and -2.5 rounds to -2.
                value > Int.MAX_VALUE -> Int.MAX_VALUE
                value < Int.MIN_VALUE -> Int.MIN_VALUE
                else -> Math.round(value).toInt()
            }
        }

        // Returns the one-based value whose zero-based position equals the ordinal, else 1.
        @JvmStatic
        fun findOneBasedValue(ordinal: Int): Int {
            // Ordinal 0 gives 1, 1 gives 2 and 2 gives 3; any other value, e.g. 5 or -1, falls
            // through to 1.
            val values = intArrayOf(1, 2, 3)
            for (value in values) {
                if (value - 1 == ordinal) {
                    return value
                }
            }
            return 1
        }

        @JvmStatic
        fun roundFloatToInt(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            } else {
                // Math.round(Float) returns Int and saturates, so infinities give Int.MAX_VALUE or
                // Int.MIN_VALUE; 2.5f gives 3.
                return Math.round(value)
            }
        }

        @JvmStatic
        fun throwSqlException(errorCode: Int, message: String?): Nothing {
            val builder = StringBuilder()
            builder.append("Error code: $errorCode")
            // Code 5 with message busy gives "Error code: 5, message: busy"; a null message gives
            // just "Error code: 5".
            if (message != null) {
                builder.append(", message: $message")
            }
            // The Nothing return type lets callers use this call as an expression that never
            // completes normally.
            throw SQLException(builder.toString())
        }

        /** The speed-alert limit of the mode, in the selected unit (the per-mode limit speed). */
        @JvmStatic
        fun getSpeedThreshold(mode: speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum): Int =
            app.datastore2.getDefaultLimitSpeed(mode)
    }
}
