/*
 * A Runnable with two modes, chosen by which constructor is used. Kind 0 delivers a message name
 * and a Bundle to onPostMessage on a stub's callback. Kind 1 passes a name and a HashMap to the
 * listener stored in field c of the owner. The source and payload fields swap roles between the
 * modes, so each branch casts them back to the types its constructor accepted.
 */
package app.customtabs;

import C.a_2;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzbna;

import java.util.HashMap;

import u3.z_2;

public final class MessageRunnable implements Runnable {
    public final Object source;
    public final String name;
    public final Object payload;
    public final int kind;

    public MessageRunnable(final CustomTabsCallbackStub payload, final String name, final Bundle source) {
        this.kind = 0;
        this.payload = payload;
        this.name = name;
        this.source = source;
    }

    public MessageRunnable(final z_2 source, final String name, final HashMap payload) {
        this.kind = 1;
        this.source = source;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                final CustomTabsCallbackStub payload = (CustomTabsCallbackStub)this.payload;
                final a_2 callback = payload.callback;
                final String name = this.name;
                final Bundle source = (Bundle)this.source;
                callback.onPostMessage(name, source);
                break;
            default:
                final z_2 owner = (z_2)this.source;
                final zzbna listener = owner.c;
                // The listener is read when run executes and may be null by then. In that case the
                // message is dropped with no error.
                if (listener != null) {
                    final String name2 = this.name;
                    final HashMap hashMap = (HashMap)this.payload;
                    listener.zzd(name2, hashMap);
                }
                break;

        }
    }
}
