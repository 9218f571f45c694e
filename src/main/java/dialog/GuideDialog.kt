package dialog

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.dialog.BaseDialog2
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * Permission guide at the end of the main screen's first permission flow: it explains what the
 * app needs in the background and offers to open the settings. The confirm button goes to the
 * action listener; the other button only closes the dialog. The guide type is kept for the
 * listener (Global.guideConfig.type; 0 is the only type in use).
 */
class GuideDialog(activity: Activity) : BaseDialog2(activity), View.OnClickListener {

    interface ActionListener {
        fun onGuideAction(dialog: GuideDialog, type: Int)
    }

    var actionListener: ActionListener? = null

    var guideType = 0
        private set

    private val confirmView: TextView?
    private val cancelView: TextView?
    private val contentView: TextView?

    init {
        setContentView(R.layout.dialog_confirm)
        confirmView = findViewById(R.id.btn_confirm)
        cancelView = findViewById(R.id.btn_quit)
        contentView = findViewById(R.id.tv_content)
        confirmView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
    }

    fun setGuideType(type: Int) {
        guideType = type
        contentView?.setText(R.string.speedometer_home_permission_desc)
    }

    override fun onClick(v: View?) {
        if (v === confirmView) {
            actionListener?.onGuideAction(this, guideType)
        } else {
            dismiss()
        }
    }
}
