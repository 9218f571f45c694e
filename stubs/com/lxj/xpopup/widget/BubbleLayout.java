/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served by Maven Central): a plain view that opens no popup window.
 * The bubble frame: it keeps the arrow and colour settings; no bubble shape is drawn.
 */
package com.lxj.xpopup.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private int lookWidth;
    private int lookLength;
    private int arrowRadius;
    private int bubbleColor;

    public BubbleLayout(Context context) {
        super(context);
    }

    public void setLookWidth(int lookWidth) {
        this.lookWidth = lookWidth;
    }

    public void setLookLength(int lookLength) {
        this.lookLength = lookLength;
    }

    public void setArrowRadius(int arrowRadius) {
        this.arrowRadius = arrowRadius;
    }

    public void setBubbleColor(int color) {
        this.bubbleColor = color;
    }

    public int getBubbleColor() {
        return bubbleColor;
    }
}
