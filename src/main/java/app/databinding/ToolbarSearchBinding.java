/*
 * Holds the views of a search screen: an app bar, a LinearLayoutCompat, a recycler view, a search
 * edit text, a chip group, a nested scroll view and a round title text view. All are stored as
 * given, in constructor order, with no lookup or null check.
 */
package app.databinding;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import binding.Binding;

import com.google.android.material.chip.ChipGroup;

import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar;
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView;

public final class ToolbarSearchBinding implements Binding {
    public final CommonAppBar appBar;
    public final ChipGroup chipGroup;
    public final LinearLayoutCompat layout;
    public final RecyclerView recyclerView;
    public final AppCompatEditText searchInput;
    public final NestedScrollView scrollView;
    public final DJRoundTextView titleText;

    public ToolbarSearchBinding(CommonAppBar commonAppBar, LinearLayoutCompat linearLayoutCompat, RecyclerView recyclerView, AppCompatEditText appCompatEditText, ChipGroup chipGroup, NestedScrollView nestedScrollView, DJRoundTextView dJRoundTextView) {
        this.appBar = commonAppBar;
        this.layout = linearLayoutCompat;
        this.recyclerView = recyclerView;
        this.searchInput = appCompatEditText;
        this.chipGroup = chipGroup;
        this.scrollView = nestedScrollView;
        this.titleText = dJRoundTextView;
    }
}
