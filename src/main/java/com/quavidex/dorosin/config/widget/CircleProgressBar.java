/*
 * Draws a ring-shaped progress indicator: a background arc over the configured start-to-end range,
 * and a foreground arc whose sweep is proportional to progress over max. init reads the XML
 * attributes once. onMeasure fixes a square size, radius and stroke, and onDraw paints both arcs
 * around the view centre. setProgress recomputes the sweep and notifies the listener; the
 * ObjectAnimator from startAnimation also calls it on each frame. cancelAnimation and
 * finishAnimation share the isCancel flag with the animator listener so that a run cut short does
 * not report an end.
 */
package com.quavidex.dorosin.config.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quavidex.dorosin.R;

/**
 * 圆形进度条
 */
public class CircleProgressBar extends View {

    /**
     * Read and written through getProgress and setProgress, which the animator in startAnimation
     * drives by the property name "progress".
     */
    int progress;//进度
    private float mWheelRadius;//圆形外圈半径
    private Paint mWheelProgressPaint,//进度的画笔
            mWheelBackgroundPaint;//背景画笔
    private ObjectAnimator animator;//动画
    /**
     * Holds the sweep with 270 degrees added, in radians, as built by calculateRadiansFromAngle;
     * it is the only progress value saved with the instance state.
     */
    private float mAngle;//当前进度对应的弧度
    private boolean isCancel = false;//记录是否是取消，因为取消时也会回调Animation结束

