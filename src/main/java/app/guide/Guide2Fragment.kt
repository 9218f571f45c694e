/*
 * Defines a guide screen fragment whose view binding is assembled by a nested binder class from
 * the fragment's view. The binder looks up a fixed set of child IDs and keeps only the views that
 * FragmentGuide2Binding takes. It also wraps one included layout through ContainerLayoutBinding.
 * After the parent's onViewReady, the fragment posts an ActionRunnable to the binding's root, so
 * that work runs on the UI thread once the current message has finished.
 */
package app.guide

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.property.FragmentViewBindingProperty as b_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment as k_2
import androidx.viewbinding.ViewBindings
import app.databinding.ContainerLayoutBinding
import app.databinding.FragmentGuide2Binding
import app.actions.ActionRunnable
import speedometer.gpsspeedometer.gps.odometer.speed.view.DurationDigitalView2
import speedometer.gpsspeedometer.gps.odometer.speed.view.SpeedGuideTextView

open class Guide2Fragment : Guide2Activity() {
    /**
     * Guide2Binder calls requireView, so binding can only be built while the fragment has a view;
     * building it earlier makes requireView throw IllegalStateException.
     */
    val binding: FragmentGuide2Binding by b_2(Guide2Binder())

    final override fun getLayoutId(): Int = 2131492986

    /**
     * super.onViewReady runs before the post, so whatever the parent prepares there is already
     * done when the posted runnable executes.
     */
    final override fun onViewReady() {
        super.onViewReady()
        // View.post queues the runnable on the UI thread, so it runs after onViewReady returns,
        // not inside it.
        binding.rootView.post(
            ActionRunnable(this, 7)
        )
    }

    // Binds the guide page views; the first missing required view fails the bind.
    class Guide2Binder : (k_2) -> FragmentGuide2Binding {
        /**
         * Every call below is a required lookup that throws when its ID is absent or the view has
         * another type, even where the result is discarded. The layout must therefore keep all of
         * these views for the bind to succeed. Only the kept values reach the
         * FragmentGuide2Binding constructor, in the order of its parameters.
         */
        override fun invoke(fragment: k_2): FragmentGuide2Binding {
            val view = fragment.requireView()
            view.findRequiredView<Guideline>(2131296433)
            view.findRequiredView<Guideline>(2131296434)
            view.findRequiredView<AppCompatTextView>(2131296435)
            view.findRequiredView<Guideline>(2131296439)
            view.findRequiredView<Guideline>(2131296440)
            view.findRequiredView<AppCompatTextView>(2131296441)
            view.findRequiredView<Guideline>(2131296442)
            view.findRequiredView<Guideline>(2131296443)
            val btnBack = view.findRequiredView<AppCompatImageView>(2131296467)
            view.findRequiredView<ConstraintLayout>(2131296474)
            val removeAdsLayout = view.findRequiredView<View>(2131296476)
            // The view found under this ID goes to ContainerLayoutBinding.bind, which binds that
            // included layout's own children; the outer binding stores the nested binding, not the
            // raw view.
            val containerLayoutBinding = ContainerLayoutBinding.bind(removeAdsLayout)
            val adContainer = view.findRequiredView<View>(2131296478)
            view.findRequiredView<Guideline>(2131296480)
            view.findRequiredView<AppCompatTextView>(2131296669)
            view.findRequiredView<Guideline>(2131296670)
            view.findRequiredView<Guideline>(2131296672)
            view.findRequiredView<Guideline>(2131296675)
            view.findRequiredView<Guideline>(2131296677)
            view.findRequiredView<AppCompatTextView>(2131296676)
            view.findRequiredView<Guideline>(2131296678)
            view.findRequiredView<Guideline>(2131296680)
            view.findRequiredView<DurationDigitalView2>(2131296701)
            view.findRequiredView<LinearLayout>(2131296704)
            view.findRequiredView<AppCompatTextView>(2131296766)
            view.findRequiredView<LinearLayout>(2131296769)
            view.findRequiredView<AppCompatTextView>(2131296774)
            val dayNightView = view.findRequiredView<View>(2131296775)
            view.findRequiredView<ImageView>(2131296822)
            view.findRequiredView<Guideline>(2131296840)
            view.findRequiredView<Guideline>(2131296841)
            view.findRequiredView<Guideline>(2131296842)
            view.findRequiredView<Guideline>(2131296843)
            view.findRequiredView<ConstraintLayout>(2131296912)
            view.findRequiredView<ConstraintLayout>(2131296913)
            view.findRequiredView<ConstraintLayout>(2131296915)
            view.findRequiredView<Guideline>(2131296956)
            view.findRequiredView<Guideline>(2131296983)
            view.findRequiredView<Guideline>(2131296984)
            view.findRequiredView<AppCompatTextView>(2131296986)
            view.findRequiredView<Guideline>(2131296990)
            view.findRequiredView<Guideline>(2131296991)
            view.findRequiredView<AppCompatTextView>(2131296989)
            view.findRequiredView<Guideline>(2131296993)
            view.findRequiredView<Guideline>(2131296994)
            view.findRequiredView<ImageView>(2131297005)
            view.findRequiredView<AppCompatTextView>(2131297109)
            view.findRequiredView<ImageView>(2131297110)
            val speedLatLngLayout = view.findRequiredView<ConstraintLayout>(2131297119)
            view.findRequiredView<Guideline>(2131297120)
            view.findRequiredView<ImageView>(2131297166)
            view.findRequiredView<ImageView>(2131297180)
            view.findRequiredView<ImageView>(2131297184)
            val speedBottomText = view.findRequiredView<TextView>(2131297279)
            view.findRequiredView<SpeedGuideTextView>(2131297287)
            view.findRequiredView<Guideline>(2131297289)
            view.findRequiredView<TextView>(2131297290)
            view.findRequiredView<AppCompatTextView>(2131297293)
            view.findRequiredView<TextView>(2131297297)
            view.findRequiredView<Guideline>(2131297399)
            val compassLayout = view.findRequiredView<ConstraintLayout>(2131297401)
            val speedMetricsLayout = view.findRequiredView<ConstraintLayout>(2131297398)
            view.findRequiredView<AppCompatTextView>(2131297427)
            view.findRequiredView<AppCompatTextView>(2131297428)
            view.findRequiredView<AppCompatTextView>(2131297429)
            view.findRequiredView<AppCompatTextView>(2131297430)
            val speedWeatherLayout = view.findRequiredView<ConstraintLayout>(2131297515)
            view.findRequiredView<TextView>(2131297516)
            val txtNext = view.findRequiredView<View>(2131297517)
            // The root cast needs the fragment's view to be a ConstraintLayout; any other root
            // throws ClassCastException here, after all lookups have passed.
            return FragmentGuide2Binding(
                view as ConstraintLayout,
                btnBack,
                containerLayoutBinding,
                adContainer,
                dayNightView,
                speedLatLngLayout,
                speedBottomText,
                compassLayout,
                speedMetricsLayout,
                speedWeatherLayout,
                txtNext
            )
        }

        /**
         * findChildViewById searches only the receiver's descendants, so an ID set on the root
         * itself is not found. Because T is reified, the cast is checked at runtime: a view of
         * another class throws ClassCastException, while a null result falls through to the
         * NullPointerException, whose message carries the name from getResourceName.
         */
        @Suppress("NOTHING_TO_INLINE")
        private inline fun <reified T : View> View.findRequiredView(@IdRes id: Int): T {
            return ViewBindings.findChildViewById<View>(this, id) as T?
                ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
        }
    }
}
