/*
 * Information dialog tinted with the current icon colour. Its width depends on
 * CoroutineBridge.level and its content on the type argument. The arrow icon closes it, and the
 * detail and title texts toggle their selected state on each tap.
 */
package app.dialog

import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import base.BaseActivity
import app.coroutines2.CoroutineBridge
import app.databinding.ItemBinding
import extensions.setOnClickDebounced
import speedometer.gpsspeedometer.gps.odometer.speed.R
import app.iap.IconResources

class InfoDialog(activity: BaseActivity, type: Int) : BaseDialog(activity) {

    init {
        val binding: ItemBinding =
            ItemBinding.inflate(layoutInflater)

        setContentView(binding.rootView)

        // When level is 0, the width is three times the dp_600 dimension in pixels. For any other
        // level, it matches the parent.
        if(CoroutineBridge.level== 0) {
            val window = getWindow()
            val wlp = window?.attributes
            val targetWidth =
                context.resources.getDimensionPixelSize(R.dimen.dp_600)
            wlp?.width = targetWidth * 3
            window?.setAttributes(wlp)
        }else{
            val window = getWindow()
            val wlp = window?.attributes
            wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.setAttributes(wlp)
        }

        binding.arrowIcon.setOnClickDebounced(){
            this.dismiss()
        }

        // Type 1 hides the container, and every other type shows it. The footer is visible in both
        // cases.
        when (type) {
            1 -> {
                binding.footer.visibility = View.VISIBLE
                binding.container.visibility = View.GONE
            }

            else -> {
                binding.footer.visibility = View.VISIBLE
                binding.container.visibility = View.VISIBLE
            }


        }

        binding.detailText.setOnClickListener{
            it.isSelected = !it.isSelected // 切换选中状态
        }

        binding.titleText.setOnClickListener {
            it.isSelected = !it.isSelected // 切换选中状态
        }

        val color = ContextCompat.getColor(context, IconResources.getCurrentIcon())

        binding.detailText.background.setTint(color)

        binding.titleText.background.setTint(color)

        binding.footerText.setTextColor(color)

        binding.subtitleText.setTextColor(color)

        // Both icon tints are read from the same colour resource, one ColorStateList per view.
        val iconTint = ContextCompat.getColorStateList( context, IconResources.getCurrentIcon())
        binding.checkIcon.imageTintList = iconTint

        val iconTint2 = ContextCompat.getColorStateList( context, IconResources.getCurrentIcon())
        binding.icon.imageTintList = iconTint2

        // The full app name is passed as the format argument of app_name_full_1.
        val  textFormat= context.getString(R.string.app_name_full_1, context.getString(R.string.app_name_full))

        binding.label.text = textFormat

        // The request is posted, so it runs after construction has finished setting up the content
        // rather than during it.
        binding.action.post { binding.action.requestLayout() }
    }
}
