/*
 * A speed-limit dialog whose binding must be assigned before use; reading it earlier throws.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import app.databinding.WarnSpeedDialogBinding

@SuppressLint("ClickableViewAccessibility")
class WarnSpeedDialog(context: Context) : BaseDialog2(context) {
    lateinit var binding: WarnSpeedDialogBinding
}
