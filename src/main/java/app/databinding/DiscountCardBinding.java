/*
 * Ties the plan card's child views to typed fields. inflate puts the layout into the given parent,
 * and bind then finds each child under that parent, so the parent serves as the binding's root.
 * bind looks up the six views in a fixed order and either returns a complete binding or throws, so
 * a partly filled binding is never made.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.R;
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView;

/**
 * Binding of layout/view_discount_card.xml, the plan card of the purchase screens
 * (DiscountCardView): the framed card, its ring image, title, price line, discount label and the
 * round badge. Written by hand.
 */
public final class DiscountCardBinding implements Binding {
    /**
     * The parent passed to inflate or bind, not a view inflated from the layout.
     */
    public final ViewGroup rootView;
    public final ConstraintLayout layout;
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;
    public final TextView discount;
    public final DJRoundTextView roundView;

    private DiscountCardBinding(ViewGroup rootView, ConstraintLayout layout, ImageView image, TextView title,
            TextView subtitle, TextView discount, DJRoundTextView roundView) {
        this.rootView = rootView;
        this.layout = layout;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.discount = discount;
        this.roundView = roundView;
    }

    /** Inflates the card's views into parent (the card view itself) and binds them. */
    public static DiscountCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With a non-null parent, inflate attaches the layout's views to it, which is why bind can
        // search the parent directly.
        inflater.inflate(R.layout.view_discount_card, parent);
        return bind(parent);
    }

    public static DiscountCardBinding bind(ViewGroup rootView) {
        // id always holds the id being looked up, so after any failed check it names the missing
        // view. For example, if card_title is absent, the exception names card_title.
        int id = R.id.card_layout;
        ConstraintLayout layout = rootView.findViewById(id);
        if (layout != null) {
            id = R.id.card_image;
            ImageView image = rootView.findViewById(id);
            if (image != null) {
                id = R.id.card_title;
                TextView title = rootView.findViewById(id);
                if (title != null) {
                    id = R.id.card_subtitle;
                    TextView subtitle = rootView.findViewById(id);
                    if (subtitle != null) {
                        id = R.id.card_discount;
                        TextView discount = rootView.findViewById(id);
                        if (discount != null) {
                            id = R.id.card_badge;
                            DJRoundTextView roundView = rootView.findViewById(id);
                            if (roundView != null) {
                                return new DiscountCardBinding(rootView, layout, image, title, subtitle, discount, roundView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
