// Stand-in for XPopup (com.lxj:xpopup): the options an XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public int offsetX;
    /** 0: no limit */
    public int maxHeight;
    /** null: the content appears in place */
    public PopupAnimation popupAnimation;
}
