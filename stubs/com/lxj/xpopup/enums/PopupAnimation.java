// Stand-in for XPopup (com.lxj:xpopup): how a popup's content slides in when shown.
package com.lxj.xpopup.enums;

/**
 * Only two slides here; XPopup's enum has many more, such as ScaleAlphaFromCenter and
 * TranslateFromBottom.
 */
public enum PopupAnimation {
    TranslateFromLeft,
    TranslateFromRight
}
