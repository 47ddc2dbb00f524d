package com.quavidex.dorosin.camera.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop area shown over an image in its owner view. cropRect is in image coordinates,
 * drawRect is the same area in view coordinates (through the image matrix). Subclasses draw it,
 * say which part a touch hits and turn a drag on that part into moveBy/growBy.
 */
public abstract class HighlightView {

    public static final int GROW_NONE = 0;
    public static final int GROW_LEFT_EDGE = 1 << 1;
    public static final int GROW_RIGHT_EDGE = 1 << 2;
    public static final int GROW_TOP_EDGE = 1 << 3;
    public static final int GROW_BOTTOM_EDGE = 1 << 4;
    public static final int MOVE = 1 << 5;

    /** The crop is never made narrower or lower than this, in image pixels. */
    private static final float MIN_SIZE = 25f;

    enum ModifyMode {None, Grow}

    enum HandleMode {Changing, Always}

    protected View viewContext;
    protected RectF cropRect;
    protected Rect drawRect;
    protected ModifyMode modifyMode = ModifyMode.None;
    protected HandleMode handleMode = HandleMode.Changing;
    protected final Paint outlinePaint = new Paint();
    protected final Paint outsidePaint = new Paint();
    protected final Paint handlePaint = new Paint();
    protected int highlightColor = Color.parseColor("#FF33B5E5");
    protected float outlineWidth;

    private RectF imageRect;
    private Matrix matrix;
    private boolean isFocused;

    public HighlightView(View owner) {
        viewContext = owner;
        float density = owner.getResources().getDisplayMetrics().density;
        outlineWidth = 2 * density;
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outsidePaint.setColor(Color.argb(136, 0, 0, 0));
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(highlightColor);
    }

    /**
     * @param m         image to view matrix of the owner
     * @param imageRect the image bounds, the crop stays inside them
     * @param cropRect  the starting crop, in image coordinates
     */
    public void setup(Matrix m, Rect imageRect, RectF cropRect) {
        this.matrix = new Matrix(m);
        this.imageRect = new RectF(imageRect);
        this.cropRect = cropRect;
        drawRect = computeLayout();
    }

    public boolean hasFocus() {
        return isFocused;
    }

    public void setFocus(boolean focused) {
        isFocused = focused;
    }

    protected abstract void draw(Canvas canvas);

    /**
     * Edge flags, MOVE or GROW_NONE for a touch at (x, y) in view coordinates.
     */
    public abstract int getHit(float x, float y);

    /**
     * Applies a drag of (dx, dy) view pixels on the part given by edge (from getHit).
     */
    abstract void handleMotion(int edge, float dx, float dy);

    /**
     * cropRect mapped into view coordinates.
     */
    protected Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * Moves the crop by (dx, dy) image pixels, stopping at the image edges.
     */
    void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        viewContext.invalidate();
    }

    /**
     * Grows (or shrinks, when negative) each side by dx horizontally and dy vertically, in image
     * pixels. The crop keeps its shape (a square stays a square): dx decides when it is not 0,
     * else dy. It stays inside the image and not below MIN_SIZE.
     */
    void growBy(float dx, float dy) {
        float ratio = cropRect.width() / cropRect.height();
        if (dx != 0) {
            dy = dx / ratio;
        } else {
            dx = dy * ratio;
        }
        RectF r = new RectF(cropRect);
        r.inset(-dx, -dy);
        if (r.width() < MIN_SIZE || r.height() < MIN_SIZE
                || r.width() > imageRect.width() || r.height() > imageRect.height()) {
            return;
        }
        r.offset(Math.max(0, imageRect.left - r.left), Math.max(0, imageRect.top - r.top));
        r.offset(Math.min(0, imageRect.right - r.right), Math.min(0, imageRect.bottom - r.bottom));
        cropRect.set(r);
        drawRect = computeLayout();
        viewContext.invalidate();
    }

    /**
     * A small dot in the middle of each side of drawRect.
     */
    protected void drawHandles(Canvas canvas) {
        float radius = outlineWidth * 3;
        float xMiddle = drawRect.left + drawRect.width() / 2f;
        float yMiddle = drawRect.top + drawRect.height() / 2f;
        canvas.drawCircle(drawRect.left, yMiddle, radius, handlePaint);
        canvas.drawCircle(drawRect.right, yMiddle, radius, handlePaint);
        canvas.drawCircle(xMiddle, drawRect.top, radius, handlePaint);
        canvas.drawCircle(xMiddle, drawRect.bottom, radius, handlePaint);
    }
}
