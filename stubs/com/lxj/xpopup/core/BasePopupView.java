/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served by Maven Central): a plain view that opens no popup window.
 * show() builds the content once (getImplLayoutId, then onCreate) and marks the popup shown;
 * nothing is attached to a window. dismiss() marks it dismissed.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return -1;
    }

    /** The view the implementation layout is inflated into. */
    protected FrameLayout getContentHolder() {
        return this;
    }

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId > 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, getContentHolder(), true);
            }
            onCreate();
        }
        showing = true;
        return this;
    }

    public void dismiss() {
        showing = false;
    }

    public boolean isShow() {
        return showing;
    }
}
