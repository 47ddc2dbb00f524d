package com.quavidex.dorosin.camera.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleHighlightViewTest {

    /**
     * A 50 px crop circle at (50, 50) in a 200 px image, shown at twice the size: in the view it
     * spans (100, 100)-(200, 200), centre (150, 150), radius 50.
     */
    private static CircleHighlightView circle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleHighlightView view = new CircleHighlightView(new View(activity));
        Matrix matrix = new Matrix();
        matrix.setScale(2, 2);
        view.setup(matrix, new Rect(0, 0, 200, 200), new RectF(50, 50, 100, 100));
        return view;
    }

    @Test
    public void hitIsMoveInsideEdgesNearTheOutlineAndNoneOutside() {
        CircleHighlightView view = circle();
        assertEquals(HighlightView.MOVE, view.getHit(150, 150));
        assertEquals(HighlightView.GROW_LEFT_EDGE | HighlightView.GROW_TOP_EDGE, view.getHit(112, 112));
        assertEquals(HighlightView.GROW_RIGHT_EDGE | HighlightView.GROW_BOTTOM_EDGE, view.getHit(210, 150));
        assertEquals(HighlightView.GROW_NONE, view.getHit(240, 240));
    }

    @Test
    public void dragInsideMovesAndDragOnTheEdgeGrows() {
        CircleHighlightView view = circle();
        // View pixels are halved into image pixels.
        view.handleMotion(view.getHit(150, 150), 20, 10);
        assertEquals(new RectF(60, 55, 110, 105), view.cropRect);
        assertEquals(new Rect(120, 110, 220, 210), view.drawRect);

        // Dragging the left edge to the left grows every side, keeping a square.
        view.handleMotion(HighlightView.GROW_LEFT_EDGE | HighlightView.GROW_TOP_EDGE, -10, -4);
        assertEquals(new RectF(55, 50, 115, 110), view.cropRect);

        // It never leaves the image.
        view.handleMotion(HighlightView.MOVE, 400, 400);
        assertEquals(new RectF(140, 140, 200, 200), view.cropRect);
    }
}
