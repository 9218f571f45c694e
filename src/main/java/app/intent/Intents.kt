package app.intent

import android.content.Context
import android.content.Intent

/** An explicit intent from this context to the component class cls. */
fun Context.createIntent(cls: Class<*>): Intent = Intent(this, cls)
