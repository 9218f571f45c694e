/*
 * Inflates a settings row that shows the title from BaseTitleLayout. When an icon drawable is
 * provided, it becomes the background of the inner icon view; with no drawable, the layout's own
 * background is kept.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.ui2.BaseTitleLayout
import speedometer.gpsspeedometer.gps.odometer.speed.R

class SettingsSupportUsItemView constructor(
    context: Context,
    attrs: AttributeSet?
) : BaseTitleLayout(context, attrs) {

    val iconView: View

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.setting_support_us, this);

        val mainText = view.findViewById<TextView>(R.id.main_text)!!
         iconView = view.findViewById<View>(R.id.inner_view)!!
        mainText.text = titleString
        val iconDrawable = iconDrawable

        if (iconDrawable != null) {
            iconView.background = iconDrawable
        }
    }
}
