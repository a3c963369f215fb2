/*
 * Round 48dp menu button that tells taps from drags. A touch that never leaves the touch slop
 * counts as a click and goes to the listener. A drag moves the view and, on release, animates it
 * to the nearer side edge of its parent. The down event stores the touch state, and the move and
 * up events of the same gesture read it.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 悬浮按钮：点击回调 onClick；可拖动，松手后贴到较近的一侧
 */
public class FloatingMagnetView extends TextView {
    private MagnetViewListener listener;
    /**
     * Raw screen coordinates at touch down and the view's position at that moment; each move is an
     * offset from these, so the view follows the finger even though it moves under it.
     */
    private float downX, downY, startX, startY;
    private boolean moved;

    public FloatingMagnetView(Context context) {
        super(context);
        // Density converts 48dp to pixels; for example, density 3 gives 144 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // Gravity takes effect only when the parent is a FrameLayout, which these layout params
        // assume.
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        setLayoutParams(params);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#E65100"));
        setBackground(circle);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText("菜单");
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                moved = false;
                // Returning true on down claims the gesture, so the move and up events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // moved is sticky: once the finger passes the slop it stays true even if the
                // finger comes back, so that gesture never clicks.
                moved |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                setX(startX + dx);
                setY(startY + dy);
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    View parent = (View) getParent();
                    // Compares the view's centre with the parent's centre. With a parent 1080 wide
                    // and a view 144 wide at x 400, the centre is 472, which is below 540, so the
                    // view snaps to 0. At x 500 the centre is 572, so it snaps to 936.
                    boolean left = getX() + getWidth() / 2f < parent.getWidth() / 2f;
                    animate().x(left ? 0 : parent.getWidth() - getWidth()).start();
                } else {
                    performClick();
                }
                return true;
            default:
                // Cancel and other actions fall through, so a cancelled drag stays where it
                // stopped and does not snap.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Without a listener a tap still runs the normal click handling but does nothing more.
        if (listener != null) {
            listener.onClick(this);
        }
        return true;
    }
}
