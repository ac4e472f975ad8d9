/*
 * Bottom sheet dialog that lists purchasable skus, with owned ones marked, built from the
 * arguments set in getInstance. onCreate injects the BillingManager and reads the sku list and
 * purchase set from the arguments. setupDialog inflates the layout, fills a TunePurchaseAdapter
 * and hooks up the sheet behavior, and onStart then expands the sheet. Tapping an item starts the
 * purchase flow for it, and dragging the sheet fully hidden dismisses the fragment.
 */
package com.valvanor.tuner.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.tuner.R;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.adapters.TunePurchaseAdapter;
import com.valvanor.tuner.iap.BillingManager;
import com.valvanor.tuner.viewmodel.IAPSku;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class TunePurchaseFragment extends BottomSheetDialogFragment implements
    TunePurchaseAdapter.OnItemClickListener {
  @Inject
  BillingManager billingManager;

  public static final String ARG_SKUS = "ARGS_SKUS";
  public static final String ARG_PURCHASES = "ARGS_PURCHASES";

  private List<IAPSku> skus;
  private Set<String> purchases;
  private BottomSheetBehavior mBehavior;
  /**
   * Dismissing on STATE_HIDDEN means a swipe-away closes the dialog fragment rather than leaving a
   * hidden sheet attached.
   */
  private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
      if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        dismiss();
      }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

    }
  };

  /**
   * The fragment framework needs a public no-arg constructor to recreate the fragment, so all
   * state travels in the arguments Bundle.
   */
  public TunePurchaseFragment(){};

  public static TunePurchaseFragment getInstance(ArrayList<IAPSku> skus, HashSet<String> purchases) {
    TunePurchaseFragment fragment = new TunePurchaseFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList(ARG_SKUS, skus);
    // The parameter is a concrete HashSet because it must be Serializable; onCreate reads it back
    // as a Set.
    args.putSerializable(ARG_PURCHASES, purchases);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TunerApp.getApplication().getApplicationComponent().inject(this);
    // Without arguments, skus and purchases stay null and are passed to the adapter as null.
    if (getArguments() != null) {
      skus = getArguments().getParcelableArrayList(ARG_SKUS);
      purchases = (Set<String>) getArguments().getSerializable(ARG_PURCHASES);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // mBehavior is assigned in setupDialog, which the dialog fragment runs before onStart.
    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
  }

  @SuppressLint("RestrictedApi")
  @Override
  public void setupDialog(Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    View contentView = View.inflate(getContext(), R.layout.fragment_tune_purchase, null);
    ((ImageView) contentView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    RecyclerView rv = contentView.findViewById(R.id.rv);
    rv.setLayoutManager(new LinearLayoutManager(getContext()));
    TunePurchaseAdapter adapter = new TunePurchaseAdapter(getActivity(), 0);
    adapter.setSkus(skus);
    adapter.setPurchases(purchases);
    adapter.setListener(this);
    rv.setAdapter(adapter);
    dialog.setContentView(contentView);
    // After setContentView, the content's parent is the bottom sheet container, and its
    // CoordinatorLayout params carry the BottomSheetBehavior. The instanceof test also rejects
    // null.
    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
    CoordinatorLayout.Behavior behavior = params.getBehavior();
    if (behavior != null && behavior instanceof BottomSheetBehavior) {
      ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
    }
    mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
  }

  @Override
  public void onIapItemClicked(IAPSku sku) {
    // No ownership check is made here, unlike TuneIapFragment.onIapItemClicked.
    billingManager.initiatePurchaseFlow(sku.getSku());
  }
}
