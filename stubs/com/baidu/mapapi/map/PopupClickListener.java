// Stand-in for the Baidu map SDK 2.x popup click listener (com.baidu.mapapi.map.PopupClickListener),
// the second argument of the PopupOverlay constructor (the map screens pass null).
package com.baidu.mapapi.map;

/** Hears taps on a {@link PopupOverlay}. */
public interface PopupClickListener {

    /** The popup part at {@code index} was tapped (0 for a popup made of one View). */
    void onClickedPopup(int index);
}
