/*
 * Click listener for a HistoryItemView. A click while the item's state is 2 closes the item
 * instead of being delivered; in any other state the click goes to the wrapped listener.
 */
package app.ui2;

import android.view.View;

import speedometer.gpsspeedometer.gps.odometer.speed.view.HistoryItemView;

public final class SwipeClickListener implements View.OnClickListener {
    public final HistoryItemView item;
    public final View.OnClickListener listener;

    public SwipeClickListener(HistoryItemView historyItemView, View.OnClickListener onClickListener) {
        this.item = historyItemView;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        HistoryItemView historyItemView = this.item;
        int i = HistoryItemView.DEFAULT_POSITION;
        // The state is read on each click, so a tap in state 2 is used up by close(true) and the
        // listener never receives it.
        if (historyItemView.getState() == 2) {
            historyItemView.close(true);
        } else {
            this.listener.onClick(view);
        }
    }
}
