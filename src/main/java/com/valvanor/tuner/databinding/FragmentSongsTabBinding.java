/*
 * Binds fragment_songs_tab: a ConstraintLayout root holding a RecyclerView list and an included
 * pinned promo layout. The promo's views are exposed through a nested
 * ViewLandingPlayAdPinnedBinding rather than as a plain view. inflate and bind follow the same
 * path as the other bindings: inflate detached, optionally attach, then resolve the children or
 * throw with the name of the missing ID.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

/**
 * Binding for fragment_songs_tab: the landing list and the pinned promo included below it.
 */
public final class FragmentSongsTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * Nested binding for the included layout; its children are reached through this object, not
   * through fields on this class.
   */
  @NonNull
  public final ViewLandingPlayAdPinnedBinding pinnedAd;

  private FragmentSongsTabBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull ViewLandingPlayAdPinnedBinding pinnedAd) {
    this.rootView = rootView;
    this.list = list;
    this.pinnedAd = pinnedAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_songs_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSongsTabBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.pinnedAd;
      // The include is first found as a plain View by its include ID, so an absent include is
      // reported here as R.id.pinnedAd before the nested bind is ever called.
      View pinnedAd = ViewBindings.findChildViewById(rootView, id);
      if (pinnedAd == null) {
        break missingId;
      }
      // Exceptions from the nested bind, such as its own missing children, are not caught here and
      // propagate out of this method unchanged.
      ViewLandingPlayAdPinnedBinding binding_pinnedAd = ViewLandingPlayAdPinnedBinding.bind(pinnedAd);

      return new FragmentSongsTabBinding((ConstraintLayout) rootView, list, binding_pinnedAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
