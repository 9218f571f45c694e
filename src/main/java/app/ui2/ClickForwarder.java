/*
 * Click listener that sends every click on to the wrapped listener, but passes the bottomView of
 * the given HistoryDetailsAddressView in place of the view that was clicked.
 */
package app.ui2;

import android.view.View;

import speedometer.gpsspeedometer.gps.odometer.speed.view.HistoryDetailsAddressView;

public final class ClickForwarder implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final HistoryDetailsAddressView view;

    public ClickForwarder(View.OnClickListener onClickListener, HistoryDetailsAddressView historyDetailsAddressView) {
        this.listener = onClickListener;
        this.view = historyDetailsAddressView;
    }

    @Override
    public final void onClick(View view) {
        // bottomView is read at click time, not in the constructor, so a later change to that
        // field is picked up.
        View view2 = this.view.bottomView;
        this.listener.onClick(view2);
    }
}
