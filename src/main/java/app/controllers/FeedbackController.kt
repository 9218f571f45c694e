package app.controllers

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity
import speedometer.gpsspeedometer.gps.odometer.speed.viewmodel.FeedbackState

/**
 * State of the feedback screen: the chosen category (index into the chips, -1 for none), the
 * typed text, the attached images (type 0 a file, type 1 the "add" slot) and whether it may be
 * sent. The images and the category survive recreation as a FeedbackState under
 * KEY_FEEDBACK_STATE in the SavedStateHandle (FeedbackActivity writes it in onSaveInstanceState).
 */
class FeedbackController(@JvmField val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val restored: FeedbackState? = savedStateHandle.get<FeedbackState>(KEY_FEEDBACK_STATE)

    /** Index of the chosen category chip, -1 while none is chosen. */
    val selectedIndex = MutableStateFlow(restored?.option ?: -1)

    /** The text as typed (not trimmed). */
    val feedbackText = MutableStateFlow("")

    /** Attached images, newest first; while fewer than MAX_IMAGES are attached the add slot ends the list. */
    val images = MutableStateFlow(restored?.photos?.takeIf { it.isNotEmpty() } ?: listOf(FeedbackActivity.ImageItem(type = 1)))

    /** True when a category is chosen and the trimmed text has at least MIN_TEXT_LENGTH characters. */
    val submitEnabled = MutableStateFlow(false)

    init {
        updateSubmitEnabled()
    }

    fun onFeedbackTextChanged() = updateSubmitEnabled()

    fun onSelectionChanged() = updateSubmitEnabled()

    /** The files of the attached images (the add slot left out). */
    fun imageFiles() = images.value.filter { it.type == 0 }.mapNotNull { it.file }

    private fun updateSubmitEnabled() {
        submitEnabled.value = selectedIndex.value != -1 && feedbackText.value.trim().length >= MIN_TEXT_LENGTH
    }

    companion object {
        const val KEY_FEEDBACK_STATE = "KEY_FEEDBACK_STATE"

        /** Shortest text that may be sent (the hint and the toast name it as "6"). */
        const val MIN_TEXT_LENGTH = 6

        /** Most images one feedback may carry. */
        const val MAX_IMAGES = 6
    }
}
