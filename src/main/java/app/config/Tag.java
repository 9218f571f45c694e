package app.config;

import androidx.annotation.RecentlyNonNull;

/**
 * Wraps one string that cannot be reassigned after construction.
 */
public final class Tag {

    public final String value;

    public Tag(@RecentlyNonNull String value) {
        this.value = value;
    }

}
