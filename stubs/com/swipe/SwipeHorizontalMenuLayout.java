// Stand-in for the swipe-menu library's row layout: holds a content child (id smContentView) and a
// right menu child (id smMenuViewRight) laid out past the right edge. A horizontal swipe to the
// left slides the content over and reveals the menu; a swipe back, or a tap on the content while
// open, closes it.
package com.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SwipeHorizontalMenuLayout extends FrameLayout {

    private static final int DEFAULT_DURATION = 250;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private View mContentView;
    private View mMenuView;
    private boolean mSwipeEnable = true;
    private boolean mDragEnable = true;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mTapToClose;

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = findViewById(idOf("smContentView"));
        mMenuView = findViewById(idOf("smMenuViewRight"));
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (mContentView != null) {
            mContentView.layout(0, 0, width, height);
        }
        if (mMenuView != null) {
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
        }
    }

    private int menuWidth() {
        return mMenuView == null ? 0 : mMenuView.getWidth();
    }

    private boolean isMenuOpen() {
        return getScrollX() > 0;
    }

    /**
     * Whether a swipe opens and closes the menu.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    /**
     * Whether the content follows the finger during a swipe; without it the menu opens or closes
     * when the finger is lifted after a swipe longer than half the menu.
     */
    public void setDragEnable(boolean dragEnable) {
        mDragEnable = dragEnable;
    }

    public void smoothCloseMenu(int duration) {
        smoothScrollTo(0, duration);
    }

    private void smoothScrollTo(int x, int duration) {
        mScroller.abortAnimation();
        removeCallbacks(mScrollStep);
        if (duration <= 0) {
            scrollTo(x, 0);
            return;
        }
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        postOnAnimation(mScrollStep);
    }

    /**
     * One animation frame of a smooth open or close.
     */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postOnAnimation(this);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mScroller.abortAnimation();
                removeCallbacks(mScrollStep);
                // The visible content ends where the revealed menu starts.
                mTapToClose = isMenuOpen() && ev.getX() < getWidth() - getScrollX();
                return mTapToClose;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSwiping(ev);
            default:
                return false;
        }
    }

    private boolean startDragIfSwiping(MotionEvent ev) {
        if (!mSwipeEnable || mDragging) {
            return mDragging;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mLastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfSwiping(ev) && mDragEnable) {
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    boolean open = mDragEnable ? getScrollX() > menuWidth() / 2
                            : (isMenuOpen() ? ev.getX() - mDownX < menuWidth() / 2f : mDownX - ev.getX() > menuWidth() / 2f);
                    smoothScrollTo(open ? menuWidth() : 0, DEFAULT_DURATION);
                } else if (mTapToClose) {
                    smoothCloseMenu(DEFAULT_DURATION);
                }
                mDragging = false;
                mTapToClose = false;
                return true;
            default:
                return true;
        }
    }
}
