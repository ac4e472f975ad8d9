/*
 * Binds fragment_song_detail's ScrollView root and eight required children: the player frame and
 * player view, the artist and title texts, the options list, the tablature image, the unlock label
 * and the get-app button. inflate always inflates detached, adds the root to the parent only when
 * asked, and then calls bind. bind looks the children up in field order and stops at the first one
 * that is absent. The root is cast to ScrollView only when the binding is built, after every
 * lookup has succeeded.
 */
package com.valvanor.tuner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import com.valvanor.tuner.R;

/**
 * Binding for fragment_song_detail: player, title, options, call to action and tablature.
 */
public final class FragmentSongDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView artist;

  @NonNull
  public final Button getAppButton;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RecyclerView songOptionsList;

  @NonNull
  public final ImageView tablatureImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unlockLabel;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentSongDetailBinding(@NonNull ScrollView rootView, @NonNull TextView artist, @NonNull
      Button getAppButton, @NonNull FrameLayout playerLayout, @NonNull PlayerView playerView,
      @NonNull RecyclerView songOptionsList, @NonNull ImageView tablatureImage, @NonNull TextView
      title, @NonNull TextView unlockLabel) {
    this.rootView = rootView;
    this.artist = artist;
    this.getAppButton = getAppButton;
    this.playerLayout = playerLayout;
    this.playerView = playerView;
    this.songOptionsList = songOptionsList;
    this.tablatureImage = tablatureImage;
    this.title = title;
    this.unlockLabel = unlockLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root's layout params
    // are left for the caller's container to assign.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, which keeps root as the layout's own top
    // view for bind. Adding to a non-null parent is done explicitly on the next lines.
    View root = inflater.inflate(R.layout.fragment_song_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSongDetailBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.artist;
      // Lookups run in alphabetical field order. If both artist and title are missing, only artist
      // is reported, because the first failed check breaks out immediately.
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.getAppButton;
      Button getAppButton = ViewBindings.findChildViewById(rootView, id);
      if (getAppButton == null) {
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

      id = R.id.songOptionsList;
      RecyclerView songOptionsList = ViewBindings.findChildViewById(rootView, id);
      if (songOptionsList == null) {
        break missingId;
      }

      id = R.id.tablatureImage;
      ImageView tablatureImage = ViewBindings.findChildViewById(rootView, id);
      if (tablatureImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unlockLabel;
      TextView unlockLabel = ViewBindings.findChildViewById(rootView, id);
      if (unlockLabel == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a wrong root type surfaces as ClassCastException only
      // when every child was found.
      return new FragmentSongDetailBinding((ScrollView) rootView, artist, getAppButton,
          playerLayout, playerView, songOptionsList, tablatureImage, title, unlockLabel);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, for example an id
    // entry named playerView, which keeps the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
