package com.valvanor.fcsdk.Base;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvanor.fcsdk.ForgotPassword.ForgotPasswordDialog;
import com.valvanor.fcsdk.Login.LoginDialogFragment;
import com.valvanor.fcsdk.Main.MainDialogFragment;
import com.valvanor.fcsdk.R;
import com.valvanor.fcsdk.Registration.RegistrationDialogFragment;

import java.util.List;

/**
 * Base dialog fragment with a title and a close button.
 *
 * All other fragments are placed in content view of this base fragment.
 *
 */
public class BaseFragment extends DialogFragment {

    private String source;
    private Button closeButton;
    private TextView title;
    /**
     * Read from the "listener" argument; when set, onDismiss passes it to super in place of the
     * dialog.
     */
    private DialogInterface dismissListener;


    // Default constructor needs to be present
    public BaseFragment() {}

    /**
     * When arguments exist, onCreate overwrites this value with the "source" argument, even if
     * that argument is absent.
     */
    public BaseFragment(String source) {
        this.source = source;
    }

    private void setCloseButton(final View rootView) {
        title = rootView.findViewById(R.id.base_title);
        closeButton = rootView.findViewById(R.id.base_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closes every dialog reachable from this fragment's manager, not only this one.
               dismissAllDialogs(getFragmentManager());
            }
        });
    }

    /* dismissAllDialogs is a recursive method to dismiss any dialogs in a parent/child pair
     * by first finding any dialogs and dismissing them then moving onto their children */
    private void dismissAllDialogs(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return;
        }

        // A dialog is dismissed before its children are visited; dismissAllowingStateLoss lets
        // this run after state has been saved.
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                dialogFragment.dismissAllowingStateLoss();
            }
            if (fragment != null) {
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                if (childFragmentManager != null) {
                    dismissAllDialogs(childFragmentManager);
                }
            }
        }
    }

    /**
     * title is only assigned in onCreateView, so this must not be called before the view exists.
     */
    public void setTitleText(String text) {
        title.setText(text);
    }

    @Override
    public void dismiss() {
        // Releases any orientation lock so the activity can rotate freely once the dialog closes.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.dismiss();
    }

    /**
     * {@inheritDoc}
     * Calls super.onCreate and then obtains source and listener for future use.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            source = args.getString("source");
            dismissListener = args.getParcelable("listener");
        }
        // No system title, because the layout supplies its own title view.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_DialogWhenLarge_NoActionBar);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dismissListener != null) {
            super.onDismiss(dismissListener);
        } else {
            super.onDismiss(dialog);
        }
    }

    /**
     * Returns true as soon as one visible BaseFragment consumes the back press; later fragments in
     * the list are not asked.
     */
    private static boolean handleBackPressed(FragmentManager manager) {
        if (manager.getFragments() != null) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != null && fragment.isVisible() && fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    // Handles the back button
    private boolean onBackPressed() {
        // Nested BaseFragments get the back press first, then this fragment's own back stack, and
        // only then does everything close.
        FragmentManager manager = getChildFragmentManager();
        if (handleBackPressed(manager)) {
            return true;
        }
        // This fragment is visible and has nested fragments
        if (getUserVisibleHint() && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        } else {
            // Dismiss all dialogs if back pressed at bottom of our dialog stack
            dismissAllDialogs(getFragmentManager());
            // Returning false lets the dialog handle the key as usual.
            return false;
        }
    }


    /**
     * {@inheritDoc}
     * Inflates this base_fragment layout and then performs custom functionality for this fragment
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base, container, false);
        setCloseButton(rootView);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Only key-up is handled, so one press is not acted on twice.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return onBackPressed();
                }
                return false;
            }
        });

        // The main screen holds this base so it can call the redirect methods.
        MainDialogFragment fragment = new MainDialogFragment();
        fragment.parent = this;
        // Adds the main dialog fragment with the create/sign in options upon base creation
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Added without addToBackStack, so the main screen is the bottom of the stack and back
        // from here closes all dialogs.
        transaction.add(R.id.fragment_content, fragment);
        transaction.commit();

        return rootView;
    }

    /**
     * redirectToLogin allows user to go to Sign In page
     * @param fragmentManager manager used for the transaction
     */
    public void redirectToLogin(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        LoginDialogFragment loginFragment = new LoginDialogFragment();
        loginFragment.setParent(this);
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);
        // Replace plus back stack: back returns to the previous screen and plays the reverse
        // animations.
        transaction.replace(R.id.fragment_content, loginFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * redirectToRegistration allow the user to go to the Registration page.
     * @param fragmentManager manager used for the transaction
     */
    public void redirectToRegistration(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        RegistrationDialogFragment registerFragment = new RegistrationDialogFragment();
        registerFragment.parent = this;
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.fragment_content, registerFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * redirectToForgotPassword sends the user to the forgot password page
     * @param fragmentManager manager used for the transaction
     */
    public void redirectToForgotPassword(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ForgotPasswordDialog forgotFragment = new ForgotPasswordDialog();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);
        // Unlike login and registration, forgot-password is added on top of the current screen
        // instead of replacing it.
        transaction.add(R.id.fragment_content, forgotFragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Returns the source for this fragment
     * @return source
     */
    public String getSource() {
        return source;
    }
}
