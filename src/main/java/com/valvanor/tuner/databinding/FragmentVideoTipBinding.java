/*
 * Binds fragment_video_tip's ScrollView root and six required children: a promo button, header and
 * body texts, the player frame and player view, and a LinearLayout info container. bind looks them
 * up in field order and throws a NullPointerException naming the first absent one, so a returned
 * binding has no null fields. inflate always inflates detached and adds the root to the parent
 * only if asked.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import com.valvanor.tuner.R;

/**
 * Binding for fragment_video_tip: player, header and body, promo banner.
 */
public final class FragmentVideoTipBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button banner;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView header;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LinearLayout videoInfo;

  /**
   * Private; the only route in is bind, after all six lookups have returned non-null.
   */
  private FragmentVideoTipBinding(@NonNull ScrollView rootView, @NonNull Button banner, @NonNull
      TextView body, @NonNull TextView header, @NonNull FrameLayout playerLayout, @NonNull
      PlayerView playerView, @NonNull LinearLayout videoInfo) {
    this.rootView = rootView;
    this.banner = banner;
    this.body = body;
    this.header = header;
    this.playerLayout = playerLayout;
    this.playerView = playerView;
    this.videoInfo = videoInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's ScrollView. Attaching requires a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_video_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoTipBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.banner;
      // Each generic lookup result is checked against the declared local type when it is assigned.
      // A view with the right ID but the wrong class therefore throws ClassCastException instead
      // of the missing-view error.
      Button banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.playerLayout;
      FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.videoInfo;
      LinearLayout videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      // The root cast to ScrollView happens here, after every child lookup has passed.
      return new FragmentVideoTipBinding((ScrollView) rootView, banner, body, header, playerLayout,
          playerView, videoInfo);
    }
    // id names whichever lookup broke out. For instance, if header and videoInfo are both absent,
    // header is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
