/*
 * Shows one tip as a heavy-font title over a Markdown body. onCreate reads the tip from the
 * arguments and onCreateView binds the two views. The owner must call setView after the view
 * exists, because setView uses the fields that onCreateView assigns.
 */
package com.valvanor.tuner.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvanor.fcsdk.Model.Tip;
import com.valvanor.tuner.R;
import com.valvanor.tuner.utils.UiUtils;

import us.feras.mdv.MarkdownView;

public class TipsItemFragment extends Fragment{

    /**
     * The argument key the creator must put the Parcelable Tip under.
     */
    public static final String TIP_ARGUMENT = "TIP";

    private MarkdownView textView;
    private TextView titleView;
    private Tip tip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must have been set before this runs, or this call throws.
        tip = getArguments().getParcelable(TIP_ARGUMENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tips, container, false);
        titleView = v.findViewById(R.id.fragment_tip_text_title);
        titleView.setTypeface(UiUtils.getTypeFace("futura_pt_heavy.ttf"));
        textView = v.findViewById(R.id.fragment_tip_text_text);
        return v;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setView() {
        // With no tip, both the title and the body are set to null.
        titleView.setText(tip != null ? tip.getTitle() : null);
        textView.loadMarkdown(tip != null ? tip.getBody() : null);
    }

    public Tip getCurrentTip() {
        return tip;
    }
}
