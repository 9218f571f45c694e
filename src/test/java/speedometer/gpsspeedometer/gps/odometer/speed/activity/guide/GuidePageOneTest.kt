/*
 * Robolectric test of page one of GuideActivity. After set-up and a main-looper idle, the first
 * step is a Guide1Fragment whose guide text and Start label match their string resources. A click
 * on Start moves currentIndex from 0 to 1.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.guide

import android.os.Looper
import android.widget.TextView
import app.guide.Guide1Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.R

/** Onboarding page 1 (Guide1Fragment with Guide1Activity's work): its texts, and Start goes to page 2. */
@RunWith(RobolectricTestRunner::class)
class GuidePageOneTest {

    @Test
    fun pageOneShowsItsTextsAndStartGoesOn() {
        BehindGate.app()
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // Lets posted fragment work finish so the page has a view; requireView throws if it has
        // none.
        shadowOf(Looper.getMainLooper()).idle()
        val page = guide.getSteps()[0] as Guide1Fragment
        val root = page.requireView()
        assertEquals(guide.getString(R.string.text_guide_dashboard), root.findViewById<TextView>(R.id.textGuide).text.toString())
        val start = root.findViewById<TextView>(R.id.buttonStart)
        assertEquals(guide.getString(R.string.start), start.text.toString())

        start.performClick()
        // Runs any work the click posted before the index is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, guide.currentIndex)
    }
}
