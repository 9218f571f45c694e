/*
 * Builds the drawer's side menu: a vertical, rounded LinearLayout that inflates its items into
 * itself, passes each item click to a MenuActionListener and then closes the enclosing
 * DrawerLayout. The constructor styles the menu and decides whether the remove-ads item is shown.
 * Click handlers and the drawer reference are set once the view is attached to a window. Every
 * measure forces the width to a fixed share of the screen, and a configuration change requests a
 * new layout so that share is recomputed.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.widget

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.drawerlayout.widget.DrawerLayout

import app.config.AppConfig

import app.databinding.SlideMenuBinding

import app.locale.LocaleUtil

import screen.ScreenUtil

import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundLinearLayout

class SlideMenuLayout : DJRoundLinearLayout, View.OnClickListener {

    private var drawerLayout: DrawerLayout? = null

    /**
     * Inflating with this as parent adds the menu's views as children. The first access, in the
     * constructor, triggers the inflation.
     */
    val binding: SlideMenuBinding by lazy { SlideMenuBinding.inflate(LayoutInflater.from(context), this) }
    var onItemClickListener: MenuActionListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        context.resources
            .getDimension(2131099863)
            .also {
                // Only the right-hand corners are rounded, both with the same dimension.
                roundDelegate.setRadius(topRightRadius = it, bottomRightRadius = it)
            }

        roundDelegate.backgroundColor = resources.getColor(2131034275, null)
        orientation = VERTICAL

        // Decided once at construction: when the stored setting equals AppConfig.option.value the
        // remove-ads item is hidden. Later changes to the setting are not read again.
        if (LocaleUtil.read(AppConfig.settingKey)
                .equals(AppConfig.option.value)
        ) {
            binding.textRemove.visibility = View.GONE
        } else {
            binding.textRemove.visibility = View.VISIBLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // If the parent is not a DrawerLayout, drawerLayout stays null and clicks close nothing.
        if (parent is DrawerLayout) {
            drawerLayout = parent as DrawerLayout
        }

        binding.textRestore.setOnClickListener(this)
        binding.textHome.setOnClickListener(this)
        binding.textRemove.setOnClickListener(this)
        binding.btnClear.setOnClickListener(this)
        binding.textSubmit.setOnClickListener(this)
        binding.textOpen.setOnClickListener(this)
        binding.appUpdate.setOnClickListener(this)

        // 关闭按钮并非在所有布局中都存在
        binding.btnClose?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each matched id calls one listener method and other ids call none. A null listener skips
        // the call, but the drawer is closed in every case.
        when (v?.id) {
            R.id.text_home -> {
                onItemClickListener?.onShare()
            }
            R.id.text_open -> {
                onItemClickListener?.onRate()
            }
            R.id.text_restore -> {
                onItemClickListener?.onPrivacyPolicy()
            }
            R.id.text_remove -> {
                onItemClickListener?.onRemoveAds()
            }
            R.id.app_update -> {
                onItemClickListener?.onUpdate()
            }
            R.id.btnClear -> {
                onItemClickListener?.onSettings()
            }
            R.id.text_submit -> {
                onItemClickListener?.onFeedback()
            }
            R.id.btn_close -> {
                onItemClickListener?.onLanguage()
            }
        }
        drawerLayout?.closeDrawers()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)

        requestLayout()
    }

    // 宽度固定为屏幕尺寸的一定比例,横屏与竖屏使用不同的比例
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only SCREEN_ORIENTATION_LANDSCAPE requested by an Activity context counts as landscape.
        // If the screen width is 1080 the portrait width is 810; if the screen height is 1080 the
        // landscape width is 378, truncated by toInt.
        val isLandscape =
            context is Activity && (context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        val scale = if (isLandscape) {
            ScreenUtil.screenHeight(context) * 0.35
        } else {
            ScreenUtil.screenWidth(context) * 0.75
        }.toInt()
        // EXACTLY fixes the width whatever the parent's width spec says, while the height spec is
        // passed through unchanged.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                scale,
                MeasureSpec.EXACTLY
            ), heightMeasureSpec
        )
    }

    interface MenuActionListener {
        fun onFeedback()
        fun onSettings()
        fun onPrivacyPolicy()
        fun onShare()
        fun onLanguage()
        fun onRate()
        fun onUpdate()
        fun onRemoveAds()
    }

    fun setHasNewVersion(hasNewVersion: Boolean) {
        binding.appUpdate.visibility = if (hasNewVersion) View.VISIBLE else View.GONE
    }

    companion object {
        const val initialState = 0
    }
}
