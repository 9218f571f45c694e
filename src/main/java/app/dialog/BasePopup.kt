/*
 * Base for popup windows whose subclasses supply a layout id and bind its views. The constructor
 * inflates the layout, sizes and configures the window, then hands the view to bindViews. The show
 * and dismiss overrides print exceptions instead of letting them propagate.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

abstract class BasePopup(val context: Context) : PopupWindow(context) {

    /**
     * This runs while the base class is being constructed, so getLayoutId, popupWidth and
     * bindViews are called before any subclass property initializers. Overrides must not rely on
     * subclass fields.
     */
    init {
        // 从子类获取布局 ID
        val view = LayoutInflater.from(context).inflate(getLayoutId(), null)
        contentView = view

        // 设置默认宽高
        width = popupWidth // 允许子类自定义宽度
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        // 设置 PopupWindow 属性
        isFocusable = true
        isOutsideTouchable = true
        update()

        // 设置透明背景以确保外部可点击
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        bindViews(view)
    }

    // 提供一个可被子类重写的宽度参数
    open val popupWidth: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    // 强制子类必须提供布局 ID
    abstract fun getLayoutId(): Int

    // 子类进行视图绑定
    abstract fun bindViews(view: View)

    // --- 生命周期方法转发和异常处理 ---

    final override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    final override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        try {
            super.showAsDropDown(anchor, xoff, yoff)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other show and dismiss overrides, this one is not final, so subclasses may
     * replace the single-argument drop-down.
     */
    override fun showAsDropDown(anchor: View) {
        try {
            super.showAsDropDown(anchor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    final override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        try {
            super.showAtLocation(parent, gravity, x, y)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
