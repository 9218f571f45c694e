/*
 * Base activity for the app: it wraps the base context with LocaleContextWrapper and the AppCompat
 * delegate with BaseContextWrappingDelegate, then drives a fixed sequence of init hooks from
 * onCreate. Subclasses supply the layout through getLayoutId and override only the hooks they
 * need. Every lifecycle callback calls super first, then logs the concrete class's simple name
 * through AppHelper.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import speedometer.gpsspeedometer.gps.odometer.speed.R
import app.binding.optionalView
import app.helper.AppHelper
import localization.LocaleContextWrapper
import androidx.appcompat.app.BaseContextWrappingDelegate

abstract class BaseActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {
    private var delegateWrapper: BaseContextWrappingDelegate? = null

    private val toolbar: Toolbar? by optionalView(R.id.toolbar)

    /**
     * Final, so no subclass can skip the locale wrapping; the wrapped context is the one super
     * attaches.
     */
    public final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase))
    }

    /**
     * Passed to setContentView in onCreate, so it must name a valid layout resource.
     */
    @LayoutRes abstract fun getLayoutId(): Int

    /**
     * Built lazily on the first call and cached, so every later call returns the same wrapper
     * around the one delegate super created.
     */
    final override fun getDelegate(): AppCompatDelegate {
        if (delegateWrapper == null) {
            delegateWrapper = BaseContextWrappingDelegate(super.getDelegate())
        }
        return delegateWrapper!!
    }

    open fun initViews() {}

    open fun initView() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initListeners() {}

    open fun initEvent() {}

    open fun afterInit(savedInstanceState: Bundle?) {}

    open fun onToolbarRightTextClick(view: View) {}

    /**
     * The layout is set before the hooks run, so initViews can find views. The hooks always run as
     * views (initViews, initView), data, listeners (initListeners, initEvent), then afterInit.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.getInstance().log(javaClass.simpleName + " onCreate")
        setContentView(getLayoutId())
        initViews()
        initView()
        initData(savedInstanceState)
        initListeners()
        initEvent()
        afterInit(savedInstanceState)
    }

    public override fun onStart() {
        super.onStart()
        AppHelper.getInstance().log(javaClass.simpleName + " onStart")
    }

    public override fun onResume() {
        super.onResume()
        AppHelper.getInstance().log(javaClass.simpleName + " onResume")
    }

    public override fun onPause() {
        super.onPause()
        AppHelper.getInstance().log(javaClass.simpleName + " onPause")
    }

    public override fun onStop() {
        super.onStop()
        AppHelper.getInstance().log(javaClass.simpleName + " onStop")
    }

    public override fun onDestroy() {
        super.onDestroy()
        AppHelper.getInstance().log(javaClass.simpleName + " onDestroy")
    }

    /**
     * Reports every toolbar menu click as handled and takes no other action; being final,
     * subclasses cannot change this.
     */
    final override fun onMenuItemClick(item: MenuItem?): Boolean {
        return true
    }
}
