package intents

import android.content.Context
import android.content.Intent

/** An explicit intent from context to the component class cls. */
fun createIntent(context: Context, cls: Class<*>): Intent = Intent(context, cls)
