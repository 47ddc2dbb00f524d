// Stand-in for the swipe-menu library's list: a RecyclerView whose rows are
// SwipeHorizontalMenuLayouts. A vertical list leaves horizontal swipes to the rows.
package com.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
