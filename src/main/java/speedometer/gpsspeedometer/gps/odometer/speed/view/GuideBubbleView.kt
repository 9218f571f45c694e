/*
 * Shows a guide bubble whose title and content come from XML attributes, then moves two guidelines
 * and mirrors the star images for right-to-left locales. All of this runs once in init, so the
 * locale is read only at inflation. Afterwards, setLabels replaces the text and setStarsVisible
 * shows or hides both stars together.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import app.config.AppConfig
import app.iap.AppUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.appdata.CommonAppBarAttrs
import app.databinding.GuideBubbleBinding
import app.ui2.LazyViewAction

class GuideBubbleView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding by lazy { LazyViewAction(context, this, 0).invoke() as GuideBubbleBinding }

    init {
        // DEFAULT_FLAG (0) is passed as both defStyleAttr and defStyleRes, so no default style
        // fills attributes the XML leaves out. Index 1 of the array is read as the title and index
        // 0 as the content.
        val styledAttrs = context.obtainStyledAttributes(attrs, CommonAppBarAttrs.guideBubbleView, DEFAULT_FLAG, DEFAULT_FLAG)
        val title = styledAttrs.getString(1)
        val content = styledAttrs.getString(0)
        binding.tvTitle.text = title
        binding.tvContent.text = content
        styledAttrs.recycle()

        val screenSfl = binding.guideScreen.layoutParams as ConstraintLayout.LayoutParams
        screenSfl.guidePercent = if (AppUtils.isRtlLocale(AppConfig.context)) 0.12f else 0.09f
        // The edited params are assigned back to the guideline so that the new percent takes
        // effect in layout.
        binding.guideScreen.layoutParams = screenSfl

        val guideTextSfl = binding.guideText.layoutParams as ConstraintLayout.LayoutParams
        guideTextSfl.guidePercent = if (AppUtils.isRtlLocale(AppConfig.context)) 0.86f else 0.885f
        binding.guideText.layoutParams = guideTextSfl

        // Mirror the star backgrounds for right-to-left layouts
        if (AppUtils.isRtlLocale(AppConfig.context)) {
            binding.bgStarRight.scaleX = -1F
            binding.bgStarLeft.scaleX = -1F
        } else {
            binding.bgStarRight.scaleX = 1F
            binding.bgStarLeft.scaleX = 1F
        }
    }

    fun setLabels(title: String?, content: String?) {
        binding.tvTitle.text = title
        binding.tvContent.text = content
    }

    fun setStarsVisible(visible: Boolean) {
        binding.bgStarLeft.isVisible = visible
        binding.bgStarRight.isVisible = visible
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
