package app.databinding;

import android.widget.TextView;

import binding.Binding;

public final class FourTextBinding implements Binding {
    public final TextView firstText;
    public final TextView fourthText;
    public final TextView secondText;
    public final TextView thirdText;

    /**
     * Takes six text views but keeps only the first four; the last two are dropped.
     */
    public FourTextBinding(TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
    }
}
