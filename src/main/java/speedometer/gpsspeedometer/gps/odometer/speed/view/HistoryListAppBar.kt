/*
 * An app bar for the history list with a select toggle, the layer around it and a title action,
 * whose taps become AppBarClickListener callbacks. Taps arrive through onLazyClick from
 * LazyClickListener. The bar keeps one flag, mIsSelected, which a title tap flips and editMode
 * reads or writes without any callback. The toggle branch instead reads the toggle view's own
 * selected state.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import app.util.LazyClickListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout

class HistoryListAppBar(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), LazyClickListener {

    val mSelectToggleLayer: Layer
    val mSelectToggle: View
    val mTvTitle: TextView
    private val mExportButton: TextView

    /**
     * Stays null until setOnHistoryListAppBarClickListener is called; before then each callback is
     * a null-checked call, so taps report nothing.
     */
    var mOnHistoryListAppBarClick: AppBarClickListener? = null

    var mIsSelected = false

    init {
        LayoutInflater.from(context).inflate(2131493015, this)
        mSelectToggle = findViewById<View>(2131296446)
        mTvTitle = findViewById<TextView>(2131297211)
        mExportButton = findViewById<TextView>(2131297393)
        mSelectToggleLayer = findViewById<Layer>(2131296445)

        mSelectToggle.setOnClickListener(this)
        mTvTitle.setOnClickListener(this)
        mSelectToggleLayer.setOnClickListener(this)
    }

    fun setOnHistoryListAppBarClickListener(listener: AppBarClickListener?) {
        mOnHistoryListAppBarClick = listener
    }

    fun getOnHistoryListAppBarClickListener(): AppBarClickListener? {
        return mOnHistoryListAppBarClick
    }

    override fun onLazyClick(v: View) {
        when (v) {
            // A tap on the toggle or its layer reports onToggleClick(false) when the toggle is
            // selected, and onSelectClick otherwise.
            mSelectToggleLayer, mSelectToggle -> {
                if (mSelectToggle.isSelected) {
                    mOnHistoryListAppBarClick?.onToggleClick(false)
                } else {
                    mOnHistoryListAppBarClick?.onSelectClick()
                }
            }
            mTvTitle -> {
                // The title flips the flag and reports the new value, so from a false start two
                // taps report true and then false.
                mIsSelected = !mIsSelected
                mOnHistoryListAppBarClick?.onToggleClick(mIsSelected)
            }
        }
    }

    /** Edit mode as the history screen sets it: the same flag the title toggles. */
    var editMode: Boolean
        get() = mIsSelected
        set(value) {
            mIsSelected = value
        }

    /** The select toggle: selected in edit mode, where a tap leaves edit mode. */
    val editButton: View
        get() = mSelectToggle

    /** The title action whose text and icon show the edit mode. */
    val actionView: TextView
        get() = mTvTitle

    interface AppBarClickListener {
        fun onToggleClick(isOpen: Boolean)
        fun onSelectClick()
    }
}
