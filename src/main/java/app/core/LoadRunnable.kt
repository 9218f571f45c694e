package app.core

import android.content.Context
import android.os.Trace
import android.view.View
import app.config.AppConfig
import app.datastore.RatingState
import app.emoji.MetadataReader
import app.profile.ProfileExecutor
import app.trace.TraceLabels
import app.tts.TtsInitializer
import app.typeface.FontFileUtils
import app.typeface.TypefaceHelper
import app.widget.ParentViewGroup
import androidx.appcompat.widget.StarCheckView
import androidx.appcompat.widget.Toolbar
import androidx.profileinstaller.c_2
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideFragment2New
import java.nio.MappedByteBuffer
import java.util.Locale

/**
 * As in the other dispatcher, kind selects the cast and the action. Any kind above 7 treats target
 * as a Toolbar.
 */
class LoadRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                (target as BaseSupportFragment).getSupportDelegate()
                return
            }

            1 -> {
                c_2.b(
                    target as Context,
                    ProfileExecutor(),
                    c_2.a,
                    false
                )
                return
            }

            2 -> {
                val parent = target as ParentViewGroup
                val flashView = ParentViewGroup.bindingOf(parent).flashView
                flashView.visibility = View.VISIBLE
                val flowLineView = ParentViewGroup.bindingOf(parent).flowLineView
                flowLineView.visibility = View.GONE
                ParentViewGroup.bindingOf(parent).flashView.startAnimations()
                return
            }

            3 -> {
                val state = target as RatingState
                val list = state.starViews
                // The reset runs only when no star is selected, meaning selectedIndex is negative.
                // A null list skips it.
                if (list != null && state.selectedIndex < 0) {
                    state.animating = false
                    for (starView: StarCheckView? in list) {
                        if (starView != null) {
                            starView.setCheck(false)
                        }
                    }
                    // For n stars this covers 0 to n-1, so 5 stars give 0 to 4. An empty list
                    // passes the range 0 to -1.
                    state.checkRange(0, list.size - 1, true)
                }
                return
            }

            4 -> {
                androidx.activity.j_2.a(target as androidx.activity.j_2)
                return
            }

            5 -> {
                val loader = target as androidx.emoji2.text.n_2.b_2
                // A null h ends the task early. h is read again under the same lock before each
                // callback, rather than reusing this check.
                synchronized(loader.d) {
                    if (loader.h == null) {
                        return
                    }
                }
                try {
                    val fontResult = loader.c()
                    val resultCode = fontResult.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.d) {

                        }
                    }
                    // Any nonzero code, including 2, goes to the catch below and is reported
                    // through callback a.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // The buildTypeface trace section is closed exactly once: at 215 on success or
                    // at 212 on failure. This keeps begin and end calls balanced.
                    val metadataRepo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.a
                        val fonts = arrayOf(fontResult)
                        Trace.beginSection(TraceLabels.format("TypefaceCompat.createFromFontInfo"))
                        val createFromFontInfo = try {
                            TypefaceHelper.impl.createFromFontInfo(context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        // Both the mapped file and the typeface are required. If either is null,
                        // the task fails through the same error path.
                        val buffer: MappedByteBuffer? = FontFileUtils.mapFile(loader.a, fontResult.uri)
                        if (buffer == null || createFromFontInfo == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            androidx.emoji2.text.o(createFromFontInfo, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } catch (th: Throwable) {
                        Trace.endSection()
                        throw th
                    }
                    Trace.endSection()
                    synchronized(loader.d) {
                        val callback = loader.h
                        if (callback != null) {
                            callback.b(metadataRepo)
                        }
                    }
                    // b() is called on both the success path and the failure path.
                    loader.b()
                } catch (th2: Throwable) {
                    synchronized(loader.d) {
                        val callback = loader.h
                        if (callback != null) {
                            callback.a(th2)
                        }
                    }
                    loader.b()
                }
            }

            6 -> {
                applyLocale()
                return
            }

            7 -> {
                (target as GuideFragment2New).adjustLayoutMargins()
                return
            }

            else -> {
                (target as Toolbar).n()
                return
            }
        }
    }

    private fun applyLocale() {
        val tts = TtsInitializer.Holder.instance
        val applicationContext = (target as SplashActivity).applicationContext
        val locale: Locale = AppConfig.appLocale
        // Holding the lock on the shared instance keeps this start from overlapping other blocks
        // that synchronize on the same instance.
        synchronized(tts) {
            tts.startTts(applicationContext, locale)
        }
    }

}
