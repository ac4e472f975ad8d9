/*
 * Shows the entry screen with sign-in and sign-up buttons, and locks the host activity to portrait
 * each time its view is built. Each button hands navigation to the BaseFragment in parent and
 * passes this fragment's FragmentManager, so parent must be assigned before either button is
 * tapped.
 */
package com.valvanor.fcsdk.Main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.valvanor.fcsdk.Base.BaseFragment;
import com.valvanor.fcsdk.R;

public class MainDialogFragment extends Fragment implements MainContract.View {

    private final String TAG = MainDialogFragment.class.getSimpleName();
    /**
     * Assigned by whoever creates this fragment; both click handlers read it and getParent returns
     * it.
     */
    public BaseFragment parent;

    public MainDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Runs on every view creation, so coming back to this screen forces portrait again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init(view);
        return view;
    }

    @Override
    public void closeAllDialogs() {

    }

    private void init(View view) {
        new MainPresenter(this);

        Button registerButton = (Button) view.findViewById(R.id.main_button_sign_up);
        Button loginButton = (Button) view.findViewById(R.id.main_button_sign_in);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.redirectToLogin(getFragmentManager());
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.redirectToRegistration(getFragmentManager());
            }
        });
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {

    }

    @Override
    public BaseFragment getParent() {
        return parent;
    }
}
