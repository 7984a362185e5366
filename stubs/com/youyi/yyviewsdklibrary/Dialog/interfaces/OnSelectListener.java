// Stand-in for Dialog.interfaces.OnSelectListener of the maker's unpublished view library (com.youyi.yyviewsdklibrary).
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/**
 * Reports the entry picked in a YYSDK.showPopup menu: its position and its text.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
