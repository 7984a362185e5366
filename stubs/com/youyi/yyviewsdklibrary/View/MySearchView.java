// Stand-in for View.MySearchView of the maker's unpublished view library (com.youyi.yyviewsdklibrary).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Single-line search box (app:svHint), the same box as MyEditView under its own listener name.
 */
public class MySearchView extends MyEditView {

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTextChangeListener extends MyEditView.OnTextChangeListener {
    }
}
