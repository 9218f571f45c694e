/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served by Maven Central): a plain view that opens no popup window.
 * The options of one popup.
 */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public View atView;
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
}
