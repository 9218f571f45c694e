/*
 * Base fragment that inflates the layout named by getLayout in onCreateView and calls the
 * setupViews hook from onActivityCreated. Subclasses therefore fill their views only after the
 * view hierarchy exists.
 */
package app.galvidex

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class InflatingFragment : Fragment() {
    private val viewCache = LinkedHashMap<Int, View>()
    lateinit var rootView: View

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. rootView is lateinit, so reading it before this line runs throws.
        rootView = inflater.inflate(getLayout(), container, false)
        return rootView
    }

    abstract fun getLayout(): Int

    open fun setupViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }
}
