package com.quavidex.dorosin.camera.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

/**
 * A HighlightView that outlines a circular area.
 */
public class CircleHighlightView extends HighlightView {

    public CircleHighlightView(View owner) {
        super(owner);
    }

    /**
     * Draw the HighlightView with the given canvas. {@code hasFocus()} is used to
     * determine if the viewContext containing this HighlightView is focused or not.
     */
    @Override
    protected void draw(Canvas canvas) {
        // Only the focused branch calls restore() before drawing the outline; the unfocused branch
        // draws a plain black rectangle instead.
        canvas.save();
        Path path = new Path();
        outlinePaint.setStrokeWidth(outlineWidth);
        if (!hasFocus()) {
            outlinePaint.setColor(Color.BLACK);
            canvas.drawRect(drawRect, outlinePaint);
        } else {
            Rect viewDrawingRect = new Rect();
            viewContext.getDrawingRect(viewDrawingRect);
            // The radius comes from the width alone, so drawRect is treated as a square and its
            // height is ignored.
            float radius = (drawRect.right - drawRect.left) / 2;
            path.addCircle(drawRect.left + radius, drawRect.top + radius, radius, Path.Direction.CW);
            outlinePaint.setColor(highlightColor);
            // use path with op difference for create highlight
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            // fill outside part area with alpha black
            canvas.drawRect(viewDrawingRect, outsidePaint);
            // restore canvas after save highlight outside area
            canvas.restore();
            // draw line from path
            canvas.drawPath(path, outlinePaint);
            if (handleMode == HandleMode.Always || (handleMode == HandleMode.Changing && modifyMode == ModifyMode.Grow)) {
                drawHandles(canvas);
            }
        }
    }


    /**
     * Returns the edge flags for the given touch position.
     */
    @Override
    public int getHit(float x, float y) {
        return getHitOnCircle(x, y);
    }

    @Override
    void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        if (edge == MOVE) {
            // Screen deltas are scaled into cropRect units, e.g. cropRect 400 wide shown 200 wide
            // turns dx 10 into 20.
            moveBy(dx * (cropRect.width() / r.width()), dy * (cropRect.height() / r.height()));
        } else {

            if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
                dx = 0;
            }
            if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
                dy = 0;
            }
            // Convert back to cropRect.coordinates
            float cwidth = cropRect.width();
            float rwidth = r.width();
            float cheight = cropRect.height();
            float rheight = r.height();
            // A left edge drag is negated so moving left (negative dx) still grows the circle.
            int direction = ((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1;
            // The horizontal delta counts only when it is at least as large as the vertical one;
            // otherwise only dy drives growBy.
            float maxChange = (Math.abs(dx) < Math.abs(dy)) ? 0 : dx;
            float change = direction * (maxChange * (cwidth / rwidth));

            direction = ((edge & GROW_TOP_EDGE) == 0) ? 1 : -1;
            float verticalChange = direction * (dy * (cheight / rheight));

            growBy(change, verticalChange);
        }
    }

    /**
     * Retrieves the part of the circle on which the event occurred.
     *
     * @param x x position of the event
     * @param y y position of the event
     * @return edge flags near the outline, MOVE inside the circle, GROW_NONE otherwise
     */
    private int getHitOnCircle(float x, float y) {
        Rect r = computeLayout();
        int radius = (r.right - r.left) / 2;
        int centerX = r.left + radius;
        int centerY = r.top + radius;
        double dist = Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
        int retval = GROW_NONE;
        // A touch within 20 px of the outline gets one horizontal and one vertical flag by
        // quadrant, e.g. up and left of the center gives GROW_LEFT_EDGE | GROW_TOP_EDGE.
        if (Math.abs(dist - radius) <= 20) {
            if (x < centerX) retval |= GROW_LEFT_EDGE;
            else retval |= GROW_RIGHT_EDGE;
            if (y < centerY) retval |= GROW_TOP_EDGE;
            else retval |= GROW_BOTTOM_EDGE;
        } else if (dist > radius) retval = GROW_NONE; // outside the viewFinder
        else if (dist < radius) retval = MOVE;      // inside the viewFinder
        return retval;
    }

}
