/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served by Maven Central): a plain view that opens no popup window.
 * A popup drawn as a speech bubble next to its anchor view.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

import com.lxj.xpopup.widget.BubbleLayout;

public abstract class BubbleAttachPopupView extends BasePopupView {
    protected BubbleLayout bubbleContainer;

    public BubbleAttachPopupView(Context context) {
        super(context);
        bubbleContainer = new BubbleLayout(context);
        addView(bubbleContainer);
    }

    @Override
    protected FrameLayout getContentHolder() {
        return bubbleContainer;
    }
}
