/*
 * A single picker column. It is sized to show visibleItems rows, snaps scrolling to whole rows,
 * and draws a divider under the first row to mark the selection slot. When scrolling stops, it
 * passes its first visible position to its PickerListContainerLayout.PickerAdapter. It needs that
 * adapter type and a LinearLayoutManager, because the scroll listener casts to both.
 */
package com.valvanor.tuner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.tuner.R;

public class PickerRecyclerView extends RecyclerView {
    private static final float DIVIDER_STROKE_WIDTH_DP = 0.5f;//0.5dp
    private static final int RECYCLER_VIEW_RIGHT_MARGIN_DP = 12;
    private static final int RECYCLER_VIEW_RIGHT_PADDING_DP = 36;
    private int visibleItems = 0;
    private int childItemHeight = 0;
    private Paint paint;


    public PickerRecyclerView(Context context) {
        super(context);
        init();
    }

    public PickerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measures against large fixed bounds instead of the parent's specs, so the height covers
        // all the rows that are laid out.
        super.onMeasure(MeasureSpec.makeMeasureSpec(0xFFFFFF, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0xFFFFFF, MeasureSpec.AT_MOST));
        // Row height is the measured height divided by the child count. For example, 5 rows in 200
        // px gives 40, and with 9 visible items the column is 360 px tall.
        childItemHeight = getMeasuredHeight() / getChildCount();
        setMeasuredDimension(getMeasuredWidth(), childItemHeight * visibleItems);
    }

    @Override
    public void onDraw(Canvas c) {
        c.save();
        // Line at the bottom of the first row, where the selected item sits.
        c.drawLine(0, childItemHeight, getWidth(), childItemHeight, paint);
        c.restore();
        super.onDraw(c);
    }

    public void init() {
        paint = new Paint();
        // Converts dp to px; at density 2, 0.5 dp becomes 1 px.
        int px = (int) (DIVIDER_STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
        paint.setStrokeWidth(px);
        paint.setColor(ContextCompat.getColor(getContext(),R.color.pickerItemColor));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int density = (int) (getResources().getDisplayMetrics().density * RECYCLER_VIEW_RIGHT_MARGIN_DP);
        // The cast works because the params just set are LinearLayout.LayoutParams, which extend
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.setMarginEnd(density);
        setLayoutParams(params);
        density = (int) (getResources().getDisplayMetrics().density * RECYCLER_VIEW_RIGHT_PADDING_DP);
        setPadding(0,0,density,0);
        // Makes flings and drags settle on a row boundary, so the first visible item lines up with
        // the divider.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);

        setVerticalFadingEdgeEnabled(false);
        // Lets rows draw into the right padding instead of being clipped there.
        setClipToPadding(false);
        setHasFixedSize(true);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Read on every state change but used only when the list goes idle.
                int firstVisibleItem = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                if (newState == SCROLL_STATE_IDLE){
                    // Once scrolling stops, the first visible item becomes the selection
                    PickerListContainerLayout.PickerAdapter pickerAdapter = (PickerListContainerLayout.PickerAdapter)getAdapter();
                    pickerAdapter.setFirstVisiblePosition(firstVisibleItem);
                }
            }
        });
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
    }

    public int getChildItemHeight() {
        return childItemHeight;
    }
}
