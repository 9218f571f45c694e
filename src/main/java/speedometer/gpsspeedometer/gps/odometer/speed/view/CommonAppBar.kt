/*
 * An app bar built from layout_appbar, with a navigation view, a title and a navigation layer. The
 * navigation view and the layer both route taps through onLazyClick to the one
 * OnAppBarClickListener. The title text and its visibility are read from XML attributes, and
 * setTitle can change the text later.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import app.appdata.CommonAppBarAttrs
import app.util.LazyClickListener
import speedometer.gpsspeedometer.gps.odometer.speed.R

class CommonAppBar @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), LazyClickListener {
    private val navigationView: View
    private val titleView: TextView
    private val navigationLayer: Layer
    private var onAppBarClickListener: OnAppBarClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_appbar, this)
        // The !! makes construction throw if the inflated layout lacks any of these ids.
        navigationView = findViewById<View>(R.id.navigation)!!
        titleView = findViewById<TextView>(R.id.title)!!
        navigationLayer = findViewById<Layer>(R.id.navigation_layer)!!
        navigationView.setOnClickListener(this)
        navigationLayer.setOnClickListener(this)

        // Indexes are positions in CommonAppBarAttrs.attrs: index 1 is the title string and index
        // 0 is the title visibility, which defaults to visible when unset.
        context.obtainStyledAttributes(attrs, CommonAppBarAttrs.attrs).run {
            val title = getString(1)
            val titleVisibility = getBoolean(0, true)
            titleView.visibility = if (titleVisibility) View.VISIBLE else View.GONE
            // Recycle runs before the text is set; this works because the title was already copied
            // out of the TypedArray.
            recycle()
            titleView.text = title
        }
    }


    override fun onLazyClick(v: View) {
        if (v.equals(navigationView) || v.equals(navigationLayer)) {
            // Does nothing while no listener is set.
            onAppBarClickListener?.onAppBarClick()
        }
    }


    fun setTitle(title: String) {
        titleView.text = title
    }

    fun getOnAppBarClickListener(): OnAppBarClickListener? = onAppBarClickListener

    fun setOnAppBarClickListener(onAppBarClickListener: OnAppBarClickListener?) {
        this.onAppBarClickListener = onAppBarClickListener
    }


    fun interface OnAppBarClickListener {
        fun onAppBarClick()
    }
}
