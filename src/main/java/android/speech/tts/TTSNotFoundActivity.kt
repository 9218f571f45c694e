/*
 * Runs a full-screen guide that helps the user get a speech engine and its voice data, showing one
 * fragment per step inside a panel that slides up from the bottom. The current step lives in step;
 * view callbacks, listeners and openTtsInstallPage change it and then call showStepFragment, which
 * swaps in that step's fragment and runs any per-step work. A lazily created TtsPresenter, with
 * this activity as its view, gets package-added broadcasts through a receiver registered in
 * setupWindow and removed in onDestroy. Closing goes through onBackPressed, whose state field
 * stops the slide-out from starting twice.
 */
package android.speech.tts

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager

import app.tts.TtsPrefs

import kotlin.NoWhenBranchMatchedException as UnmatchedBranchException

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import ttsguide.BaseTtsActivity
import app.galvidex.TtsTestFragment as DoneFragment
import app.galvidex.LanguageStepFragment as FinishFragment
import app.galvidex.ManualInstallFragment as GuideFragment
import app.galvidex.StepOneFragment as IntroFragment
import app.galvidex.BaseTtsFragment as StepFragment
import app.galvidex.DataDownloadFragment as SwitchFragment
import app.galvidex.TtsChoiceFragment as TtsFragment

import app.ui.listeners.ActionClickListener as CloseClickListener
import ttshelper.DelayedRunnable
import ttshelper.ExitListener
import app.ui2.AnimationUpdateListener as ReverseUpdateListener
import app.galvidex.SwitchClickListener
import app.ui2.AnimationUpdateListener as UpdateListener

import ttspresenter.PresenterEvent
import ttspresenter.TtsPresenter

import speedometer.gpsspeedometer.gps.odometer.speed.R

class TTSNotFoundActivity : BaseTtsActivity(), TtsPresenter.View {

    /**
     * The guide's steps, in order: the intro, waiting for an engine install, the engine installed,
     * the language step, waiting for the voice data or language setting, and done (test voice).
     */
    enum class Step {
        STEP1, STEP1_WAITING, STEP1_COMPLETE, STEP2, STEP2_WAITING, STEP2_COMPLETE
    }

    /**
     * Public so click listeners can set it before calling updateStep; showStepFragment picks the
     * fragment by ordinal, so the enum order must match its when table.
     */
    var step: Step = Step.STEP1

    companion object {
        const val INITIAL_STEP = 0
    }

    /**
     * Each of these looks the view up again on every read rather than caching it.
     */
    private val ly_container: View get() = findViewById(R.id.ly_container)
    private val btn_switch: View get() = findViewById(R.id.btn_switch)
    private val iv_close: View get() = findViewById(R.id.iv_close)

    /**
     * Close state for onBackPressed: 1 while open, 2 while the slide-out runs and back is ignored,
     * 3 once onExitAnimationEnd has run and back finishes directly.
     */
    private var state: Int = 1

    /**
     * Each fragment is created once on first use and then reused, so showStepFragment can compare
     * instances to spot a repeated step.
     */
    private val ttsFragment by lazy { TtsFragment() }
    private val introFragment by lazy { IntroFragment() }
    private val guideFragment by lazy { GuideFragment() }
    private val doneFragment by lazy { DoneFragment() }
    private val finishFragment by lazy { FinishFragment() }
    private val switchFragment by lazy { SwitchFragment() }

    /**
     * Starts as the intro instance, which also creates it; showStepFragment still commits it on
     * the first call because the intro is never treated as already shown.
     */
    private var currentFragment: StepFragment = introFragment

    /**
     * The getter is named presenterRef so it cannot clash on the JVM with the getPresenter()
     * method below.
     */
    @get:JvmName("presenterRef")
    private val presenter by lazy { TtsPresenter(this, this) }


    override fun getLayoutResId(): Int = R.layout.activity_tts_not_found

