/*
 * Confirmation dialog that shows a message from a string resource. Either button reports to the
 * optional listener and then closes the dialog. Touching outside does not cancel it, and the
 * window is stretched to the parent's width.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import speedometer.gpsspeedometer.gps.odometer.speed.R
import app.util.LazyClickListener

class ConfirmDialog(context: Context, messageResId: Int) :
    BaseDialog2(context), LazyClickListener {

    var listener: ConfirmListener? = null

    interface ConfirmListener {
        fun onConfirm()
        fun cancel()
    }

    val confirmView: TextView?
    val cancelView: TextView?

    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_confirm)

        confirmView = findViewById(R.id.btn_confirm)
        cancelView = findViewById(R.id.btn_quit)

        val message = findViewById<TextView>(R.id.tv_content)

        confirmView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)

        val wlp: WindowManager.LayoutParams? = window?.attributes
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = wlp

        message?.setText(messageResId)
    }

    override fun onClick(view: View) {
        super.onClick(view)
    }

    /**
     * Clicks are matched by identity against the two buttons. Any other view only dismisses, and
     * dismiss runs even when no listener is set.
     */
    override fun onLazyClick(view: View) {
        if (view === confirmView) {
            listener?.onConfirm()
        } else if (view === cancelView) {
            listener?.cancel()
        }

        dismiss()
    }

}
