/*
 * Base fragment that inflates its layout from getLayoutId, keeps the inflated view, and, once the
 * host activity is created, pads any toolbar for the status bar before running initView and then
 * onViewReady. The host activity is captured in onAttach and returned by getHostActivity.
 * Lifecycle callbacks log the concrete class's simple name through AppHelper.
 */
package app.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import speedometer.gpsspeedometer.gps.odometer.speed.R
import app.binding.optionalView
import app.helper.AppHelper
import app.utils.StatusBarUtil

abstract class BaseFragment : Fragment(), Toolbar.OnMenuItemClickListener {

    @LayoutRes
    abstract fun getLayoutId(): Int

    /** The view inflated in onCreateView; reading it before then throws. */
    @get:JvmName("rootViewRef")
    lateinit var rootView: View
        /**
         * The JvmName above renames the JVM getter, which would otherwise clash with getRootView()
         * below; the setter is private, so only onCreateView assigns it.
         */
        private set

    /**
     * Set in onAttach; getHostActivity throws if it is called before the fragment is attached.
     */
    private lateinit var mActivity: Activity

    open fun onViewReady() {}

    /** Finds and sets up the views; runs just before onViewReady. */
    open fun initView() {}

    private val toolbar: Toolbar? by optionalView(R.id.toolbar)

    fun getHostActivity(): Activity {
        return mActivity
    }


    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.getInstance().log(
            javaClass.simpleName + " onCreate"
        )
    }

    /**
     * Final, so every fragment inflates getLayoutId() without attaching it to the container. The view
     * is kept for getRootView.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppHelper.getInstance().log(
            javaClass.simpleName + " onCreateView"
        )
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(getLayoutId(), container, false)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppHelper.getInstance().log(
            javaClass.simpleName + " onActivityCreated"
        )
        // Extend the toolbar below the status bar
        toolbar?.apply {
            // Worked example: a 56dp toolbar under a 24dp status bar becomes 80dp tall with 24dp
            // of top padding, so its content stays below the status bar.
            val statusHeight = StatusBarUtil.getStatusBarHeight(context)
            layoutParams = layoutParams.apply {
                height += statusHeight
            }
            setPadding(paddingLeft, statusHeight, paddingRight, paddingBottom)
        }
        // Runs after the toolbar adjustment, so initView sees the toolbar's final layout params;
        // onViewReady follows it.
        initView()
        onViewReady()
    }

    override fun onResume() {
        super.onResume()
        AppHelper.getInstance().log(
            javaClass.simpleName + " onResume"
        )
    }

    override fun onPause() {
        super.onPause()
        AppHelper.getInstance().log(
            javaClass.simpleName + " onPause"
        )
    }

    final override fun onStop() {
        super.onStop()
        AppHelper.getInstance().log(
            javaClass.simpleName + " onStop"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        AppHelper.getInstance().log(
            javaClass.simpleName + " onDestroy"
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every toolbar menu click is reported as handled, with no action taken.
     */
    final override fun onMenuItemClick(item: MenuItem?): Boolean {
        return true
    }

    fun getRootView(): View {
        return rootView
    }
}
