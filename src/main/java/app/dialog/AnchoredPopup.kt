/*
 * Shows a non-focusable popup whose layout offers four optional clickable entries, each wired to
 * its own debounced handler. bindViews sizes the content container to the widest of three titles
 * plus a fixed dimension. showAsDropDown reads that width to shift the popup under right-to-left
 * locales, then clears dropDownEnabled so later calls do nothing until the flag is set true again.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.coroutines3.ContextLazyInitializer
import app.dashboard.TrafficModeListener
import app.dashboard.ActionHandler
import app.dashboard.ViewActionHandler
import app.ui2.ClickHandler
import app.ui2.ClickActionHandler
import app.util2.UtilityHub
import app.databinding.PopupTrafficModeBinding
import app.iap.AppUtils
import app.config.AppConfig

class AnchoredPopup(context: Activity) : BasePopup(context) {

    @JvmField
    var binding: PopupTrafficModeBinding? = null

    @JvmField
    var callback: TrafficModeListener? = null

    val popupSizeLazy = lazy(ContextLazyInitializer(context, 1))

    @JvmField
    var dropDownEnabled: Boolean = true

    init {
        isFocusable = false
        setOnDismissListener(PopupDismissListener(this))
    }

    override fun getLayoutId(): Int {
        return 2131493032
    }

    override fun bindViews(view: View) {

        val binding = PopupTrafficModeBinding.bind(view)
        this.binding = binding

        UtilityHub.setOnClickDebounced(binding.`static`, ActionHandler(this, 3))

        binding.dynamic?.let { UtilityHub.setOnClickDebounced(it, ViewActionHandler(this, 6)) }
        binding.historical?.let { UtilityHub.setOnClickDebounced(it, ClickHandler(this, 4)) }
        binding.dashboard?.let { UtilityHub.setOnClickDebounced(it, ClickActionHandler(this, 7)) }

        // A zero-size UNSPECIFIED spec lets each title report its natural, unconstrained width.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        binding.titleStatic.measure(widthSpec, widthSpec)
        binding.titleHistorical.measure(widthSpec, widthSpec)
        binding.titleDynamic.measure(widthSpec, widthSpec)

        // Example: titles of 120, 90 and 150 px give 150, so the container becomes 150 plus the
        // dimension's pixel size.
        val maxWidth = maxOf(
            binding.titleStatic?.measuredWidth ?: 0,
            binding.titleHistorical?.measuredWidth ?: 0,
            binding.titleDynamic?.measuredWidth ?: 0
        )

        // When every width is zero, the container keeps its existing layout width.
        if (maxWidth > 0) {
            val container = binding.contentLayout
            val params = container?.layoutParams as FrameLayout.LayoutParams
            params.width = maxWidth + context.resources.getDimensionPixelSize(2131099992)
            container?.layoutParams = params
        }
    }

    override fun showAsDropDown(anchor: View) {
        if (!dropDownEnabled) return

        // Under a right-to-left locale the x offset is minus the container width, so a 200 px
        // container gives -200 and the popup opens leftward from the anchor.
        if (AppUtils.isRtlLocale(AppConfig.locale)) {
            val containerWidth = binding?.contentLayout?.layoutParams?.width ?: 0
            showAsDropDown(anchor, -containerWidth, 0)
        } else {
            super.showAsDropDown(anchor)
        }
        dropDownEnabled = false
    }
}