    public CircleProgressBar(Context context) {
        super(context);
        init(null, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private static final String STATE_PARENT = "parent";

    private static final String STATE_ANGLE = "angle";

    private OnCircleSeekBarChangeListener mOnCircleSeekBarChangeListener;//监听

    /**
     * Replaced in initAttributes by the wheel_width attribute, whose default is 12. onMeasure cuts
     * it to a quarter of the width when it is too wide.
     */
    private float mWheelStrokeWidth = 10;//外圈的宽度

    private int mWheelBackgroundColor,//外圈背景色
            mWheelProgressColor;//进度条颜色

    private int max = 100;//最大值

    /**
     * Half the measured side; onDraw moves the canvas origin here so the arc rectangle can be
     * centred on zero.
     */
    private float mTranslationOffset;//圆心的偏移

    // 圆环绘制的区域
    private RectF mWheelRectangle = new RectF();

    /**
     * Kept within 0..360 by initAttributes and measured from the top of the ring. Canvas arcs
     * start at 3 o'clock and run clockwise, so 270 is added before drawing.
     */
    private int mStartAngle; // 圆环开始刻度
    private int mEndAngle; // 圆环结束刻度
    private int mTotalProgressAngle; // 圆环进度刻度的总量

    // 圆环开始刻度
    private int mBackgroundStartAngle;
    // 圆环进度开始刻度
    private int mProgressStartAngle;

    // 圆环进度刻度
    private int mCurrentProgressAngle = 270;

    /**
     * 初始化
     *
     * @param attrs
     * @param defStyle
     */
    private void init(AttributeSet attrs, int defStyle) {
        // 加载自定义的attributes集合
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyle, 0);
        // 解析并设置自定义属性
        initAttributes(a);
        // The attribute values are already copied into fields, so the TypedArray can be returned
        // here.
        a.recycle();
        // 背景的画笔
        mWheelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWheelBackgroundPaint.setColor(mWheelBackgroundColor);
        mWheelBackgroundPaint.setStyle(Paint.Style.STROKE);
        mWheelBackgroundPaint.setStrokeWidth(mWheelStrokeWidth);
        mWheelBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        // 进度的画笔
        mWheelProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWheelProgressPaint.setColor(mWheelProgressColor);
        mWheelProgressPaint.setStyle(Paint.Style.STROKE);
        mWheelProgressPaint.setStrokeWidth(mWheelStrokeWidth);
        mWheelProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        // progress is still 0 at this point, so the sweep starts at 0 and the progress arc is
        // anchored at 270 plus the start angle.
        calculateAngleProgress(progress);
        mAngle = calculateRadiansFromAngle(mCurrentProgressAngle);
        invalidate();
    }

    /**
     * 设置xml文件中自定义属性的值
     *
     * @param a
     */
    private void initAttributes(TypedArray a) {
        max = a.getInteger(R.styleable.CircleProgressBar_maxValue, 100);
        mWheelBackgroundColor = a.getColor(R.styleable.CircleProgressBar_wheel_background_color, Color.parseColor("#D8D8D8"));
        mWheelProgressColor = a.getColor(R.styleable.CircleProgressBar_wheel_color, Color.parseColor("#416EE1"));
        mStartAngle = a.getInteger(R.styleable.CircleProgressBar_startAngle, 0);
        mEndAngle = a.getInteger(R.styleable.CircleProgressBar_endAngle, 360);
        mWheelStrokeWidth = a.getDimension(R.styleable.CircleProgressBar_wheel_width, 12);

        // Each out-of-range angle falls back to its own full-circle default; for example, a
        // startAngle of 400 becomes 0.
        if (mStartAngle < 0 || mStartAngle > 360) {
            mStartAngle = 0;
        }
        if (mEndAngle < 0 || mEndAngle > 360) {
            mEndAngle = 360;
        }

        // 如果开始角度与结束角度相同，则使用满刻度
        if (mStartAngle == mEndAngle) {
            mStartAngle = 0;
            mEndAngle = 360;
        }

        // The background always runs clockwise from the smaller angle. For example, start 300 and
        // end 60 give 60 + 270 = 330 with a 240-degree sweep, ending at 570, which is 210: start
        // 300 + 270 - 360.
        mBackgroundStartAngle = mEndAngle > mStartAngle ? mStartAngle + 270 : mEndAngle + 270;
        mTotalProgressAngle = Math.abs((mStartAngle - mEndAngle));
    }

    /**
     * 计算View的实际大小，设置成正方形
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取View的实际大小
        final int desiredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int desiredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // 从实际大小中选择一个小的值作为View的大小
        final int width = Math.min(desiredWidth, desiredHeight);

        // 设置View的实际大小
        setMeasuredDimension(width, width);

        // 设置与实际绘制相关的属性值
        float halfWidth = width * 0.5f;
        // A stroke of half the side or more would leave no radius, so it drops to a quarter of the
        // side; for example, width 40 with stroke 24 becomes 10.
        if (mWheelStrokeWidth >= halfWidth) {
            mWheelStrokeWidth = width * 0.25f;
            mWheelBackgroundPaint.setStrokeWidth(mWheelStrokeWidth);
            mWheelProgressPaint.setStrokeWidth(mWheelStrokeWidth);
        }
        mTranslationOffset = width * 0.5f;// 绘制起始位置
        // Inset by half the stroke so the stroke's outer edge just touches the bounds; for
        // example, width 200 with stroke 12 gives radius 94.
        mWheelRadius = mTranslationOffset - mWheelStrokeWidth * 0.5f;

        // 圆环绘制的区域
        mWheelRectangle.set(-mWheelRadius, -mWheelRadius, mWheelRadius, mWheelRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both arcs share one rectangle, and the progress arc is drawn second so it covers the
        // background.
        canvas.translate(mTranslationOffset, mTranslationOffset);
        // 画背景
        canvas.drawArc(mWheelRectangle, mBackgroundStartAngle, mTotalProgressAngle, false, mWheelBackgroundPaint);
        // 画弧
        canvas.drawArc(mWheelRectangle, mProgressStartAngle, mCurrentProgressAngle, false, mWheelProgressPaint);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 进度设置
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // callback to the listener
        if (mOnCircleSeekBarChangeListener != null)
            mOnCircleSeekBarChangeListener.onProgressChanged(this, progress);

        // The listener receives the new value before the field and the sweep change, so
        // getProgress called inside the callback still returns the previous value.
        this.progress = progress;

        // Recomputes the sweep and start angle, then the radians kept for state saving; invalidate
        // makes onDraw use them.
        calculateAngleProgress(progress);
        mAngle = calculateRadiansFromAngle(mCurrentProgressAngle);
        invalidate();
    }

    /**
     * 设置最大值
     *
     * @param max
     */
    public void setMax(int max) {
        // Only stored here: the drawn sweep follows the new max after the next setProgress, and
        // startAnimation uses it for both range and duration.
        this.max = max;
    }

    /**
     * 动画开始
     */
    public void startAnimation() {
        // The animator and its listener are built once and reused; later calls only reset the
        // range and duration.
        if (animator == null) {
            // Each animation frame goes through setProgress, so every frame notifies
            // onProgressChanged and redraws.
            animator = ObjectAnimator.ofInt(this, "progress", 0, max);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mOnCircleSeekBarChangeListener != null)
                        mOnCircleSeekBarChangeListener.onAnimationStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // ObjectAnimator also reports an end after a cancel. When isCancel is set,
                    // that end is swallowed and the flag is cleared for the next run; with no
                    // listener, the flag is cleared as well.
                    if (mOnCircleSeekBarChangeListener != null && !isCancel)
                        mOnCircleSeekBarChangeListener.onAnimationEnd();
                    else
                        isCancel = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (mOnCircleSeekBarChangeListener != null)
                        mOnCircleSeekBarChangeListener.onAnimationCancel();

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        // Cleared because cancelAnimation on an animator that was not running leaves the flag set,
        // which would otherwise hide this run's end.
        isCancel = false;
        // Always restarts from 0 whatever the current progress is; with the default max of 100,
        // the next line makes the run last 100 seconds.
        animator.setIntValues(0, max);
        //每个单位进度持续1秒
        animator.setDuration(max * 1000);
        animator.start();
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        if (animator == null) {
            return;
        }
        // Set before cancel, because the cancel and end callbacks fire from inside the cancel
        // call.
        isCancel = true;
        animator.cancel();
    }

    /**
     * 动画结束
     */
    public void finishAnimation() {
        if (animator == null) {
            return;
        }

        // The running animation is stopped without reporting onAnimationEnd, then it runs from the
        // current progress to max in one second. An animator that isn't running reports nothing on
        // cancel, so the flag is set only for a started one.
        isCancel = animator.isStarted();
        animator.cancel();
        animator.setIntValues(progress, max);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * 计算进度绘制的角度
     *
     * @param progress
     */
    private void calculateAngleProgress(int progress) {
        // Zero, and any value above max, draw no progress arc; the empty arc is anchored at the
        // start angle.
        if (progress == 0 || progress > max) {
            mCurrentProgressAngle = 0;
            mProgressStartAngle = 270 + mStartAngle;
            return;
        }
        double p = progress;
        double m = max;
        // Truncates to whole degrees. For example, total 360 with progress 25 of 100 gives 90, and
        // total 240 with progress 1 of 7 gives 34.
        mCurrentProgressAngle = (int) (mTotalProgressAngle * (p / m));
        if (mCurrentProgressAngle > mTotalProgressAngle) {
            mCurrentProgressAngle = mTotalProgressAngle;
        }
        // For a clockwise range the arc grows from the start angle. Otherwise it is placed so that
        // it ends at the start angle and grows backwards: start 300, end 60 and sweep 120 give 270
        // - 60 - 120 = 90, covering 90 to 210.
        if (mEndAngle > mStartAngle) {
            mProgressStartAngle = mStartAngle + 270;
        } else {
            mProgressStartAngle = 270 - (360 - mStartAngle) - mCurrentProgressAngle;
            if (mProgressStartAngle < 0) mProgressStartAngle += 360;
        }
    }

    /**
     * This undoes calculateRadiansFromAngle, from radians back to a sweep in [0, 360). For
     * example, 2π gives 90.
     */
    private int calculateAngleFromRadians(float angle) {
        float unit = (float) (angle / (2 * Math.PI));
        if (unit < 0) {
            unit += 1;
        }
        // For example, π/2 gives a unit of 0.25, then 90 - 270 = -180, which wraps to 180.
        int result = (int) (unit * 360 - 270);
        if (result < 0) {
            result += 360;
        }
        return result;
    }

    /**
     * 计算角度对应的弧度
     *
     * @param angle
     * @return
     */
    private float calculateRadiansFromAngle(int angle) {
        // Adds 270 before converting; for example, a 90-degree sweep becomes 360 degrees, or 2π.
        return (float) ((angle + 270) * 2 * Math.PI / 360);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getX();
        event.getY();
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent state is wrapped in a Bundle beside mAngle; onRestoreInstanceState casts its
        // argument back to that Bundle.
        final Parcelable parcelable = super.onSaveInstanceState();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_PARENT, parcelable);
        bundle.putFloat(STATE_ANGLE, mAngle);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        final Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(STATE_PARENT));
        mAngle = bundle.getFloat(STATE_ANGLE);
        // Rebuilds the sweep from the saved radians; progress and the progress start angle are not
        // part of the saved state.
        mCurrentProgressAngle = calculateAngleFromRadians(mAngle);
    }


    /**
     * onProgressChanged comes from setProgress, so from direct calls and from each animation
     * frame. The three animation callbacks come from the animator listener, and onAnimationEnd is
     * withheld after a cancel.
     */
    public interface OnCircleSeekBarChangeListener {
        void onProgressChanged(CircleProgressBar progressBar, int progress);

        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();
    }

    /**
     * Sets the listener to be called upon progress changed.
     *
     * @param listener circle progressbar change listener
     */
    public void setOnSeekBarChangeListener(OnCircleSeekBarChangeListener listener) {
        // Passing null removes the listener; every call site checks for null before calling it.
        mOnCircleSeekBarChangeListener = listener;
    }
}
