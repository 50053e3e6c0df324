/*
 * A ScrollView that lets horizontal drags reach its children: it adds up the finger's absolute
 * travel on each axis since the last ACTION_DOWN and declines to intercept once horizontal travel
 * exceeds vertical.
 */
package alrelio.retailer.godrej.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    /**
     * Running totals and the last touch point, reset on each ACTION_DOWN.
     */
    private float lastX, lastY, verticalMove, horizontalMove;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                verticalMove = 0;
                horizontalMove = 0;
                lastX = ev.getX();
                lastY = ev.getY();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                float curX, curY;
                curX = ev.getX();
                curY = ev.getY();
                horizontalMove += Math.abs(curX - lastX);
                verticalMove += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                // For example, moves of (5, 2) and then (4, 3) give 9 horizontal against 5
                // vertical, so the child keeps the gesture.
                if (horizontalMove > verticalMove)
                    return false;
            }
            break;

            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
