/*
 * Gates a screen's content behind an in-app purchase: it inflates a list plus a purchase view,
 * then observes LiveData from the billing manager to decide which of the two is shown. Content
 * counts as unlocked when a player pack purchase exists or when the cached purchase for the
 * subclass's getSku matches that sku's value. Subclasses supply getSku and
 * onPurchaseStatusChanged, and may override getMode and setupAdapter. TuneLibraryFragment
 * instances skip the visibility switching and instead take their status from the shared purchases
 * set.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.tuner.R;
import com.valvanor.tuner.adapters.TunePurchaseAdapter;
import com.valvanor.tuner.enums.Sku;
import com.valvanor.tuner.view.IapView;
import com.valvanor.tuner.viewmodel.IAPPurchase;
import com.valvanor.tuner.viewmodel.IAPSku;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class TuneIapFragment extends TuneFragment
    implements TunePurchaseAdapter.OnItemClickListener {
  protected RecyclerView rv;
  protected IapView iap;
  protected List<IAPSku> availableSkus;
  protected IAPPurchase iapPurchase;
  protected IAPPurchase playerPackPurchase;

  /**
   * Sku strings of the purchases currently owned. The per-sku observers in onActivityCreated keep
   * it up to date, and it is then handed to the purchase view.
   */
  protected Set<String> purchases = new HashSet<>();

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_library_landing, container, false);
    rv = (RecyclerView) root.findViewById(R.id.list);
    rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    // setupAdapter returns null unless a subclass overrides it, which leaves the list without an
    // adapter.
    rv.setAdapter(setupAdapter());
    iap = root.findViewById(R.id.iap_view);
    return root;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    TuneIapFragment self = this;
    // This observer and the own-sku observer below apply the same unlock rule to the two cached
    // fields, so whichever fires last decides visibility. Each one stores its value first so that
    // the other can see it.
    billingManager.hasPurchasedSku(Sku.PLAYER_PACK)
        .observe(getViewLifecycleOwner(), playerPackPurchase -> {
          self.playerPackPurchase = playerPackPurchase;
          boolean isPurchased =
              self.playerPackPurchase != null || (self.iapPurchase != null &&
                  iapPurchase.getSku().equals(getSku().getValue()));
          // TuneLibraryFragment is left to the purchases-set observer further down and does not
          // switch between list and purchase view.
          if (!(self instanceof TuneLibraryFragment)) {
            rv.setVisibility(isPurchased ? View.VISIBLE : View.GONE);
            iap.setVisibility(isPurchased ? View.GONE : View.VISIBLE);
          }
          onPurchaseStatusChanged(isPurchased);
        });

    billingManager.hasPurchasedSku(getSku()).observe(getViewLifecycleOwner(), purchase -> {
      self.iapPurchase = purchase;
      boolean isPurchased =
          self.playerPackPurchase != null || (purchase != null && purchase.getSku().equals(getSku().getValue()));
      if (!(self instanceof TuneLibraryFragment)) {
        rv.setVisibility(isPurchased ? View.VISIBLE : View.GONE);
        iap.setVisibility(isPurchased ? View.GONE : View.VISIBLE);
      }
      onPurchaseStatusChanged(isPurchased);
    });

    // The purchase view receives the skus and click listener only when a list arrives; a null list
    // leaves it unchanged.
    billingManager.getAvailableSkus().observe(getViewLifecycleOwner(), skus -> {
      self.availableSkus = skus;
      if (!(self instanceof TuneLibraryFragment) && skus != null) {
        iap.setSkus(skus, getMode());
        iap.setListener(self);
      }
    });

    Map<String, MutableLiveData<IAPPurchase>> allPurchase = billingManager.getAllPurchase();
    // One observer is registered per sku known to the billing manager. A null value removes that
    // map key from the set, and a non-null value adds the purchase's own sku string.
    for (String sku : allPurchase.keySet()) {
      MutableLiveData<IAPPurchase> liveData = allPurchase.get(sku);
      liveData.observe(getViewLifecycleOwner(), purchase -> {
        if (purchase != null) {
          purchases.add(purchase.getSku());
        } else {
          purchases.remove(sku);
        }

        if (!(self instanceof TuneLibraryFragment)) {
          iap.setPurchases(purchases);
        } else {
          // Example: the subclass sku is not owned but the player pack is, so purchases holds the
          // pack value and hasPurchased is true.
          boolean hasPurchased =
              purchases.contains(getSku().getValue()) || purchases.contains(Sku.PLAYER_PACK.getValue());
          self.onPurchaseStatusChanged(hasPurchased);
        }
      });
    }
  }

  protected abstract void onPurchaseStatusChanged(boolean hasPurchased);

  @Override
  public void onIapItemClicked(IAPSku sku) {
    // A click starts the billing flow only while no purchase for this fragment's sku is cached;
    // otherwise the click is ignored.
    if (iapPurchase == null) {
      billingManager.initiatePurchaseFlow(sku.getSku());
    }
  }

  protected abstract Sku getSku();

  /**
   * This value is passed to IapView.setSkus; it is -1 unless a subclass overrides it.
   */
  protected int getMode() {
    return -1;
  }

  protected RecyclerView.Adapter setupAdapter() {
    return null;
  }
}
