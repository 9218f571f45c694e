package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.ViewFinder;

import binding.Binding;

import speedometer.gpsspeedometer.gps.odometer.speed.R;

/**
 * Binding of layout/slide_menu.xml (a merge layout), written by hand: inflate adds the menu items
 * to the given parent (SlideMenuLayout), which becomes the root. btnClose (the language item) may
 * be missing in a variant of the layout.
 */
public final class SlideMenuBinding implements Binding {
    public final ViewGroup root;
    public final TextView textRestore;
    public final TextView textHome;
    public final TextView textRemove;
    public final TextView btnClear;
    public final TextView textSubmit;
    public final TextView textOpen;
    public final TextView appUpdate;
    @Nullable
    public final TextView btnClose;

    public SlideMenuBinding(ViewGroup root, TextView textRestore, TextView textHome, TextView textRemove,
                            TextView btnClear, TextView textSubmit, TextView textOpen, TextView appUpdate,
                            @Nullable TextView btnClose) {
        this.root = root;
        this.textRestore = textRestore;
        this.textHome = textHome;
        this.textRemove = textRemove;
        this.btnClear = btnClear;
        this.textSubmit = textSubmit;
        this.textOpen = textOpen;
        this.appUpdate = appUpdate;
        this.btnClose = btnClose;
    }

    /** Inflates into parent and attaches; the exception names the first required view missing. */
    public static SlideMenuBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        layoutInflater.inflate(R.layout.slide_menu, parent);
        int[] ids = {R.id.text_restore, R.id.text_home, R.id.text_remove, R.id.btnClear, R.id.text_submit,
                R.id.text_open, R.id.app_update};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = (TextView) ViewFinder.findView(parent, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(ids[i])));
            }
        }
        TextView btnClose = (TextView) ViewFinder.findView(parent, R.id.btn_close);
        return new SlideMenuBinding(parent, views[0], views[1], views[2], views[3], views[4], views[5], views[6], btnClose);
    }
}
