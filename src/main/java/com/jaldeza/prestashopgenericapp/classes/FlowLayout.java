/*
 * Arranges child views in rows, left to right, and starts a new row whenever the next child's
 * width plus horizontal margins would pass the width inside the padding. onMeasure measures each
 * child and adds up row heights to report its own size. onLayout then splits the rows again from
 * those measured sizes, fills three parallel per-row lists and places each child. The container
 * gravity shifts each row by its leftover width and moves the whole block of rows vertically,
 * while a child's own LayoutParams gravity places it inside its row.
 */
package com.jaldeza.prestashopgenericapp.classes;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.jaldeza.prestashopgenericapp.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {
    /**
     * Parallel per-row lists rebuilt on every onLayout: entry i gives the children, the height
     * (tallest child plus vertical margins) and the left x of row i.
     */
    private final List<List<View>> lineViews = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();
    private final List<Integer> lineStarts = new ArrayList<>();

    /**
     * Defaults to START|TOP where relative gravity exists, else LEFT|TOP. HORIZONTAL_GRAVITY_MASK
     * drops the relative bit, so onLayout treats START as LEFT and END as RIGHT whatever the
     * layout direction.
     */
    private int gravity = (supportsRtl() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrs.styleableAttributes, defStyleAttr, 0);
        try {
            // Takes the first attribute of StyleableAttrs.styleableAttributes as the container
            // gravity. A missing value (-1) or 0 keeps the default, and setGravity fills in
            // whichever axis the value leaves out.
            int index = a.getInt(0, -1);
            if (index > 0) {
                setGravity(index);
            }
        } finally {
            a.recycle();
        }
    }

    private static boolean supportsRtl() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT for both sizes, so onLayout measures them
        // again to the full row width and row height.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // For any other param type, ViewGroup converts through
        // generateLayoutParams(ViewGroup.LayoutParams). That overload copies only width and
        // height, so margins from a foreign MarginLayoutParams are not kept.
        return p instanceof LayoutParams;
    }

    public int getGravity() {
        return gravity;
    }
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // filling up with the lineViews, lineViews height and lineStarts
        // Calculating the lineViews
        lineViews.clear();
        lineHeights.clear();
        lineStarts.clear();
        int parentWidth = getWidth();
        int parentHeight = getHeight();
        int availableWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        int lineHeight = 0;
        int usedWidth = 0;
        int topPartHeight = getPaddingTop();
        List<View> lineViews = new ArrayList<>();
        // Share of a row's leftover width placed before its first child: 0 for LEFT, 1 for RIGHT,
        // 0.5 for CENTER_HORIZONTAL and 0 for any other value. With 300 px available and 240 px
        // used, a centered row starts 30 px after the left padding and a right-aligned row starts
        // 60 px after it.
        float horizontalSpacingFactor = 0;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                horizontalSpacingFactor = 0;
                break;
            case Gravity.RIGHT:
                horizontalSpacingFactor = 1;
                break;
            case Gravity.CENTER_HORIZONTAL:
                horizontalSpacingFactor = 1;
                horizontalSpacingFactor /= 2;
                break;
        }

        for (int i = 0, count = getChildCount(); i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth()
                    + (layoutParams.leftMargin + layoutParams.rightMargin);
            int childHeight = child.getMeasuredHeight()
                    + (layoutParams.bottomMargin + layoutParams.topMargin);
            // The test is against the width inside the horizontal padding. A child wider than the
            // whole view closes the current line even when that line is empty, which records a
            // zero-height line with no views.
            if (usedWidth + childWidth > availableWidth) {
                // Closes the current row before the child is added, so the child that did not fit
                // opens the next row.
                lineHeights.add(lineHeight);
                this.lineViews.add(lineViews);
                lineStarts.add((int) ((availableWidth - usedWidth) * horizontalSpacingFactor)
                        + getPaddingLeft());

                topPartHeight += lineHeight;

                lineHeight = 0;
                usedWidth = 0;
                lineViews = new ArrayList<>();
            }
            usedWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineViews.add(child);
        }
        // The last row is recorded after the loop, so there is at least one row even when no child
        // is visible (empty, height 0). topPartHeight then holds the top padding plus all row
        // heights.
        lineHeights.add(lineHeight);
        this.lineViews.add(lineViews);
        lineStarts.add((int) ((availableWidth - usedWidth) * horizontalSpacingFactor) + getPaddingLeft());

        topPartHeight += lineHeight;

        int verticalGravityCorrection = 0;
        // Moves the whole block of rows by the free height; bottom padding is not counted in
        // topPartHeight. Example: height 500, top padding 10 and rows of 100 and 80 give 190, so
        // CENTER_VERTICAL adds 155 and BOTTOM adds 310. The value goes negative when the rows
        // overflow.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                verticalGravityCorrection = (parentHeight - topPartHeight) / 2;
                break;
            case Gravity.BOTTOM:
                verticalGravityCorrection = parentHeight - topPartHeight;
                break;
            case Gravity.TOP:
            default:
                verticalGravityCorrection = 0;
                break;
        }

        // Second pass: places each row's children from the row's start x, advancing by each
        // child's width plus margins, then moves down by the row height.
        int lineVerticalOffset = getPaddingTop();
        int measuredDimension = this.lineViews.size();
        for (int index = 0; index < measuredDimension; ++index) {
            lineHeight = lineHeights.get(index);
            lineViews = this.lineViews.get(index);
            int lineHorizontalOffset = lineStarts.get(index);
            for (View child : lineViews) {
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                int widthSpec = MeasureSpec.UNSPECIFIED, heightSpec = MeasureSpec.UNSPECIFIED;
                // Only MATCH_PARENT-height children are measured again, to exactly the line height
                // minus their vertical margins. Widths follow the same rules as in onMeasure.
                if (layoutParams.height == LayoutParams.MATCH_PARENT) {
                    if (layoutParams.width == LayoutParams.MATCH_PARENT) {
                        widthSpec = MeasureSpec.makeMeasureSpec(availableWidth
                                - (layoutParams.leftMargin + layoutParams.rightMargin), MeasureSpec.EXACTLY);
                    } else if (layoutParams.width >= 0) {
                        widthSpec = MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY);
                    } else {
                        widthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST);
                    }
                    heightSpec = MeasureSpec.makeMeasureSpec(lineHeight
                            - (layoutParams.topMargin + layoutParams.bottomMargin), MeasureSpec.EXACTLY);
                    child.measure(widthSpec, heightSpec);
                }
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // LayoutParams gravity -1 is not vertical, so a child with no gravity of its own
                // sits at the row top. The switch compares the whole value, so only exactly
                // CENTER_VERTICAL, CENTER or BOTTOM move a child. A value that combines one of
                // them with a horizontal flag falls to the default.
                int usedVerticalGravityCorrection = Gravity.isVertical(layoutParams.gravity) ?
                        layoutParams.gravity : Gravity.TOP;
                int verticalGravityOffset = 0;
                switch (usedVerticalGravityCorrection) {
                    case Gravity.CENTER_VERTICAL:
                    case Gravity.CENTER:
                        // Centers the child in the row: a row of 80, a child of 40 and no margins
                        // give an offset of 20.
                        verticalGravityOffset = (lineHeight
                                - childHeight
                                - (layoutParams.topMargin + layoutParams.bottomMargin)) / 2;
                        break;
                    case Gravity.BOTTOM:
                        verticalGravityOffset = lineHeight
                                - childHeight
                                - (layoutParams.topMargin + layoutParams.bottomMargin);
                        break;
                    default:
                        verticalGravityOffset = 0;
                        break;
                }

                int childLeft = lineHorizontalOffset + layoutParams.leftMargin;
                // The vertical correction from the container gravity is added to every child's
                // top, so all rows move together.
                int childTop = lineVerticalOffset + layoutParams.topMargin + verticalGravityOffset
                        + verticalGravityCorrection;

                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                lineHorizontalOffset += childWidth + (layoutParams.leftMargin + layoutParams.rightMargin);
            }
            lineVerticalOffset += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets only a provisional size, which setMeasuredDimension replaces at the
        // end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int usedWidth = 0;
        int lineHeight = 0;

        // desiredWidth is the width allowed per row. desiredHeight is the raw spec size with no
        // padding removed and serves as the AT_MOST limit for children.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int selectedWidth = MeasureSpec.getMode(widthMeasureSpec);
        int selectedHeight = MeasureSpec.getMode(heightMeasureSpec);

        int totalWidth = 0;
        int totalHeight = getPaddingTop() + getPaddingBottom();

        for (int i = 0, count = getChildCount(); i < count; ++i) {
            View child = getChildAt(i);
            boolean isLastChild = i == count - 1;

            // A GONE child is not measured, but when it is the last child it still closes the
            // final row, so that row's height is counted.
            if (child.getVisibility() == GONE) {
                if (isLastChild) {
                    totalWidth = Math.max(totalWidth, usedWidth);
                    totalHeight += lineHeight;
                }
                continue;
            }

            // measureChildWithMargins is followed by child.measure with the specs built below, and
            // that second result is the one used.
            measureChildWithMargins(child, widthMeasureSpec, usedWidth, heightMeasureSpec,
                    totalHeight);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            int childWidth, childHeight, childWidthMode, childHeightMode;
            // Width spec: MATCH_PARENT gets exactly the row width minus margins, a fixed size gets
            // exactly that size, and WRAP_CONTENT gets at most the row width.
            if (layoutParams.width == LayoutParams.MATCH_PARENT) {
                childWidth = desiredWidth - (layoutParams.leftMargin + layoutParams.rightMargin);
                childWidthMode = MeasureSpec.EXACTLY;
            } else if (layoutParams.width >= 0) {
                childWidth = layoutParams.width;
                childWidthMode = MeasureSpec.EXACTLY;
            } else {
                childWidth = desiredWidth;
                childWidthMode = MeasureSpec.AT_MOST;
            }
            // Height spec: a fixed size is exact. MATCH_PARENT and WRAP_CONTENT get UNSPECIFIED
            // when this view's height is unspecified, otherwise at most the spec height.
            if (layoutParams.height >= 0) {
                childHeight = layoutParams.height;
                childHeightMode = MeasureSpec.EXACTLY;
            } else if (selectedHeight == MeasureSpec.UNSPECIFIED) {
                childHeight = 0;
                childHeightMode = MeasureSpec.UNSPECIFIED;
            } else {
                childHeight = desiredHeight;
                childHeightMode = MeasureSpec.AT_MOST;
            }

            int widthMeasureSpec2 =
                    MeasureSpec.makeMeasureSpec(childWidth, childWidthMode);
            int heightMeasureSpec2 =
                    MeasureSpec.makeMeasureSpec(childHeight, childHeightMode);
            child.measure(widthMeasureSpec2, heightMeasureSpec2);

            int childEffectualWidth = child.getMeasuredWidth() + layoutParams.leftMargin
                    + layoutParams.rightMargin;
            int childEffectualHeight = child.getMeasuredHeight() + layoutParams.topMargin
                    + layoutParams.bottomMargin;

            // Uses the same wrap test as onLayout. Example: in a 300 px row already holding 250
            // px, a 60 px child starts a new row whose height is that child's, and the finished
            // row's width and height go into the totals.
            if (usedWidth + childEffectualWidth > desiredWidth) {
                totalWidth = Math.max(totalWidth, usedWidth);
                totalHeight += lineHeight;

                usedWidth = childEffectualWidth;
                lineHeight = childEffectualHeight;
            } else {
                usedWidth += childEffectualWidth;
                lineHeight = Math.max(lineHeight, childEffectualHeight);
            }

            // The wrap test never closes the last child's row, so it is added here.
            if (isLastChild) {
                totalWidth = Math.max(totalWidth, usedWidth);
                totalHeight += lineHeight;
            }
        }

        // Under AT_MOST the height is the summed rows plus vertical padding and is not limited to
        // the spec size.
        totalWidth += getPaddingLeft() + getPaddingRight();
        // Under EXACTLY the width reported is the spec size. In other
        // modes it is the widest line plus padding.
        setMeasuredDimension(selectedWidth == MeasureSpec.EXACTLY
                        ? MeasureSpec.getSize(widthMeasureSpec) : totalWidth,
                selectedHeight == MeasureSpec.EXACTLY ? desiredHeight : totalHeight);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        // Does nothing when the value equals the stored one. Otherwise a missing horizontal part
        // becomes START (LEFT before relative gravity) and a missing vertical part becomes TOP, so
        // setGravity(Gravity.BOTTOM) stores BOTTOM|START; then a new layout is requested.
        if (this.gravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ?
                        Gravity.START : Gravity.LEFT;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            this.gravity = gravity;
            requestLayout();
        }
    }

    /**
     * Margin params plus a per-child gravity that onLayout uses for vertical placement within a
     * row.
     */
    public static class LayoutParams extends MarginLayoutParams {
        // Custom gravity value in LayoutParams.
        public int gravity = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs,
                    StyleableAttrs.styleableSingleAttribute);
            try {
                // Read from the first entry of StyleableAttrs.styleableSingleAttribute; it is -1
                // when absent, which onLayout treats as top.
                gravity = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Copies only width and height from the source; margins start at 0 and gravity at -1.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
