package app.dialog

import android.content.Context

/**
 * Base of the app's dialogs: BaseDialog2 (the BaseDialog style, safe show and dismiss, navigation
 * bar hidden until a swipe).
 */
abstract class BaseDialog(context: Context) : BaseDialog2(context)
