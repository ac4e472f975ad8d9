/*
 * Binds the fragment_easy_chord layout, a CoordinatorLayout root with a RecyclerView chord grid
 * found under it. inflate builds the tree and passes it to bind, which returns the binding or
 * throws if the grid id is absent.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvanor.tuner.R;

public final class FragmentEasyChordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView chordGrid;

  /**
   * This view is not looked up by id: bind assigns the root itself, so mainContent and getRoot
   * refer to the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  private FragmentEasyChordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView chordGrid, @NonNull CoordinatorLayout mainContent) {
    this.rootView = rootView;
    this.chordGrid = chordGrid;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEasyChordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEasyChordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached. Passing attachToParent as true requires a non-null parent,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_easy_chord, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEasyChordBinding bind(@NonNull View rootView) {
    int id;
    // chord_grid is the only id checked, so it is the only name the exception below can report.
    missingId: {
      id = R.id.chord_grid;
      RecyclerView chordGrid = ViewBindings.findChildViewById(rootView, id);
      if (chordGrid == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with a ClassCastException, after the
      // grid lookup has succeeded.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      return new FragmentEasyChordBinding((CoordinatorLayout) rootView, chordGrid, mainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
