package com.valvanor.tuner.fragments;

import androidx.annotation.NonNull;

import com.valvanor.tuner.mvp.model.Lesson;

/**
 * Actions out of the song detail screen. The play interstitial is the same global action the songs
 * tab uses.
 */
public class SongDetailFragmentDirections {
  private SongDetailFragmentDirections() {
  }

  @NonNull
  public static SongsLibraryFragmentDirections.NavigateToPlayInterstitialAd navigateToPlayInterstitialAd(
      @NonNull Lesson lesson) {
    return SongsLibraryFragmentDirections.navigateToPlayInterstitialAd(lesson);
  }
}
