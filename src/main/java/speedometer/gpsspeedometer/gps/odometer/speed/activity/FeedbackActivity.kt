/*
 * Runs a feedback screen where the user selects one option chip, types text and attaches images
 * from the camera or the gallery, while a FeedbackController view model holds the text, the
 * selected index and the image list. initEvent builds the views and wires listeners that push
 * input into the controller, then collects the controller's selectedIndex and images flows back
 * into the chip selection and the image adapter. onCreate runs two signature checks, hooks a
 * keyboard listener that reshapes padding, clears the image cache on a fresh start, and registers
 * two result launchers into static FeedbackHolder fields that are cleared again on destroy.
 * onSaveInstanceState copies the images and the selected index into the controller's saved state
 * handle so they survive recreation.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.appcompat.property.ActivityViewBindingProperty as a_2
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.chip.ChipGroup
import com.google.fb.FeedbackHolder
import kotlinx.coroutines.launch
import speed.alert.CallbackAdapter
import app.adapter.BaseItemAdapter
import app.capture.CaptureResultCallback
import app.compat2.ColorCompat
import androidx.activity.result.contract.ActivityResultContracts
import app.controllers.FeedbackController
import app.core.TaskRunnable
import app.coroutines3.BaseActivity
import app.coroutines3.ImageItemClickListener
import app.coroutines3.ImageLimitFactory
import app.coroutines3.SubmitEnableUpdateJob
import app.diagnostics.FeedbackHandlerHolder
import app.dimens.Dimens
import app.factories.FeedbackOptionsFactory
import app.factories.PickerLauncherFactory
import app.integrity.SignatureGuard
import language.LanguageUtils
import app.galvidex.SwitchClickListener as ChipClickListener
import app.config.AppConfig as LocaleManager
import android.graphics.drawable.StateListDrawable
import app.theme.ThemeColors
import app.ui2.DeleteClickLambda as ImageResultLambda
import app.ui2.SendClickLambda
import app.util.Analytics
import app.util.CommonUtils
import app.util2.UtilityHub
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat as CompatVectorDrawable
import app.verify.CertificateGuard
import app.util.ViewFinder
import androidx.core.graphics.drawable.WrappedDrawable
import java.io.File
import java.lang.reflect.Field
import java.util.Arrays
import java.util.Locale
import kotlin.math.roundToInt
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityFeedbackBinding
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ImageItemBinding
import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar
import speedometer.gpsspeedometer.gps.odometer.speed.view.StatusBarView
import speedometer.gpsspeedometer.gps.odometer.speed.view.ThemeRootView
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView
import speedometer.gpsspeedometer.gps.odometer.speed.viewmodel.FeedbackState

class FeedbackActivity : BaseActivity() {

    val viewModel: FeedbackController by viewModels()
    /**
     * Looks up every required view by ID inside the first child of the content view, in a fixed
     * order; missingId always holds the ID being checked, so the exception below names the first
     * view that is absent. The ConstraintLayout, StatusBarView and TextView lookups are only
     * presence checks and are not passed to the binding.
     */
    val binding: ActivityFeedbackBinding by a_2 bind@{ activity: ComponentActivity ->
        val view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        var missingId = 2131296559
        val appBar: CommonAppBar? = ViewFinder.findChildViewById(view, 2131296559)
        if (appBar != null) {
            missingId = 2131296568
            val layout: LinearLayoutCompat? = ViewFinder.findChildViewById(view, 2131296568)
            if (layout != null) {
                missingId = 2131296833
                val recyclerView: RecyclerView? = ViewFinder.findChildViewById(view, 2131296833)
                if (recyclerView != null) {
                    missingId = 2131296846
                    val searchInput: AppCompatEditText? = ViewFinder.findChildViewById(view, 2131296846)
                    if (searchInput != null) {
                        missingId = 2131296854
                        if (ViewFinder.findChildViewById<ConstraintLayout>(view, 2131296854) != null) {
                            missingId = 2131296855
                            val chipGroup: ChipGroup? = ViewFinder.findChildViewById(view, 2131296855)
                            if (chipGroup != null) {
                                missingId = 2131297071
                                val scrollView: NestedScrollView? = ViewFinder.findChildViewById(view, 2131297071)
                                if (scrollView != null) {
                                    // The layout root has to be a ThemeRootView
                                    view as ThemeRootView
                                    missingId = 2131297215
                                    val titleText: DJRoundTextView? = ViewFinder.findChildViewById(view, 2131297215)
                                    if (titleText != null) {
                                        missingId = 2131297323
                                        if (ViewFinder.findChildViewById<StatusBarView>(view, 2131297323) != null) {
                                            missingId = 2131297384
                                            if (ViewFinder.findChildViewById<TextView>(view, 2131297384) != null) {
                                                return@bind ActivityFeedbackBinding(view, appBar, layout, recyclerView, searchInput, chipGroup, scrollView, titleText)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; getResourceName turns that ID into its
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    /**
     * Obtained through UtilityHub.createUnsafeLazy with a factory that receives this activity;
     * nothing in this class reads it.
     */
    val pickerLauncher = UtilityHub.createUnsafeLazy(PickerLauncherFactory(this, 2))
    val imageAdapter = ImageAdapter(0)
    private val chipClickListener = ChipClickListener(this, 1)
    /**
     * Used by updateLayoutPadding as the input's minimum height while the keyboard is hidden; it
     * is a var, so that height is whatever value this field holds at that moment.
     */
    var minContentHeight = Dimens.toPx(186).toInt()
    private val feedbackOptions = UtilityHub.createUnsafeLazy(FeedbackOptionsFactory(2))
    val imageLimit = UtilityHub.createUnsafeLazy(ImageLimitFactory(0))
    /**
     * Set in onCreate and read in onDestroy to remove the same global layout listener; it stays
     * null if onCreate never reached the assignment, and removal is then skipped.
     */
    private var layoutHelper: FeedbackHandlerHolder? = null

    override fun getLayoutId() = 2131492914

    override fun initEvent() {
        binding.appBar.setOnAppBarClickListener(object : CommonAppBar.OnAppBarClickListener {
            // Tapping the app bar closes the screen.
            override fun onAppBarClick() = this@FeedbackActivity.getActivity().finish()
        })

        // titleText is the send control, so it gets the accent color as its background.
        binding.titleText.roundDelegate.setBackgroundColor(ColorCompat.getColor(this, ThemeColors.getAccentColorRes()))

        // Setup cursor drawable for input
        val SDK_INT = Build.VERSION.SDK_INT
        // From API 29 the cursor drawable has a public setter; below that the code reaches into
        // private TextView and Editor fields by reflection.
        if (SDK_INT >= 29) {
            val cursorDrawable = ColorCompat.getDrawable(this, 2131165965)
            cursorDrawable?.setTint(ColorCompat.getColor(this, ThemeColors.getAccentColorRes()))
            binding.searchInput.textCursorDrawable = cursorDrawable
        } else {
            try {
                val editText = binding.searchInput
                // findField returns null rather than throwing, so if mEditor is absent the
                // EditText itself stands in for the editor and later fields are searched on
                // TextView.
                val editorField = findField(TextView::class.java, "mEditor")
                val editor = editorField?.get(editText) ?: editText
                val editorClass = if (editorField != null) editor.javaClass else TextView::class.java
                val cursorResField = findField(TextView::class.java, "mCursorDrawableRes")
                // If the resource field is missing or not an Int, cursorRes is null and the cursor
                // keeps its default drawable.
                val cursorRes = cursorResField?.get(editText) as? Int
                cursorRes?.let { res ->
                    ColorCompat.getDrawable(this, res)?.let { loadedDrawable ->
                        var cursorDrawable: Drawable = loadedDrawable
                        val color = ColorCompat.getColor(this, ThemeColors.getAccentColorRes())
                        // Vector drawables get a tint list; any other drawable is tinted and, if
                        // it is a WrappedDrawable, replaced by its inner drawable before being
                        // stored.
                        if (cursorDrawable is CompatVectorDrawable) {
                            cursorDrawable.setTintList(ColorStateList.valueOf(color))
                        } else if (cursorDrawable is VectorDrawable) {
                            cursorDrawable.setTintList(ColorStateList.valueOf(color))
                        } else {
                            cursorDrawable.setTint(color)
                            if (cursorDrawable is WrappedDrawable) {
                                cursorDrawable = cursorDrawable.getWrappedDrawable()!!
                            }
                        }
                        // On API 28 the editor is searched for a single-drawable field; when that
                        // search fails or the API is lower, the fallback tries mCursorDrawable
                        // then mDrawableForCursor and stores a two-element array holding the same
                        // drawable twice.
                        val cursorField = if (SDK_INT >= 28) {
                            findField(editorClass, "mDrawableForCursor")
                        } else null
                        if (cursorField != null) {
                            cursorField.set(editor, cursorDrawable)
                        } else {
                            val fallbackField = findField(editorClass, "mCursorDrawable", "mDrawableForCursor")
                            fallbackField?.set(editor, arrayOf(cursorDrawable, cursorDrawable))
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any reflection failure is only printed, so the screen still opens with the
                // default cursor.
                e.printStackTrace()
            }
        }

        // Setup feedback option chips
        binding.chipGroup.removeAllViews()
        (feedbackOptions.value as Array<Int>).forEach { text ->
            val chip = LayoutInflater.from(this).inflate(2131493021, binding.chipGroup, false) as TextView
            // Each option is an Int, so setText treats it as a string resource ID.
            chip.setText(text)
            // The selector shows a drawable with a 2-unit accent stroke when the chip is selected
            // and a different drawable otherwise, so selection is drawn only through isSelected.
            val selector = StateListDrawable()
            val selectedDrawable = ColorCompat.getDrawable(this, 2131165969) as GradientDrawable
            selectedDrawable.setStroke(Dimens.toPx(2).roundToInt(), ColorCompat.getColor(this, ThemeColors.getAccentColorRes()))
            selector.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
            selector.addState(intArrayOf(-android.R.attr.state_selected), ColorCompat.getDrawable(this, 2131165970))
            chip.background = selector
            binding.chipGroup.addView(chip)
        }
        // Exactly the chip whose position equals the emitted index is selected; an index outside 0
        // until childCount, such as -1, leaves every chip unselected.
        lifecycleScope.launch {
            viewModel.selectedIndex.collect { index ->
                val chips = binding.chipGroup
                for (i in 0 until chips.childCount) {
                    chips.getChildAt(i).isSelected = i == index
                }
            }
        }
        val chips = binding.chipGroup
        // Listeners are attached only after all chips are inflated, and one shared listener serves
        // every chip.
        for (i in 0 until chips.childCount) {
            chips.getChildAt(i).setOnClickListener(chipClickListener)
        }

        // Submit button state
        // The button stays tappable while dimmed, so SendClickLambda can say what is missing.
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the job is cancelled together with the activity.
            SubmitEnableUpdateJob(this@FeedbackActivity).invoke()
        }
        lifecycleScope.launch {
            // Every list emitted by the controller replaces the adapter's content, so the
            // controller is the only source of the image row.
            viewModel.images.collect { images ->
                imageAdapter.submitList(images)
            }
        }
        val sendClick = SendClickLambda(this, 1)
        // The send tap goes through UtilityHub's debounced click helper.
        UtilityHub.setOnClickDebounced(binding.titleText) { sendClick(it) }

        // Feedback text input
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val controller = viewModel
                // The text is stored before onFeedbackTextChanged runs, so the controller sees the
                // new value when it reacts.
                controller.feedbackText.value = s.toString()
                controller.onFeedbackTextChanged()
            }
        })

        // RecyclerView setup
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The row scrolls horizontally and shows the adapter's items.
        binding.recyclerView.adapter = imageAdapter
        val deleteClickListener = ImageItemClickListener(this)
        // The child ID registered here is the same ID that createItemViewHolder binds as
        // deleteIcon, so only delete-icon taps reach ImageItemClickListener.
        imageAdapter.addOnItemChildClickListener(2131296640, deleteClickListener)
        // Taps on a whole item (the add slot) go to this screen through PairClickListener.
        imageAdapter.itemClickTarget = BaseItemAdapter.ItemClickTarget(this)
        // ChipSpacingDecoration supplies the leading gap before each image item.
        binding.recyclerView.addItemDecoration(ChipSpacingDecoration())

        // Placeholder text
        binding.searchInput.hint = getString(2131886268, "6")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Compare a slice of the integrity string with the expected value; a mismatch fails hard
        try {
            // Takes a fixed 31-character slice of the SignatureGuard string and compares its bytes
            // with the expected bytes, either in full or as a random-length prefix.
            val signature = SignatureGuard.getSignature(this).substring(1282, 1313)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "3160eb3c7572e9605e6362e361aee53".toByteArray(Charsets.UTF_8)
            // On even milliseconds only a prefix is compared: end is drawn from 0 until size/2,
            // indices 0 through end are checked, a full match sets 0x8000000 whose xor with
            // 0x8000000 is 0, and a mismatch sets 16, which calls onTampered. For a 31-byte slice,
            // end is at most 14, so at most 15 bytes are compared.
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = SignatureGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > end) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureGuard.onTampered()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureGuard.onTampered()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureGuard.onTampered()
        }
        try {
            // Runs the same two-way comparison on a different slice of the CertificateGuard
            // string, reporting failures through CertificateGuard.
            val signature = CertificateGuard.getSignature(this).substring(366, 397)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "30375a180f323035333037303530373".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = CertificateGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > end) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    CertificateGuard.onTampered()
                }
            } else if (!Arrays.equals(expected, actual)) {
                CertificateGuard.onTampered()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CertificateGuard.onTampered()
        }

        // Adjust the layout when the soft keyboard shows or hides
        val helper = FeedbackHandlerHolder(this)
        layoutHelper = helper
        // Each keyboard change passes its visibility and height straight to updateLayoutPadding.
        val keyboardListener = object : FeedbackHandlerHolder.KeyboardListener {
            override fun onKeyboardChanged(visible: Boolean, height: Int) {
                updateLayoutPadding(this@FeedbackActivity, visible, height)
            }
        }
        try {
            helper.listener = keyboardListener
            // Failures here are swallowed, so the screen works without keyboard-driven padding;
            // onDestroy removes this same globalLayoutListener object.
            window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(helper.globalLayoutListener)
        } catch (e: Exception) {
        }

        // Posting to scrollView defers the task until the view has been attached and queued for
        // layout.
        binding.scrollView.post(TaskRunnable(this, 5))
        val imageResultHandler = ImageResultLambda(this, 1)
        // Only a fresh start clears the cache; on recreation the restored image list may still
        // point at files in it.
        if (savedInstanceState == null) {
            // Start with an empty image cache
            runCatching {
                // runCatching swallows any file-system failure so it cannot stop onCreate.
                val dir = File(applicationContext.cacheDir.absolutePath + "/feedback")
                if (!dir.exists()) {
                    try {
                        dir.mkdirs()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                File(dir.absolutePath).deleteRecursively()
            }
        }
        // Both launchers are registered on every onCreate, before the activity is started. The
        // static holders point at this instance's launchers: the camera writes into
        // FeedbackHolder.photoFile, a gallery pick is copied under cacheDir/feedback.
        FeedbackHolder.launcher = registerForActivityResult(ActivityResultContracts.TakePicture(), CallbackAdapter(imageResultHandler))
        // Gallery results pass through CaptureResultCallback before they reach the same handler
        // the camera uses.
        FeedbackHolder.galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), CaptureResultCallback(this, imageResultHandler))
        // Clearing the static launchers on destroy stops FeedbackHolder from keeping launchers
        // that belong to a destroyed activity.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                FeedbackHolder.launcher = null
                FeedbackHolder.galleryLauncher = null
            }
        })
    }

    /**
     * The keyboard listener is removed before super.onDestroy so it cannot fire into a destroyed
     * activity.
     */
    override fun onDestroy() {
        val helper = layoutHelper
        if (helper != null) {
            try {
                helper.activity.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(helper.globalLayoutListener)
            } catch (e: Exception) {
            }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including returns from the camera or the gallery.
        Analytics.logEvent("feedback_page", "feedback_page_show")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val controller = viewModel
        // Only the images and the selected index are saved here, and they are stored before
        // super.onSaveInstanceState writes the bundle.
        val state = FeedbackState(controller.images.value, controller.selectedIndex.value)
        controller.savedStateHandle.set("KEY_FEEDBACK_STATE", state)
        super.onSaveInstanceState(outState)
    }

    /**
     * Items of type 0 are attached images: their file is loaded with Glide and the delete icon and
     * overlay are shown. Any other type shows a fixed drawable with both controls hidden, which
     * serves as the add slot.
     */
    class ImageAdapter(flags: Int) : BaseItemAdapter<ImageItem, ImageViewHolder>(flags) {
        override fun bindItem(holder: ImageViewHolder, position: Int, item: ImageItem?) {
            if (item != null) {
                holder.binding.run {
                    if (item.type == 0) {
                        // Glide needs a context from the attached RecyclerView, so binding before
                        // onAttachedToRecyclerView throws.
                        val recyclerView = attachedRecyclerView
                            ?: throw IllegalStateException("Please get it after onAttachedToRecyclerView()")
                        Glide.with(recyclerView.context).load(item.file).into(image)
                    } else {
                        image.setImageResource(2131165590)
                    }
                    val showControls = item.type == 0
                    deleteIcon.visibility = if (showControls) View.VISIBLE else View.GONE
                    overlay.visibility = if (showControls) View.VISIBLE else View.GONE
                }
            }
        }

        /**
         * Uses the same missingId pattern as the activity binding: the first absent child is named
         * in the exception, and the inflated root is cast to ConstraintLayout.
         */
        override fun createItemViewHolder(context: Context, parent: ViewGroup, viewType: Int): ImageViewHolder {
            val view = LayoutInflater.from(context).inflate(2131493020, parent, false)
            var missingId = 2131296472
            val overlay: View? = ViewFinder.findChildViewById(view, 2131296472)
            if (overlay != null) {
                missingId = 2131296640
                val deleteIcon: ImageView? = ViewFinder.findChildViewById(view, 2131296640)
                if (deleteIcon != null) {
                    missingId = 2131296832
                    val image: ImageFilterView? = ViewFinder.findChildViewById(view, 2131296832)
                    if (image != null) {
                        return ImageViewHolder(ImageItemBinding(view as ConstraintLayout, overlay, deleteIcon, image))
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    /**
     * Gives the first item a 14-unit gap and every other item a 4-unit gap on its leading side:
     * left for left-to-right languages, right for right-to-left.
     */
    private class ChipSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // getChildAdapterPosition returns -1 for a view without an adapter position, and that
            // case falls into the 4-unit branch.
            val position = parent.getChildAdapterPosition(view)
            val spacing = Dimens.toPx(14).roundToInt()
            // Right-to-left languages put the spacing on the other side
            val language = LocaleManager.currentLocale.language
            // The language code is lowercased and mapped through the alias table when an entry
            // exists; it is then looked up in the right-to-left set. For example, a left-to-right
            // locale at position 0 gets outRect left = 14 units.
            val normalizedLanguage = LanguageUtils.languageAliases[language.lowercase(Locale.ROOT)]
                ?: language.lowercase(Locale.ROOT)
            val isRTL = LanguageUtils.rtlLanguages.contains(normalizedLanguage)

            if (position == 0) {
                if (isRTL) {
                    outRect.set(0, 0, spacing, 0)
                } else {
                    outRect.set(spacing, 0, 0, 0)
                }
            } else {
                val smallSpacing = Dimens.toPx(4).roundToInt()
                if (isRTL) {
                    outRect.set(0, 0, smallSpacing, 0)
                } else {
                    outRect.set(smallSpacing, 0, 0, 0)
                }
            }
        }
    }

    companion object {
        /**
         * When the keyboard is shown, the bottom padding becomes 20 units plus the keyboard
         * height: for example, if toPx(20) is 60 and height is 700, the padding is 760. The other
         * three paddings are kept, and the Float result is truncated by toInt.
         */
        private fun updateLayoutPadding(activity: FeedbackActivity, applyMargin: Boolean, height: Int) {
            val layout = activity.binding.layout
            val padding = if (applyMargin) Dimens.toPx(20) + height else Dimens.toPx(20)
            layout.setPadding(layout.paddingLeft, layout.paddingTop, layout.paddingRight, padding.toInt())
            // With the keyboard shown the input is held at 186 units; when hidden it falls back to
            // minContentHeight.
            activity.binding.searchInput.minHeight = if (applyMargin) Dimens.toPx(186).toInt() else activity.minContentHeight
        }

        /**
         * Tries the names in order and returns the first declared field made accessible;
         * getDeclaredField searches only clazz itself, not its superclasses, and null means no
         * name matched.
         */
        private fun findField(clazz: Class<*>, vararg names: String): Field? {
            names.forEach { name ->
                try {
                    return clazz.getDeclaredField(name).apply { isAccessible = true }
                } catch (e: Throwable) {
                    return@forEach
                }
            }
            return null
        }
    }

    /**
     * Written to a Parcel as the file, via its Serializable form, followed by the type, and read
     * back in that same order; type 0 marks an attached image in ImageAdapter.
     */
    @Keep
    class ImageItem(val file: File? = null, val type: Int) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeSerializable(file)
                writeInt(type)
            }
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ImageItem> {
            /**
             * The reads must mirror writeToParcel's order, file first and then type, or the fields
             * are swapped.
             */
            override fun createFromParcel(parcel: Parcel) = ImageItem(
                parcel.readSerializable() as File?,
                parcel.readInt()
            )
            override fun newArray(size: Int) = arrayOfNulls<ImageItem>(size)
        }
    }

    /**
     * Holds the generated item binding, and its root becomes the holder's itemView.
     */
    class ImageViewHolder(val binding: ImageItemBinding) : RecyclerView.ViewHolder(binding.root)
}
