package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavidex.baselibrary.R;

/**
 * 标题栏: back view (id home) on the left, title in the middle, actions on the right.
 * The children are inflated in the constructor, so ButterKnife finds home right after
 * setContentView. The back view stays hidden until setDisplayShowHomeEnabled(true).
 */
public class TitleBar extends RelativeLayout {

    private ImageView mHome;
    private TextView mTitle;
    private LinearLayout mActions;
    private int mActionTextColor;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_title_bar, this, true);
        mHome = findViewById(R.id.home);
        mTitle = findViewById(R.id.title_bar_title);
        mActions = findViewById(R.id.title_bar_actions);
        mActionTextColor = ContextCompat.getColor(context, R.color.white);
        // A background given in the layout wins over the default bar colour.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        mHome.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftImageResource(int resId) {
        mHome.setImageResource(resId);
    }

    /**
     * Applies to text actions already shown and to those added later.
     */
    public void setActionTextColor(int color) {
        mActionTextColor = color;
        for (int i = 0; i < mActions.getChildCount(); i++) {
            View child = mActions.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /**
     * Actions are laid out left to right in the order they are added; a tap calls performAction
     * with the action's view.
     */
    public View addAction(final Action action) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        if (action.getDrawable() != 0) {
            ImageView image = (ImageView) inflater.inflate(R.layout.base_title_bar_image_action, mActions, false);
            image.setImageResource(action.getDrawable());
            view = image;
        } else {
            TextView text = (TextView) inflater.inflate(R.layout.base_title_bar_text_action, mActions, false);
            text.setText(action.getText());
            text.setTextColor(mActionTextColor);
            view = text;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        mActions.addView(view);
        return view;
    }

    public void removeAllActions() {
        mActions.removeAllViews();
    }

    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    public static abstract class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }
    }
}
