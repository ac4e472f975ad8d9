/*
 * A vertical panel made of a picker container, a divider and an OK button. The OK button passes
 * the container's current selections to the listener's onPickerConfirmed. setListener and
 * setFragment forward to the container, and onWindowDismissed passes dismissal on as the
 * container's cancel callback. The container is built inside init, so any initial selections have
 * to be stored before init runs.
 */
package com.valvanor.tuner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.valvanor.tuner.R;

import java.util.ArrayList;

import kotlin.Pair;

public class PickerWindowContent extends LinearLayout {

    private PickerListContainerLayout containerLayout;
    private TriggeredPickerWindow.PickerListener listener;
    private Fragment fragment;
    /**
     * Read only when init builds the container; constructors other than the selections one leave
     * it null, so columns start at row 0.
     */
    private ArrayList<Pair<String,Object>> initialSelections;

    public PickerWindowContent(Context context) {
        super(context);
        init();
    }

    public PickerWindowContent(Context context,ArrayList<Pair<String,Object>> selections) {
        super(context);
        // Assigned before init, because init hands it to the new container.
        this.initialSelections = selections;
        init();
    }
    public PickerWindowContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerWindowContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        // The container is always first, so it sits above the divider and button.
        containerLayout = new PickerListContainerLayout(getContext(),initialSelections);
        addView(containerLayout);
        addView(initDivider(new View(getContext())));
        addView(initButton(new Button(getContext())));
    }

    private View initDivider(View dividerView) {
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.picker_divider_height)));
        dividerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dividerColor));
        return dividerView;
    }

    private Button initButton(Button button) {
        // Width and height come from dimension resources, in pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.picker_button_width), getResources().getDimensionPixelSize(R.dimen.picker_button_height));
        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.picker_button_margin_top), 0, getResources().getDimensionPixelOffset(R.dimen.picker_button_margin_bottom));
        layoutParams.gravity = Gravity.CENTER;
        button.setLayoutParams(layoutParams);
        button.setBackground(getResources().getDrawable(R.drawable.picker_background, null));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0,0,0,0);
        button.setText(getResources().getText(R.string.ok));
        button.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        // COMPLEX_UNIT_PX because the size has already been resolved to pixels, so it is not
        // scaled a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.picker_button_text_size));
        button.setTypeface(ResourcesCompat.getFont(getContext(), R.font.futura_pt_demi_music));
        // setListener must be called before a click; this passes the same list the container keeps
        // updating, not a copy made here.
        button.setOnClickListener(v ->
                listener.onPickerConfirmed(containerLayout.getAllSelectedItems()));
        return button;
    }

    public PickerListContainerLayout getContainerLayout() {
        return containerLayout;
    }

    public void setListener(TriggeredPickerWindow.PickerListener listener) {
        this.listener = listener;
        // The container gets the same listener, so scroll selections and cancellation reach the
        // same object as confirmation.
        containerLayout.setPickerListener(listener);
    }


    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
        containerLayout.setFragment(fragment);
    }

    public void onWindowDismissed(){
        containerLayout.onWindowDismissed();
    }
}
