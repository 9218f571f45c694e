/*
 * Drives the feedback screen under Robolectric. Each test builds FeedbackActivity through
 * onCreate, where ExitGuard.stops catches the process end, and keeps the activity with its views
 * and handlers already bound. The tests then act on the binding (category chips, text input, the
 * send title) and read the viewModel's state flows, idling the main looper so posted updates land
 * first. Pictures enter through the same CaptureResultCallback a gallery pick uses; realImages
 * keeps only type 0 entries, apart from the type 1 add slot. The recreation test saves a Bundle
 * from one controller and passes it to the create of a fresh one.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import app.capture.CaptureResultCallback
import app.coroutines3.ImageItemClickListener
import app.ui2.DeleteClickLambda
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import java.io.File

/**
 * The feedback screen: its signature guards end the process in onCreate, after initEvent has bound
 * the views and handlers; the tests drive those on the built activity.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /**
     * Fails with the message unless create ends at the guard, then returns the activity in the
     * state onCreate left it. savedState goes straight to create, so null means a fresh start and
     * a Bundle means a recreation.
     */
    private fun stopped(controller: ActivityController<FeedbackActivity>, savedState: Bundle? = null): FeedbackActivity {
        org.junit.Assert.assertTrue("the signature guard lets the feedback screen through", ExitGuard.stops { controller.create(savedState) })
        return controller.get()
    }

    /**
     * The application is fetched through BehindGate before the activity is built, so the screen is
     * created against it.
     */
    private fun feedbackBehindGuard(): FeedbackActivity {
        BehindGate.app()
        return stopped(Robolectric.buildActivity(FeedbackActivity::class.java))
    }

    /** A gallery pick as the screen's GetContent callback receives it. */
    private fun pick(activity: FeedbackActivity, name: String) {
        // Three bytes are enough: the file only has to exist for the callback to take it. The copy
        // it keeps ends up under cacheDir/feedback, as the second test checks.
        val source = File(activity.filesDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The file Uri goes in exactly as a GetContent result would arrive, so the screen's own
        // handling of a gallery pick runs.
        CaptureResultCallback(activity, DeleteClickLambda(activity, 1)).onActivityResult(Uri.fromFile(source))
    }

    /**
     * Type 0 entries are picked pictures; the add slot is counted separately as type 1.
     */
    private fun realImages(activity: FeedbackActivity) = activity.viewModel.images.value.filter { it.type == 0 }

    @Test
    fun shortTextKeepsSendDisabledAndLongEnoughEnablesIt() {
        // A category is chosen first, so the text alone decides whether sending is allowed.
        val activity = feedbackBehindGuard()
        activity.binding.chipGroup.getChildAt(0).performClick()
        activity.binding.searchInput.setText("short")
        // Idling lets the text watcher's update reach submitEnabled before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.viewModel.submitEnabled.value)
        // The send title is drawn at alpha 0.7 while sending is refused and at 1.0 once it is
        // allowed.
        assertEquals(0.7f, activity.binding.titleText.alpha)
        // The surrounding spaces are kept on purpose: padded text that is long enough still
        // enables sending.
        activity.binding.searchInput.setText("  long enough text  ")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.viewModel.submitEnabled.value)
        assertEquals(1.0f, activity.binding.titleText.alpha)
    }

    @Test
    fun pickedImageAppearsAndCanBeRemovedAndSixAreTheMost() {
        val activity = feedbackBehindGuard()
        pick(activity, "a.jpg")
        val first = realImages(activity).single()
        // One pick gives one picture plus one add slot, and the picture's file is a new copy
        // rather than the source in filesDir.
        assertTrue(first.file!!.exists())
        assertEquals(File(activity.cacheDir, "feedback").absolutePath, first.file!!.parentFile!!.absolutePath)
        assertEquals(1, activity.viewModel.images.value.count { it.type == 1 })

        // A click on position 0 removes that picture from the list and deletes its copy from disk.
        ImageItemClickListener(activity).onItemClick(activity.imageAdapter, activity.binding.recyclerView, 0)
        assertEquals(0, realImages(activity).size)
        assertFalse(first.file!!.exists())

        // Six picks in a row from an empty list fill it to the limit.
        for (i in 1..6) pick(activity, "p$i.jpg")
        // With six pictures the add slot is gone, so the picker can no longer be opened.
        assertEquals(6, realImages(activity).size)
        assertEquals(0, activity.viewModel.images.value.count { it.type == 1 })
    }

    @Test
    fun sendHandsCategoryTextAndImagesToTheSender() {
        val activity = feedbackBehindGuard()
        // Chip 1 is chosen so the mail text must carry the category at index 1 of the options
        // list.
        activity.binding.chipGroup.getChildAt(1).performClick()
        activity.binding.searchInput.setText("The gauge freezes")
        pick(activity, "shot.jpg")
        shadowOf(Looper.getMainLooper()).idle()
        // A tap on the title sends once a category and long enough text are set.
        activity.binding.titleText.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The screen starts a chooser, and the mail intent sits inside it under EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("The gauge freezes"))
        // FeedbackOptionsFactory(2) yields the string resources behind the chips, and index 1 is
        // the chip clicked above.
        val category = activity.getString(app.factories.FeedbackOptionsFactory(2).invoke()[1])
        assertTrue(text, text.contains(category))
        @Suppress("DEPRECATION")
        val streams = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(1, streams.size)
        // The picture is shared through a content Uri from the app's own provider authority, not
        // through the file Uri that was picked.
        assertEquals("speedometer.gpsspeedometer.gps.odometer.speed.fb.provider", streams[0].authority)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun stateSurvivesRecreation() {
        BehindGate.app()
        val controller = Robolectric.buildActivity(FeedbackActivity::class.java)
        val activity = stopped(controller)
        activity.binding.chipGroup.getChildAt(2).performClick()
        pick(activity, "kept.jpg")
        val bundle = Bundle()
        // The state is saved after a category and a picture are set, so both have to come back.
        controller.saveInstanceState(bundle)

        // A new controller is created from the saved Bundle; it should restore chip 2 and point at
        // the same picture files.
        val again = stopped(Robolectric.buildActivity(FeedbackActivity::class.java), bundle)
        assertEquals(2, again.viewModel.selectedIndex.value)
        assertEquals(realImages(activity).map { it.file }, realImages(again).map { it.file })
    }
}
