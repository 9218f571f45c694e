package app.sidesheet;

/** Listener for sheet events */
public interface SheetStateListener {

    void onShown();

    void onHidden();
}
