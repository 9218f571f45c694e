package app.binding

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/**
 * Property delegates for views a layout may or may not have: each read looks the id up in the
 * current content (the activity's window, the fragment's view) and gives null when it is absent.
 */
fun <V : View> Activity.optionalView(id: Int): ReadOnlyProperty<Activity, V?> =
    ReadOnlyProperty { activity, _ -> activity.findViewById<V>(id) }

/** The fragment form: null as well while the fragment has no view. */
fun <V : View> Fragment.optionalView(id: Int): ReadOnlyProperty<Fragment, V?> =
    ReadOnlyProperty { fragment, _ -> fragment.view?.findViewById<V>(id) }
