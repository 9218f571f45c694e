// Stand-in for the view-binding property delegates of a vendor library that no Maven registry serves
// (package androidx.appcompat.property). Only the members the app calls: each delegate binds the view
// lazily on first read and keeps the binding.
package androidx.appcompat.property

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

open class LazyViewBindingProperty<R : Any, T : Any>(private val viewBinder: (R) -> T) :
    ReadOnlyProperty<R, T> {
    private var binding: T? = null

    override fun getValue(thisRef: R, property: KProperty<*>): T =
        binding ?: viewBinder(thisRef).also { binding = it }
}

class ActivityViewBindingProperty<A : ComponentActivity, T : Any>(viewBinder: (A) -> T) :
    LazyViewBindingProperty<A, T>(viewBinder)

class FragmentViewBindingProperty<F : Fragment, T : Any>(viewBinder: (F) -> T) :
    LazyViewBindingProperty<F, T>(viewBinder)

/** Binds the activity's content view (the first child of android.R.id.content). */
fun <A : ComponentActivity, T : Any> A.viewBinding(bind: (View) -> T): ActivityViewBindingProperty<A, T> =
    ActivityViewBindingProperty { activity ->
        bind((activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0))
    }

/** Binds the fragment's view. */
fun <F : Fragment, T : Any> F.viewBinding(bind: (View) -> T): FragmentViewBindingProperty<F, T> =
    FragmentViewBindingProperty { fragment -> bind(fragment.requireView()) }
