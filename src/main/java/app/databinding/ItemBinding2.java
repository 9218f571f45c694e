package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.Binding;
import speedometer.gpsspeedometer.gps.odometer.speed.view.HistoryItemView;

/**
 * Binding of layout/item_normal.xml (one trip row of the history list), written by hand: the root,
 * the day header above the row and the swipeable trip row. HistoryAdapter looks the views up
 * itself and builds this.
 */
public final class ItemBinding2 implements Binding {
    public final ConstraintLayout root;
    public final TextView headerText;
    public final HistoryItemView historyItem;

    public ItemBinding2(ConstraintLayout root, TextView headerText, HistoryItemView historyItem) {
        this.root = root;
        this.headerText = headerText;
        this.historyItem = historyItem;
    }
}