    @SuppressLint("ObsoleteSdkInt")
    override fun setupWindow() {
        window.attributes = window.attributes.apply {
            flags = flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        }
        try {
            // Cutout mode exists only from API 28; on that path the status bar is also made
            // translucent, and any failure is only logged so setup goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val params: WindowManager.LayoutParams = window.attributes
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.attributes = params
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // EMUI 3.1 keeps the translucent status bar flag
        if (window != null) {
            var emui = ""
            try {
                // Reads the hidden system property through reflection; on any failure emui stays
                // empty and cannot match the check below.
                @SuppressLint("PrivateApi") val cls = Class.forName("android.os.SystemProperties")
                @SuppressLint("SoonBlockedPrivateApi") val getMethod: Method =
                    cls.getDeclaredMethod("get", String::class.java)
                emui = getMethod.invoke(cls, "ro.build.version.emui") as String
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Any other value, including a failed read, drops the translucent flag that was added
            // above.
            if ("EmotionUI_3.1" != emui) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The second assignment ORs onto the first, so layout-fullscreen, layout-stable and
            // light-status-bar all stay set.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
        }
        val ttsPresenter = getPresenter()
        try {
            // Package-added broadcasts carry a package: data URI, so without this scheme the
            // filter would match none of them; a failed registration is only logged, and onDestroy
            // catches the failing unregister.
            val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
            filter.addDataScheme("package")
            ttsPresenter.context.registerReceiver(ttsPresenter.packageReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showStepFragment()

        // Runs 0 to 127 over 300 ms alongside the slide-in; onBackPressed runs the same range
        // backwards when closing.
        val va = ValueAnimator.ofInt(0, 127)
        va.duration = 300L
        va.addUpdateListener(UpdateListener(this, 1))
        va.start()
        // Parks the panel one screen height down, then animates translationY back to 0 so it
        // slides up into its layout position.
        ly_container.y = resources.displayMetrics.heightPixels.toFloat()
        with(ly_container) {
            visibility = View.VISIBLE
            animate()
                .translationY(0f)
                .setDuration(300L)
                .start()
        }

        btn_switch.setOnClickListener(SwitchClickListener(this, 0))
        iv_close.setOnClickListener(CloseClickListener(this, 0))

        updateGuideShowCount()

        btn_switch.visibility = View.GONE
    }

    /**
     * With a stored count of 0, or no preferences, it writes 1; on any later showing the count is
     * already at least 1, so it sets ignore_no_tts_guide and stops counting. Example: the first
     * open stores 1, the second sets the flag and leaves the count at 1.
     */
    private fun updateGuideShowCount() {
        val preferencesHelper = TtsPrefs
        val preferences = preferencesHelper.getPreferences()
        if ((preferences?.getInt("nt_tts_guide_show_count", 0) ?: 0) >= 1) {
            preferencesHelper.putBoolean(preferencesHelper.getPreferences(), "ignore_no_tts_guide", true)
        } else {
            val show_count =
                (preferencesHelper.getPreferences()?.getInt("nt_tts_guide_show_count", 0) ?: 0) + 1
            val editablePreferences = preferencesHelper.getPreferences()
            synchronized(preferencesHelper) {
                // commit writes at once; when the preferences are null the safe calls skip the
                // write.
                editablePreferences?.edit()?.putInt("nt_tts_guide_show_count", show_count)?.commit()
            }
        }
    }

    /**
     * Opens the store listing for the engine package, limited to the store app; step moves to
     * STEP1_WAITING only after startActivity returns, so when nothing handles the intent the guide
     * stays on its current step.
     */
    fun openTtsInstallPage() {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                setPackage("com.android.vending")
            }
            startActivity(intent)
            step = Step.STEP1_WAITING
            showStepFragment()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun getPresenter(): TtsPresenter = presenter

    private fun showStepFragment() {
        // Ordinal to fragment: 0 introFragment, 1 guideFragment, 2 ttsFragment, 3 finishFragment,
        // 4 switchFragment, 5 doneFragment.
        val tempFragment = when (step.ordinal) {
            0 -> introFragment
            1 -> guideFragment
            2 -> ttsFragment
            3 -> finishFragment
            4 -> switchFragment
            5 -> doneFragment
            else -> throw UnmatchedBranchException()
        }
        // A repeated non-intro step returns here and also skips the per-step work below; the intro
        // is always recommitted, as on the first call from setupWindow, where currentFragment
        // already equals introFragment.
        if ((currentFragment !is IntroFragment) && (currentFragment == tempFragment)) {
            return
        }
        currentFragment = tempFragment
        // commitAllowingStateLoss lets the swap happen even after the activity's state was saved,
        // as while another app is in front; other failures are only logged.
        try {
            // The first step appears without custom animations; every later step uses the slide
            // enter, exit and pop animations.
            if (step == Step.STEP1) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.ly_fragment, currentFragment)
                    .commitAllowingStateLoss()
            } else {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.ly_fragment, currentFragment)
                    .commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs only after a new fragment was committed: STEP1_WAITING calls the presenter's
        // onGuideStepShown, and STEP2 posts DelayedRunnable after 500 ms on a new main-looper
        // handler.
        when (step.ordinal) {
            1 -> {
                getPresenter().onGuideStepShown()
            }
            3 -> {
                Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable(this, 0), 500L)
            }
        }
    }

    /**
     * Events are ignored; the step changes only through the retry and skip callbacks and the
     * activity's own methods.
     */
    override fun onPresenterEvent(event: PresenterEvent?) {
    }

    /**
     * Gives the presenter the current step as its ordinal, from 0 for STEP1 to 5 for
     * STEP2_COMPLETE.
     */
    override fun guideStep(): Int = step.ordinal

    /** Shows the fragment of the current step (after a listener changed step). */
    fun updateStep() {
        showStepFragment()
    }

    /** Leaves the guide with the slide-out animation, as back does. */
    fun closeGuide() {
        onBackPressed()
    }

    /** The view with id, or null. */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    /** The slide-out has ended: the next back finishes at once, and the guide closes. */
    fun onExitAnimationEnd() {
        state = 3
        finish()
    }

    /**
     * Closes with no window transition; the panel's own slide-out is the visible exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * true moves to STEP1_COMPLETE, which shows ttsFragment; false leaves the step unchanged.
     */
    override fun onRetryChanged(value: Boolean) {
        if (value) {
            step = Step.STEP1_COMPLETE
            showStepFragment()
        }
    }

    /**
     * true moves to STEP2_COMPLETE, which shows doneFragment; false leaves the step unchanged.
     */
    override fun onSkipChanged(value: Boolean) {
        if (value) {
            step = Step.STEP2_COMPLETE
            showStepFragment()
        }
    }

    /**
     * In state 2 nothing happens, so repeated presses during the slide-out cannot start a second
     * animation.
     */
    override fun onBackPressed() {
        when (state) {
            3 -> {
                finish()
            }
            1 -> {
                // Set before animating so a second back within the 300 ms is ignored; the panel
                // then slides down one screen height while the reverse animator runs 127 to 0.
                state = 2
                val va = ValueAnimator.ofInt(127, 0)
                va.duration = 300L
                va.addUpdateListener(ReverseUpdateListener(this, 1))
                va.start()
                with(ly_container) {
                    animate()
                        .translationY(this@TTSNotFoundActivity.resources.displayMetrics.heightPixels.toFloat())
                        .setDuration(300L)
                        .setListener(ExitListener(this@TTSNotFoundActivity))
                        .start()
                }
            }
        }
    }

    override fun onDestroy() {
        val ttsPresenter = getPresenter()
        try {
            // Inside try because the registration in setupWindow may have failed and left nothing
            // to unregister.
            ttsPresenter.context.unregisterReceiver(ttsPresenter.packageReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null token removes every pending callback and message on the presenter's handler
        // before the base teardown.
        ttsPresenter.handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        // Runs on every return to the screen, such as after the store page opened by
        // openTtsInstallPage is left, and before the base class resumes.
        getPresenter().onResume()
        super.onResume()
    }

    /** Moves the guide to waiting for the voice data (STEP2_WAITING), shown while the store or the engine's install page is open. */
    fun showWaitingStep() {
        step = Step.STEP2_WAITING
        showStepFragment()
    }
}
