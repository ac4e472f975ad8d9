/*
 * Shows a horizontal row of picker columns, each a PickerRecyclerView with its own PickerAdapter
 * and its column index stored as the view tag. Lists come in through provideInitList or
 * setListAtIndex. The adapter pads each list with blank rows so that any real item can scroll to
 * the top row, which is the selection slot. When a column's selection changes, the adapter reports
 * it to the listener and records it in allSelectedItems at that column's index. If
 * initialSelections is given, it chooses each column's starting row. On the first measure, the
 * height is fixed at nine rows.
 */
package com.valvanor.tuner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.tuner.R;
import com.valvanor.tuner.utils.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class PickerListContainerLayout extends LinearLayout {

    /**
     * Height of each column in rows; the adapter also appends one fewer than this many blank rows.
     */
    private static final int RECYCLER_VIEW_VISIBLE_ITEMS = 9;

    private LinearLayoutManager layoutManager;
    private List<PickerRecyclerView> recyclerViews;
    private TriggeredPickerWindow.PickerListener listener;
    private Fragment fragment;
    /**
     * init creates this many columns, 3 unless setNumberOfColumns creates them anew.
     */
    private int numberOfColumns = 3;
    /**
     * Indexed by column tag; when not null, it needs an entry for every column that receives a
     * list.
     */
    private ArrayList<Pair<String, Object>> initialSelections;
    /**
     * One slot per column, holding ("","") until that column reports a selection.
     */
    private ArrayList<Pair<String, Object>> allSelectedItems;
    /**
     * -1 marks that no size has been fixed yet.
     */
    private int savedInitWidth = -1;
    private int savedInitHeight = -1;

    public PickerListContainerLayout(Context context) {
        super(context);
        init();
    }

    public PickerListContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerListContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PickerListContainerLayout(Context context, ArrayList<Pair<String, Object>> initialSelections) {
        super(context);
        this.initialSelections = initialSelections;
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Row height of the first column, which PickerRecyclerView computes in its own onMeasure
        // during super.onMeasure.
        int itemHeight = recyclerViews.get(0).getChildItemHeight() ;
        // The first pass fixes the size; later passes return that same size whatever the specs
        // are. For example, a row height of 40 px gives 40 * 9 = 360 px.
        if(savedInitHeight == -1 && savedInitWidth == -1) {
            savedInitWidth = getMeasuredWidth();
            savedInitHeight = itemHeight * RECYCLER_VIEW_VISIBLE_ITEMS;
            setMeasuredDimension(getMeasuredWidth(), savedInitHeight);
        }else{
            setMeasuredDimension(savedInitWidth, savedInitHeight);
        }
    }
    private void init() {
        // Rebuilt on every init, so calling setNumberOfColumns drops earlier selections.
        allSelectedItems = new ArrayList<>(numberOfColumns);
        for (int i = 0; i < numberOfColumns; i++)
            allSelectedItems.add(new Pair<>("",""));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        setOrientation(HORIZONTAL);
        setPadding(getResources().getDimensionPixelOffset(R.dimen.recycler_view_left_padding),0,0,0);

        recyclerViews = new ArrayList<>();
        for (int i = 0; i < numberOfColumns; i++) {
            PickerRecyclerView pickerRecyclerView = new PickerRecyclerView(getContext());
            // The column index as the tag; the adapter reads it to index initialSelections,
            // allSelectedItems and the listener callback.
            pickerRecyclerView.setTag(i);
            PickerAdapter adapter = new PickerAdapter(pickerRecyclerView);
            pickerRecyclerView.setAdapter(adapter);
            // Each column gets its own layout manager; the field ends up holding only the last
            // one.
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setRecycleChildrenOnDetach(true);
            pickerRecyclerView.setLayoutManager(layoutManager);
            pickerRecyclerView.setVisibleItems(RECYCLER_VIEW_VISIBLE_ITEMS);
            addView(pickerRecyclerView);
            recyclerViews.add(pickerRecyclerView);
        }
    }

    public void setPickerListener(TriggeredPickerWindow.PickerListener listener) {
        this.listener = listener;
    }

    public void onWindowDismissed(){
        // Requires setPickerListener to have been called; unlike setFirstVisiblePosition, there is
        // no null check here.
        listener.onPickerCanceled();
    }


    public void setNumberOfColumns(int numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
        // Removes the old columns and rebuilds them through init with the new count, so lists must
        // be supplied again afterwards.
        removeAllViews();
        init();
        invalidate();
        requestLayout();
    }

    /**
     * recyclerItems needs at least numberOfColumns entries; each inner list goes to setItems,
     * which appends blank rows to that same list.
     */
    public void provideInitList(ArrayList<ArrayList<Pair<String, Object>>> recyclerItems) {
        for (int i = 0; i < numberOfColumns; i++) {
            PickerAdapter adapter = (PickerAdapter) recyclerViews.get(i).getAdapter();
            adapter.setItems(recyclerItems.get(i));
        }
    }

    /**
     *
     * @param position position of the recycler to set the new list
     * @param list new list
     */
    public void setListAtIndex(int position, List<Pair<String,Object>> list){
        // Valid positions are 0 to numberOfColumns - 1.
        if(position < 0 || position >= numberOfColumns)
            throw new ArrayIndexOutOfBoundsException("Number of RecyclerViews "+numberOfColumns+", index = "+position+".");
        PickerAdapter adapter = (PickerAdapter) recyclerViews.get(position).getAdapter();
        adapter.setItems(list);
    }

    public List<PickerRecyclerView> getRecyclerViews() {
        return recyclerViews;
    }

    public ArrayList<Pair<String, Object>> getAllSelectedItems() {
        return allSelectedItems;
    }

    public int getNumberOfColumns() {
        return numberOfColumns;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int HOLDER = 0;
        private static final int EMPTY = 1;
        /**
         * Count of real items before padding; positions at or past it are EMPTY rows.
         */
        int actualItems;
        List<Pair<String, Object>> items;

        PickerRecyclerView parent;
        /**
         * Adapter position of the selected row, drawn in the medium font and black.
         */
        int firstVisiblePosition = 0;

        public PickerAdapter(PickerRecyclerView pickerRecyclerView) {
            parent = pickerRecyclerView;
            actualItems = 0;
            items = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Both view types inflate the same layout, so blank rows keep the same height as real
            // ones.
            if (viewType != HOLDER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_picker_item, parent, false);
                viewHolder = new PickerAdapterEmptyHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_picker_item, parent, false);
                viewHolder = new PickerAdapterViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // EMPTY rows have nothing to bind.
            switch (getItemViewType(position)) {
                case HOLDER:
                    PickerAdapterViewHolder pickerAdapterViewHolder = (PickerAdapterViewHolder) holder;
                    String itemText = items.get(position).getFirst() + " ";
                    pickerAdapterViewHolder.itemTextView.setText(ExtensionsKt.convertStringToUnicode(itemText));
                    // A row is highlighted only when its position matches the selection, so this
                    // and setFirstVisiblePosition's two notifyItemChanged calls keep the highlight
                    // in step.
                    boolean selected = pickerAdapterViewHolder.getLayoutPosition() == firstVisiblePosition;
                    pickerAdapterViewHolder.itemTextView.setTypeface(ResourcesCompat.getFont(getContext(),
                            selected ? R.font.roboto_medium_music : R.font.roboto_regular_music));
                    pickerAdapterViewHolder.itemTextView.setTextColor(ContextCompat.getColor(getContext(),
                            selected ? android.R.color.black : R.color.pickerItemColor));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position < actualItems ? HOLDER : EMPTY;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         *
         * @param items List of items
         */
        public void setItems(List<Pair<String, Object>> items) {
            // Keeps the caller's list and adds the blank rows to it directly.
            this.items = items;
            actualItems = items.size();
            addEmptyItems();
            // Matches the column's initial pair by equals; if none matches, the column starts at
            // row 0.
            if (initialSelections != null){
                int index = 0;
                Pair<String,Object> selectedItem = initialSelections.get((Integer) parent.getTag());
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).equals(selectedItem)){
                        index = i;
                        break;
                    }
                }
                // Scrolling also records the selection and tells the listener, through
                // setFirstVisiblePosition.
                scrollToNewPos(index);
            }
            notifyDataSetChanged();
        }

        void addEmptyItems() {
            int size = items.size();
            // Adds RECYCLER_VIEW_VISIBLE_ITEMS - 1 = 8 blank rows. With 3 real items there are 11
            // rows, and the last real item at position 2 can reach the top with 8 blanks filling
            // the other rows.
            for (int i = 0; i < RECYCLER_VIEW_VISIBLE_ITEMS - 1; i++)
                items.add(new Pair<>(" "," "));
        }

        /**
         *
         * @param position Scroll to new position
         */
        public void scrollToNewPos(int position) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // An offset of 0 puts the row at the top, which is the selection slot.
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
            setFirstVisiblePosition(position);
        }

        void setFirstVisiblePosition(int position) {
            int prevFirst = firstVisiblePosition;
            firstVisiblePosition = position;
            // The listener is optional here; if it is null, the selection is still stored.
            if(listener != null)
                listener.onPickedSelection((Integer)parent.getTag(), items.get(firstVisiblePosition));
            // If scrolling stops on a padding row, the stored selection is that blank pair.
            allSelectedItems.set((Integer)parent.getTag(), items.get(firstVisiblePosition));
            // Rebinds both the old and new rows so their font and color switch.
            notifyItemChanged(prevFirst);
            notifyItemChanged(firstVisiblePosition);
        }

        class PickerAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView itemTextView;

            PickerAdapterViewHolder(View itemView) {
                super(itemView);
                itemTextView = (TextView) itemView;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Tapping a row makes it the selection and scrolls it to the top.
                scrollToNewPos(getAdapterPosition());
            }
        }

        class PickerAdapterEmptyHolder extends RecyclerView.ViewHolder {

            TextView itemTextView;

            PickerAdapterEmptyHolder(View itemView) {
                super(itemView);
                itemTextView = (TextView) itemView;
                // INVISIBLE keeps the row's space, so the padding still takes up height.
                itemTextView.setVisibility(INVISIBLE);
            }
        }
    }
}
