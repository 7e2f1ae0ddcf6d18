/*
 * Sizes an image view from its drawable's aspect ratio. The constructor reads the adjust flags, an
 * optional ancestor id and two ratios from XML attributes once. onMeasure starts from the measure
 * spec sizes minus padding and may cap them at a fraction of that ancestor's size. It then passes
 * ImageView.onMeasure either EXACTLY specs scaled from the drawable's intrinsic size or the
 * original specs. With both flags the drawable is fitted inside the bounds, with one flag only the
 * other side follows the ratio, and with neither flag, or no drawable, the view measures as a
 * plain ImageView.
 */
package com.mivorio.dev678369.app872420;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean adjustHeight;
    private final boolean adjustWidth;
    private final int parentViewId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // adjust is a bit set: bit 1 turns on height adjustment and bit 2 width adjustment, so 3
        // turns on both.
        adjustHeight = (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        adjustWidth = (typedArray.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        // -1 means no ancestor is looked up; onMeasure only walks the parents when this holds a
        // real id.
        parentViewId = typedArray.getResourceId(R.styleable.AspectRatioImageView_parentView, -1);
        // The ratios scale the ancestor's size, so 0.5 caps a side at half of it; both default to
        // 1, and with both at 1 the ancestor is ignored even when an id is set.
        widthRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
        heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);
        // The array is recycled only after every value has been read into the final fields.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Get padding
        final int padX = getPaddingLeft() + getPaddingRight();
        final int padY = getPaddingTop() + getPaddingBottom();

        // Set default sizes
        double width = MeasureSpec.getSize(widthMeasureSpec) - padX;
        double height = MeasureSpec.getSize(heightMeasureSpec) - padY;
        if (parentViewId != -1 && (widthRatio != 1d || heightRatio != 1d)) {
            ViewParent ancestor = getParent();
            // The search stops at the first ancestor with the matching id, even if that ancestor
            // has no layout params, or at the view root, whose parent is not a view.
            while (ancestor instanceof View) {
                if (((View)ancestor).getId() == parentViewId) {
                    ViewGroup.LayoutParams lp = ((View)ancestor).getLayoutParams();
                    if (lp != null) {
                        double parentWidth;
                        // A positive layout width is a fixed pixel size; MATCH_PARENT,
                        // WRAP_CONTENT and 0 fall back to whatever the ancestor last measured. For
                        // example, an ancestor 1000 px wide with widthRatio 0.5 and 20 px of
                        // horizontal padding gives 480.
                        if (lp.width > 0) {
                            parentWidth = (((double)lp.width) * widthRatio) - padX;
                        } else {
                            parentWidth = (((double)((View)ancestor).getMeasuredWidth()) * widthRatio) - padX;
                        }
                        double parentHeight;
                        if (lp.height > 0) {
                            parentHeight = (((double)lp.height) * heightRatio) - padY;
                        } else {
                            parentHeight = (((double)((View) ancestor).getMeasuredHeight()) * heightRatio) - padY;
                        }
                        // The ancestor can only shrink the bounds, never grow them, and a cap of 0
                        // or below is ignored.
                        if (parentWidth>0 && width>parentWidth) {
                            width = parentWidth;
                        }
                        if (parentHeight>0 && height>parentHeight) {
                            height = parentHeight;
                        }
                    }
                    break;
                }
                ancestor = ancestor.getParent();
            }
        }

        Drawable d = getDrawable();
        if (d != null) {
            if (adjustHeight && adjustWidth) {
                double w=d.getIntrinsicWidth();
                double h=d.getIntrinsicHeight();
                // Drawables without an intrinsic size report -1 and fall back to default
                // measuring, as do two unspecified sides.
                if (w>0 && h>0 && (widthMode != MeasureSpec.UNSPECIFIED || heightMode != MeasureSpec.UNSPECIFIED)) {
                    // The smaller scale keeps both sides inside the bounds. For example, a 200x100
                    // drawable in 300x300 scales by 1.5 to 300x150. Padding is added back and +0.5
                    // rounds to the nearest pixel. An unspecified side, as in a scrolling parent,
                    // sets no bound.
                    double scale = Math.min(
                            widthMode == MeasureSpec.UNSPECIFIED ? Double.MAX_VALUE : Math.abs(width / w),
                            heightMode == MeasureSpec.UNSPECIFIED ? Double.MAX_VALUE : Math.abs(height / h)
                    );
                    w *= scale;
                    h *= scale;
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec(padX+((int)(w+0.5)), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(padY+((int)(h+0.5)), MeasureSpec.EXACTLY)
                    );
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustHeight) {
                double w=d.getIntrinsicWidth();
                if (w>0) {
                    // Only the height follows the drawable, and the width spec passes through
                    // unchanged; a 200x100 drawable with 300 px of content width gets a height of
                    // 150 plus vertical padding.
                    double h = ((double)d.getIntrinsicHeight()) * width / w;
                    super.onMeasure(
                            widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(padY + ((int) (h+0.5)), MeasureSpec.EXACTLY)
                    );
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustWidth) {
                double h=d.getIntrinsicHeight();
                if (h>0) {
                    // Mirror of the height case: a 200x100 drawable with 150 px of content height
                    // gets a width of 300 plus horizontal padding.
                    double w = ((double)d.getIntrinsicWidth()) * height / h;
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec(padX + ((int) (w+0.5)), MeasureSpec.EXACTLY),
                            heightMeasureSpec
                    );
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // Without a drawable there is no ratio to apply, so the padded and possibly capped
            // sizes computed above go unused.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
