/*
 * A button labelled "Connect" that acts as its own click listener. Each tap shows a new
 * BaseFragment as a dialog through the hosting activity's support fragment manager, under the tag
 * "fender-connect".
 */
package com.valvanor.fcsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valvanor.fcsdk.Base.BaseFragment;

public class FenderConnectButton extends AppCompatButton implements View.OnClickListener {

    public FenderConnectButton(Context context) {
        super(context);
        this.setText("Connect");
        this.setOnClickListener(this);
    }

    public FenderConnectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);

        this.setText("Connect");
    }

    public FenderConnectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);

        this.setText("Connect");
    }


    public FenderConnectButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);

        this.setText("Connect");
    }

    @Override
    public void onClick(View v) {
        // The cast requires the view's context to be a FragmentActivity. A button inflated with
        // any other context, such as an application context or a wrapping context, throws
        // ClassCastException here on click.
        FragmentActivity contextActivity = (FragmentActivity)this.getContext();
        FragmentManager fragmentManager = contextActivity.getSupportFragmentManager();
        BaseFragment fragment = new BaseFragment();
        // Each tap builds and shows a new fragment instance rather than reusing one already shown
        // under this tag.
        fragment.show(fragmentManager,"fender-connect");
    }
}
