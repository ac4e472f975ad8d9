/*
 * Custom bottom bar with five tabs kept in step with a ViewPager. init inflates the layout and
 * tags each tab with its index, so a click maps to setCurrentItem. Page swipes arrive through
 * onPageSelected and only update the highlighting. The tune and play tabs switch at once, while
 * the others switch only after setIsBillingSetup(true). The listener hears every tap, whether or
 * not the page changed, and setupWithViewPager must run before any tap because setCurrentItem uses
 * the pager.
 */
package com.valvanor.tuner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valvanor.tuner.R;

import java.util.ArrayList;
import java.util.List;

public class BottomTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener,
    OnClickListener {
  /**
   * These values match the order in which init adds the tabs and texts, so each constant is also a
   * list index.
   */
  public final static int TAB_TUNE = 0;
  public final static int TAB_RHYTHM = 1;
  public final static int TAB_CHORD = 2;
  public final static int TAB_SCALE = 3;
  public final static int TAB_PLAY = 4;

  private List<LinearLayout> tabs;
  private List<TextView> bottomTabTexts;
  private ViewPager vp;
  private OnTabListener listener;

  /**
   * The field starts false, and only setIsBillingSetup turns it on.
   */
  private boolean isBillingSetup;

  public BottomTabLayout(Context context) {
    super(context);
    isBillingSetup = false;
    init();
  }

  public BottomTabLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BottomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    View root =
        LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_tab, this, true);
    tabs = new ArrayList<>();
    tabs.add((LinearLayout) root.findViewById(R.id.layout_tune));
    tabs.add((LinearLayout) root.findViewById(R.id.layout_rhythm));
    tabs.add((LinearLayout) root.findViewById(R.id.layout_chords));
    tabs.add((LinearLayout) root.findViewById(R.id.layout_scales));
    tabs.add((LinearLayout) root.findViewById(R.id.layout_play));

    bottomTabTexts = new ArrayList<>();
    bottomTabTexts.add((TextView) root.findViewById(R.id.tv_tune));
    bottomTabTexts.add((TextView) root.findViewById(R.id.tv_rhythm));
    bottomTabTexts.add((TextView) root.findViewById(R.id.tv_chords));
    bottomTabTexts.add((TextView) root.findViewById(R.id.tv_scales));
    bottomTabTexts.add((TextView) root.findViewById(R.id.tv_play));
    for (int i = 0; i < tabs.size(); i++) {
      // The tag is stored as a boxed Integer, which onClick casts back to choose the page.
      tabs.get(i).setTag(i);
      tabs.get(i).setOnClickListener(this);
    }
  }

  public void setListener(OnTabListener listener) {
    this.listener = listener;
  }

  public void setIsBillingSetup(boolean isBillingSetup) {
    this.isBillingSetup = isBillingSetup;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    setSelected(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * Registering as page listener makes swipes update the selected tab. Storing vp is what lets
   * setCurrentItem work.
   */
  public void setupWithViewPager(ViewPager vp) {
    vp.addOnPageChangeListener(this);
    this.vp = vp;
  }

  public void setCurrentItem(int index) {
    if (index == TAB_TUNE || index == TAB_PLAY) {
      vp.setCurrentItem(index, false);
      setSelected(index);
    } else {
      // Other tabs only switch once billing is set up
      if (isBillingSetup) {
        vp.setCurrentItem(index, false);
        setSelected(index);
      }
    }

    if (listener != null) {
      // Example: tapping the chord tab (2) before billing is set up leaves the page unchanged but
      // still reports onTabbed(2, true).
      listener.onTabbed(index, index != TAB_TUNE && index != TAB_PLAY);
    }
  }

  private void setSelected(int index) {
    // Relies on tabs and bottomTabTexts having the same length and order, so index i refers to the
    // same tab in both lists.
    for (int i = 0; i < tabs.size(); i++) {
      LinearLayout tab = tabs.get(i);
      tab.setSelected(i == index);
      TextView text = bottomTabTexts.get(i);
      text.setSelected(i == index);
    }
  }

  @Override
  public void onClick(View v) {
    setCurrentItem((Integer) v.getTag());
  }

  /**
   * isPaidTab is true for every index other than TAB_TUNE and TAB_PLAY.
   */
  public interface OnTabListener {
    void onTabbed(int index, boolean isPaidTab);
  }
}
