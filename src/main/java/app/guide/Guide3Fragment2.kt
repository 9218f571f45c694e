/*
 * Follows the same bind-then-post pattern as the other guide fragment, for a shorter layout. A
 * nested binder checks a fixed set of child IDs and keeps five views plus a nested
 * ContainerLayoutBinding. After the parent's onViewReady, the fragment posts a LayoutRunnable to
 * the binding root.
 */
package app.guide

import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.property.FragmentViewBindingProperty as b_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment as k_2
import androidx.viewbinding.ViewBindings
import app.databinding.ContainerLayoutBinding
import app.databinding.FragmentGuide3Binding
import app.listeners.LayoutRunnable
import speedometer.gpsspeedometer.gps.odometer.speed.view.SpeedTextView

open class Guide3Fragment2 : Guide3Fragment() {
    val binding: FragmentGuide3Binding by b_2(Guide3Binder())

    final override fun getLayoutId(): Int = 2131492989

    final override fun onViewReady() {
        super.onViewReady()
        // The runnable runs on the UI thread only after onViewReady returns, so it sees the state
        // left by both this method and the parent's.
        binding.rootView.post(
            LayoutRunnable(this, 3)
        )
    }

    // Binds the guide page views; the first missing required view fails the bind.
    class Guide3Binder : (k_2) -> FragmentGuide3Binding {
        /**
         * Lookups whose results are dropped still fail the bind when their view is missing or
         * mistyped, so the layout must keep those views too.
         */
        override fun invoke(fragment: k_2): FragmentGuide3Binding {
            val view = fragment.requireView()
            view.findRequiredView<AppCompatImageView>(2131296467)
            val removeAdsLayout = view.findRequiredView<View>(2131296476)
            val containerLayoutBinding = ContainerLayoutBinding.bind(removeAdsLayout)
            val admobLayout = view.findRequiredView<ConstraintLayout>(2131296563)
            val mapImage = view.findRequiredView<AppCompatImageView>(2131296899)
            view.findRequiredView<Guideline>(2131296900)
            view.findRequiredView<Guideline>(2131296901)
            val firstGuide = view.findRequiredView<View>(2131296953)
            view.findRequiredView<Guideline>(2131296954)
            view.findRequiredView<Guideline>(2131296955)
            // The view under this ID must be a Space; any other widget class there makes the
            // reified cast throw ClassCastException.
            val secondGuide1 = view.findRequiredView<Space>(2131297124)
            view.findRequiredView<SpeedTextView>(2131297279)
            val descriptionText = view.findRequiredView<TextView>(2131297290)
            view.findRequiredView<ConstraintLayout>(2131297401)
            // A root that is not a ConstraintLayout throws ClassCastException here, after every
            // lookup has passed.
            return FragmentGuide3Binding(
                view as ConstraintLayout,
                containerLayoutBinding,
                admobLayout,
                mapImage,
                firstGuide,
                secondGuide1,
                descriptionText
            )
        }

        @Suppress("NOTHING_TO_INLINE")
        private inline fun <reified T : View> View.findRequiredView(@IdRes id: Int): T {
            return ViewBindings.findChildViewById<View>(this, id) as T?
                ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
        }
    }
}
