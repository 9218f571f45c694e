/*
 * Handler that passes each delivered Message to a MessageCallback reached through a weak
 * reference, so pending messages don't keep the callback alive.
 */
package app.iap;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有回呼的 Handler，回呼物件仍存在時才將訊息轉交給它。
 */
public final class WeakHandler<T extends WeakHandler.MessageCallback> extends Handler {
    /**
     * Must be set before the first message is handled, because handleMessage calls get() on it
     * without a null check; once the referent is collected, later messages are dropped silently.
     */
    public WeakReference<T> listenerRef;

    /**
     * 將訊息轉交給回呼物件，回呼拋出的例外只印出堆疊。
     */
    @Override
    public final void handleMessage(Message msg) {
        // get() is read once into a local so the callback can't be collected between the null
        // check and the call.
        MessageCallback listener = this.listenerRef.get();
        if (listener != null) {
            try {
                listener.onMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收 Handler 轉交的訊息。
     */
    public interface MessageCallback {
        void onMessage(Message msg);
    }
}
