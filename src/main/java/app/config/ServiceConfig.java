/*
 * Immutable enabled flag, paired with a Builder that holds an application context and an empty raw
 * list of service items.
 */
package app.config;

import android.content.Context;


import java.util.ArrayList;

public final class ServiceConfig {

    public final boolean enabled;

    public ServiceConfig(boolean enable, Builder builder) {
        this.enabled = enable;
    }

    /**
     * Used to construct an instance of {@link ServiceConfig}.
     */
    public static final class Builder {

        public final ArrayList serviceItem = new ArrayList<>();
        public final Context appContext;

        public Builder(Context context) {
            // Keeps the application context rather than the one passed in, so a builder made from
            // an Activity does not hold on to that Activity.
            appContext = context.getApplicationContext();
        }

    }

}
