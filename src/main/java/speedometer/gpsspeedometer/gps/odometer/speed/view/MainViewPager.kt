/*
 * A ViewPager with a public isRestoringState flag. The flag is true while
 * super.onRestoreInstanceState runs and false afterwards, and setRestore can also set it directly.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class MainViewPager : ViewPager {

    @JvmField
    var isRestoringState: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onRestoreInstanceState(state: Parcelable?) {
        this.isRestoringState = true
        super.onRestoreInstanceState(state)
        this.isRestoringState = false
    }

    fun setRestore(restore: Boolean) {
        this.isRestoringState = restore
    }
}
