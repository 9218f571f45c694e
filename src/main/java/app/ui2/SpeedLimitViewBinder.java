/*
 * Builds the SpeedLimitBinding for a SettingsSpeedLimitView on demand. It inflates the layout into
 * that view, then checks thirteen child IDs in a fixed order. The root and seven of the found
 * views go into the binding; the other six must exist but are not kept. The first ID that is not
 * found stops the chain and is reported by resource name in a NullPointerException, so a partly
 * built binding is never returned.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.SpeedLimitBinding;
import app.util.ViewFinder;

import kotlin.jvm.functions.Function0;

import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsSpeedLimitView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.SingleChoiceView;
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundTextView;

public final class SpeedLimitViewBinder implements Function0<SpeedLimitBinding> {
    public final Context context;
    public final SettingsSpeedLimitView view;

    public SpeedLimitViewBinder(Context context, SettingsSpeedLimitView settingsSpeedLimitView) {
        this.context = context;
        this.view = settingsSpeedLimitView;
    }

    @Override
    public final SpeedLimitBinding invoke() {
        int i = SettingsSpeedLimitView.INITIAL_VALUE;
        LayoutInflater from = LayoutInflater.from(this.context);
        SettingsSpeedLimitView settingsSpeedLimitView = this.view;
        // The settings view itself is the root, so the inflated children attach to it and every
        // lookup below searches it.
        from.inflate(2131493120, settingsSpeedLimitView);
        // id is advanced just before each lookup, so when a lookup fails it still holds that
        // child's ID; for example, if 2131296985 is absent, the error names that resource and not
        // any earlier one.
        int id = 2131296819;
        // This lookup and the next only check that the view exists; neither ImageView is stored in
        // the binding.
        if ((ImageView) ViewFinder.findView(settingsSpeedLimitView, 2131296819) != null) {
            id = 2131296821;
            if ((ImageView) ViewFinder.findView(settingsSpeedLimitView, 2131296821) != null) {
                id = 2131296982;
                // Kept as the binding's first Layer; a null here also stops the chain.
                Layer layer = (Layer) ViewFinder.findView(settingsSpeedLimitView, 2131296982);
                if (layer != null) {
                    id = 2131296985;
                    // Presence check only, like those at 2131296999, 2131297096 and 2131297165;
                    // the view must exist but is not kept.
                    if ((TextView) ViewFinder.findView(settingsSpeedLimitView, 2131296985) != null) {
                        id = 2131296992;
                        TextView textView = (TextView) ViewFinder.findView(settingsSpeedLimitView, 2131296992);
                        if (textView != null) {
                            id = 2131296999;
                            if ((TextView) ViewFinder.findView(settingsSpeedLimitView, 2131296999) != null) {
                                id = 2131297001;
                                TextView textView2 = (TextView) ViewFinder.findView(settingsSpeedLimitView, 2131297001);
                                if (textView2 != null) {
                                    id = 2131297095;
                                    Layer layer2 = (Layer) ViewFinder.findView(settingsSpeedLimitView, 2131297095);
                                    if (layer2 != null) {
                                        id = 2131297096;
                                        if ((TextView) ViewFinder.findView(settingsSpeedLimitView, 2131297096) != null) {
                                            id = 2131297097;
                                            TextView textView3 = (TextView) ViewFinder.findView(settingsSpeedLimitView, 2131297097);
                                            if (textView3 != null) {
                                                id = 2131297164;
                                                DJRoundTextView dJRoundTextView = (DJRoundTextView) ViewFinder.findView(settingsSpeedLimitView, 2131297164);
                                                if (dJRoundTextView != null) {
                                                    id = 2131297165;
                                                    // A ConstraintLayout must exist at this ID, but it
                                                    // is not passed to the binding.
                                                    if ((ConstraintLayout) ViewFinder.findView(settingsSpeedLimitView, 2131297165) != null) {
                                                        id = 2131297406;
                                                        SingleChoiceView singleChoiceView = (SingleChoiceView) ViewFinder.findView(settingsSpeedLimitView, 2131297406);
                                                        if (singleChoiceView != null) {
                                                            // Arguments follow the SpeedLimitBinding constructor
                                                            // order: root, layer, textView, textView2, layer2,
                                                            // textView3, the round text view, then the choice
                                                            // view.
                                                            return new SpeedLimitBinding(settingsSpeedLimitView, layer, textView, textView2, layer2, textView3, dJRoundTextView, singleChoiceView);
                                                        }

                                                    }

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            }

        }

        // Reached only after a lookup returns null; getResourceName turns the remembered id into a
        // readable name and throws NotFoundException if the resources don't know that id.
        throw new NullPointerException("Missing required view with ID: " + settingsSpeedLimitView.getResources().getResourceName(id));

    }
}
