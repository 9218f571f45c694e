package speedometer.gpsspeedometer.gps.odometer.speed

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start command (not part of the test run): Robolectric starts the Application from the
 * manifest as Android does, then this opens the launcher activity and each screen it starts in turn,
 * printing which screen shows and the texts on it, up to where the program stops (a guard ends the
 * process, a gate holds it on a dialog, or nothing more is started).
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStart {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("== Application: ${app.javaClass.name}")
        // The phone's battery reports its temperature (tenths of a degree); Robolectric has no battery.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300))
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val exitGuard = ExitGuard.install()
        try {
            for (step in 1..8) {
                val next = intent ?: break
                val type = try {
                    @Suppress("UNCHECKED_CAST")
                    Class.forName(next.component!!.className) as Class<Activity>
                } catch (missing: ClassNotFoundException) {
                    println("== ${next.component!!.className} is not in the build yet: the program stops here.")
                    break
                }
                println("== Screen $step: ${type.name}")
                val activity = Robolectric.buildActivity(type, next).setup().get()
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
                printTexts(activity.window.decorView)
                shadowOf(android.os.Looper.getMainLooper()).idle()
                val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                if (dialog != null && dialog.isShowing) {
                    println("   dialog:")
                    printTexts(dialog.window!!.decorView)
                }
                intent = shadowOf(app).nextStartedActivity
            }
        } catch (thrown: Throwable) {
            val stopped = generateSequence(thrown) { it.cause }.filterIsInstance<ExitGuard.Exited>().firstOrNull()
            if (stopped != null) {
                println("== The program ended its process (System.exit(${stopped.status})): a guard stopped it here.")
            } else {
                // The program threw while the screen was created or started: it stops here.
                val frame = generateSequence(thrown) { it.cause }.flatMap { it.stackTrace.asSequence() }
                    .firstOrNull { isAppClass(it.className) }
                println("== The program threw ${thrown.javaClass.name}: ${thrown.message}")
                println("   first app frame: $frame")
                println("== The program stops here.")
            }
        } finally {
            exitGuard.uninstall()
        }
        println("== End")
    }

    /** A class compiled from this project's sources (the build's classes folder), not a library's. */
    private fun isAppClass(name: String) =
        javaClass.classLoader.getResource(name.substringBefore('$').replace('.', '/') + ".class")
            ?.path?.contains("/target/classes/") == true

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("   ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
