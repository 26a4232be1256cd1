/*
 * A RelativeLayout whose three children (a left image, a centred title and a horizontal row of
 * text actions at the right edge) are created once in init, from the constructor; every setter
 * only changes one of those children. Actions are appended to the row by addAction, and the colour
 * set through setActionTextColor is kept in a field so that actions added before and after the
 * call share it. Sizes are given in dp and converted with the current display density.
 */
package com.jaltelin.myapplication.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏: a left image (usually back), a centred title and text actions on the right. The children
 * are built in code, so the bar is used in XML by its class name alone.
 */
public class TitleBar extends RelativeLayout {
    private ImageView mLeftImage;
    private TextView mTitleView;
    private LinearLayout mActionLayout;
    /**
     * Read by addAction for each new action, so the order of setActionTextColor and addAction
     * calls gives the same result.
     */
    private int mActionTextColor = Color.BLACK;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The children are built here, so they exist before any setter can reach them.
        init(context);
    }

    private void init(Context context) {
        setMinimumHeight(dp(48));

        mLeftImage = new ImageView(context);
        mLeftImage.setPadding(dp(12), dp(8), dp(12), dp(8));
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Pinned to the left edge and vertically centred; its padding widens the tap area around
        // the image.
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftImage, leftParams);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setSingleLine(true);
        mTitleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not in the space left between the image and the actions.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleView, titleParams);

        mActionLayout = new LinearLayout(context);
        mActionLayout.setOrientation(LinearLayout.HORIZONTAL);
        mActionLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // New actions go to the end of this row, so the first one added ends up leftmost.
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        actionParams.addRule(CENTER_VERTICAL);
        addView(mActionLayout, actionParams);
    }

    public void setLeftImageResource(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setLeftClickListener(View.OnClickListener l) {
        mLeftImage.setOnClickListener(l);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * Applies to the actions already added and to those added later.
     */
    public void setActionTextColor(int color) {
        mActionTextColor = color;
        for (int i = 0; i < mActionLayout.getChildCount(); i++) {
            View child = mActionLayout.getChildAt(i);
            // Only TextView children are recoloured; every view that addAction adds is one.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /**
     * Adds the action's text at the right end; a tap calls its performAction.
     */
    public void addAction(final TextAction action) {
        TextView view = new TextView(getContext());
        view.setText(action.getText());
        view.setTextColor(mActionTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        // The listener captures the final action and passes the tapped TextView to performAction.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        mActionLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        // Adds 0.5 before truncating, so it rounds to the nearest pixel: 12 dp at density 1.33 is
        // 15.96, which becomes 16 rather than 15.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A text button for the right side of the bar.
     */
    public abstract static class TextAction {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        public String getText() {
            return mText;
        }

        /**
         * Called on each tap of the action's view, with that view as the argument.
         */
        public abstract void performAction(View view);
    }
}
