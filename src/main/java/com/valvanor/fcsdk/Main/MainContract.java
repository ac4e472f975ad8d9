/*
 * Declares the contract between the main entry screen and its presenter, where the view also
 * exposes its parent BaseFragment.
 */
package com.valvanor.fcsdk.Main;

import com.valvanor.fcsdk.Base.BaseFragment;
import com.valvanor.fcsdk.Base.BasePresenter;
import com.valvanor.fcsdk.Base.BaseView;

public interface MainContract {

    interface View extends BaseView<Presenter> {
        BaseFragment getParent();
    }

    interface Presenter extends BasePresenter {

    }

}
