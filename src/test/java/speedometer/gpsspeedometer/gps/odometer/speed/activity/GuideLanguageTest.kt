/*
 * Checks the first-launch language picker. Setup runs until afterInit's guard ends it, and the
 * test then fills and lays out the LanguageListView itself, as afterInit would. It taps row 3,
 * then taps the image view to confirm. It expects LanguageManager to have stored index 3,
 * GuideActivity to be started and the picker to be finishing. The shared language list is reloaded
 * first so the rows exist.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.base.LocaleApplication
import app.config.AppConfig
import app.language.LanguageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideActivity
import speedometer.gpsspeedometer.gps.odometer.speed.view.LanguageListView
import java.time.Duration

/** GuideLanguageActivity: picking a language stores its index and opens the onboarding pages. */
@RunWith(RobolectricTestRunner::class)
class GuideLanguageTest {

    @Test
    fun choosingALanguageStoresItsIndexAndOpensTheGuide() {
        val app = BehindGate.app()
        // The list is shared, so it is cleared before loading; otherwise entries would be doubled
        // from earlier tests.
        LanguageManager.languages.clear()
        LocaleApplication.loadLanguages(app, LanguageManager.languages)
        val controller = Robolectric.buildActivity(GuideLanguageActivity::class.java)
        val stopped = ExitGuard.stops { controller.setup() }
        // The signature guard in afterInit ends the process under Robolectric (no signing certificate).
        assertTrue(stopped)
        val activity = controller.get()

        // Behind the guard: the list as afterInit fills it, laid out so its rows can be tapped.
        val list = activity.findViewById<LanguageListView>(R.id.language_list)
        // The same arguments afterInit would pass: the configured languages and the activity's
        // layout direction.
        list.setLanguages(AppConfig.languages, activity.isRtl())
        // A fixed 1080 by 4000 size makes the RecyclerView bind enough rows for position 3 to have
        // a view holder to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // The tap moves the adapter's selection to the row's position.
        assertEquals(3, list.adapter.selectedIndex)

        // The looper clock moves on a second so delayed work from the selection runs before the
        // confirm tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<ImageView>(R.id.image).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The index is read back from storage, not from the adapter, so this shows the choice was
        // saved.
        assertEquals(3, LanguageManager.loadLanguageIndex(app))
        assertEquals(GuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
