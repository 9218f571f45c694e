/*
 * A selectable plan card for a purchase screen, built from DiscountCardBinding. The public setters
 * fill the title, price or subtitle line, discount label and badge. Colors come from the current
 * icon theme through IconResources and AppUtils.settings.iconIndex. onFinishInflate colors the
 * discount text, sets the badge gradient and installs the selected and unselected background.
 * setSelected swaps the ring image, and the inherited selection also switches the child layout's
 * background.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.databinding.DiscountCardBinding
import app.util.CommonUtils.Companion.dpToPx
import app.iap.IconResources
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.R

class DiscountCardView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

    val binding: DiscountCardBinding =
        DiscountCardBinding.inflate(LayoutInflater.from(context), this)

    init {
        // This is the default badge text; bindYearlyOffer overwrites it.
        binding.roundView.text = context.getString(R.string.discount_text, "60%")
    }

    fun setCardData(title: String?, subtitle: String?, discount: String, showImage: Boolean) {
        binding.run {
            this.title.text = title
            this.subtitle.text = subtitle

            discount.also {
                this.discount.text = it
                // A blank discount string, empty or whitespace only, hides the label instead of
                // showing an empty label.
                this.discount.visibility = if (it.isBlank()) GONE else VISIBLE
            }

            roundView.visibility = if (showImage) VISIBLE else GONE
        }
    }

    override fun onFinishInflate() {
        // Runs when the card is inflated from XML; a card built in code does not get this theming.
        super.onFinishInflate()
        binding.run {
            discount.setTextColor(
                ContextCompat.getColor(
                    context,
                    IconResources.getCurrentIcon()
                )
            )
            val iconIndex = AppUtils.settings.iconIndex
            // Only the size of iconSetA is checked before both sets are indexed. Any iconIndex of
            // -1 or at least that size falls back to the view_color_1 and view_color_4 pair.
            val pair = if (iconIndex >= 0 && iconIndex < IconResources.iconSetA.size) {
                Pair(
                    IconResources.iconSetC[iconIndex],
                    IconResources.iconSetA[iconIndex]
                )
            } else {
                Pair(R.color.view_color_1, R.color.view_color_4)
            }

            val delegate = roundView.delegate
            delegate.colors = intArrayOf(
                resources.getColor(pair.first, null),
                resources.getColor(pair.second, null)
            )
            // update applies the new gradient colors to the badge.
            delegate.update()

            // Selected state gets a stroke in the current icon colour
            layout.background = StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_selected),
                    (ContextCompat.getDrawable(context, R.drawable.bg_select) as GradientDrawable).apply {
                        // The stroke is 2 converted by dpToPx and uses the same icon color as the
                        // discount text.
                        setStroke(
                            context.dpToPx(2f, false),
                            ContextCompat.getColor(
                                context,
                                IconResources.getCurrentIcon()
                            )
                        )
                    })
                addState(
                    intArrayOf(-android.R.attr.state_selected),
                    ContextCompat.getDrawable(context, R.drawable.bg_unselect)
                )
            }
        }
    }

    override fun setSelected(selected: Boolean) {
        // super.setSelected also passes the selected state to the child views. That is how the
        // layout's StateListDrawable switches along with the ring image.
        super.setSelected(selected)

        binding.image.setImageResource(
            if (selected) {
                getSelectedDrawable()
            } else {
                R.drawable.bg_speed_ring
            }
        )
    }

    private fun getSelectedDrawable(): Int =
        when (AppUtils.settings.iconIndex) {
            1 -> {
                R.drawable.bg_speed_ring2
            }

            2 -> {
                R.drawable.bg_speed_ring3
            }

            3 -> {
                R.drawable.bg_speed_ring4
            }

            4 -> {
                R.drawable.bg_speed_ring5
            }

            5 -> {
                R.drawable.bg_speed_ring6
            }

            6 -> {
                R.drawable.bg_speed_ring7
            }

            7 -> {
                R.drawable.bg_speed_ring8
            }

            else -> {
                R.drawable.bg_speed_ring1
            }
        }

    /** The subscription screen's card: title, price line, discount label, and the badge when showBadge. */
    fun setPlan(title: String?, price: String?, discount: String, showBadge: Boolean) {
        // Only renames setCardData, with showBadge controlling the badge visibility.
        setCardData(title, price, discount, showBadge)
    }

    /** A plan card without badge: title, price line and the discount or saving label (saveTxt). */
    fun bindOffer(title: String?, price: String?, saveTxt: String) {
        setCardData(title, price, saveTxt, false)
    }

    /** The yearly card: like bindOffer, with the badge showing badgeText. */
    fun bindYearlyOffer(title: String?, price: String?, discount: String, badgeText: String) {
        setCardData(title, price, discount, true)
        // Runs after setCardData, so badgeText replaces the default badge text set in init.
        binding.roundView.text = badgeText
    }
}
