/*
 * Builds an emoji keyboard panel as a ViewGroup that places its children by hand. A swipe pager
 * sits on top, with a page indicator just above a bottom bar. The bar holds a store button with a
 * new-emoji tip, a GIF search button and a package tab strip, and a keyboard icon sits at the
 * right. The PanelHost is shared with the pager and receives tab selections, and onLayout sizes
 * everything from dp values. Visibility changes go to the listener and are timed through
 * StoreAnalytics. The context must be an Activity, since it is cast in the constructor and in
 * onVisibilityChanged.
 */
package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.valnezo.core.util.AppThreads;
import com.valnezo.sdk.image.SizeUtil;
import com.valnezo.sdk.overlay.AssociationPopupManager;
import com.valnezo.sdk.widget.asset.AssetDrawableLoader;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.StoreAnalytics;
import com.valnezo.store.activity.DTStorePackageListActivity;
import com.valnezo.store.ui.input.InputBridge;
import com.valnezo.store.keyboard.panel.PackageTabStrip;
import com.valnezo.store.keyboard.panel.PageIndicator;
import com.valnezo.store.keyboard.panel.SwipePageView;
import com.valnezo.store.keyboard.panel.TabIconView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DTStoreKeyboard extends ViewGroup {
  public final SwipePageView keyboardPager;
  public final TabIconView backgroundView;
  public final PageIndicator toolbar;
  public final PackageTabStrip gridPanel;
  public final View newEmojiTip;
  public final ImageView keyboardIcon;
  public final TabIconView searchGifButton;
  public final int sideMargin;
  public final int bottomPadding;
  public final int toolbarOffset;
  /**
   * Also read in onDraw as an AssociationPopupManager to drive a countdown. While it is null,
   * neither the show/hide callbacks nor the redraw loop run.
   */
  public InputBridge visibilityListener;
  public final PanelHost tabStrip;
  public final int keyboardBarHeight;
  public final int pagerBottomInset;
  public final int iconWidth;
  public final int iconMargin;
  /**
   * Only stored and returned here, through setInTransition and isInTransition.
   */
  public boolean inTransition = false;

  public DTStoreKeyboard(Context context) {
    this(context, null);
  }

  public DTStoreKeyboard(Context context, AttributeSet attr) {
    super(context, attr);
    setBackgroundColor(0xFFF4F4F4);
    tabStrip = new PanelHost(this, context);

    backgroundView = new TabIconView(context);

    newEmojiTip = new View(context);
    Drawable tipDrawable = AssetDrawableLoader.loadDrawable(context, "bqmm_newemojitip.png");
    newEmojiTip.setBackgroundDrawable(tipDrawable);
    newEmojiTip.setClickable(false);
    newEmojiTip.setFocusable(false);
    newEmojiTip.setVisibility(GONE);

    backgroundView.setIcon(true, "bqmm_keyboard_store_bg.png");

    searchGifButton = new TabIconView(context);
    searchGifButton.setBackgroundColor(0xFFF4F4F4);
    searchGifButton.setIcon(true, "bqmm_search_gif.png");
    searchGifButton.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            StoreAnalytics.logEvent("U");
            BQMMEventParam param = new BQMMEventParam();
            param.setIndex(1);
            StoreAnalytics.logEvent("a", param);
            ValnezoStore.showValnezoPopup((Activity) context);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });

    gridPanel = new PackageTabStrip(context, this);
    toolbar = new PageIndicator(context);
    keyboardPager = new SwipePageView((Activity) context, this, tabStrip);

    // Child order sets drawing order, with later children drawn over earlier ones. So the tip
    // covers the store button's corner, and the keyboard icon, added last, draws above everything.
    addView(keyboardPager);
    addView(toolbar);
    addView(gridPanel);
    addView(backgroundView);
    addView(newEmojiTip);
    addView(searchGifButton);

    backgroundView.setOnClickListener(view -> openPackageList(context, view));

    keyboardIcon = new ImageView(context);
    keyboardIcon.setImageDrawable(AssetDrawableLoader.loadDrawable(context, "dt_icon_keyboard.png"));
    iconWidth = SizeUtil.dpToPx(context, 46.0f);
    iconMargin = SizeUtil.dpToPx(context, 4.0f);
    addView(keyboardIcon);

    tabStrip.initialize();

    sideMargin = SizeUtil.dpToPx(context, 64.0f);
    bottomPadding = SizeUtil.dpToPx(context, 12.0f);
    toolbarOffset = SizeUtil.dpToPx(context, 8.0f);
    keyboardBarHeight = SizeUtil.dpToPx(context, 34.0f);
    pagerBottomInset = SizeUtil.dpToPx(context, 36.0f);
  }

  private void selectTab(int index) {
    tabStrip.selectTab(index);
  }

  @SensorsDataInstrumented
  private void openPackageList(Context context, View view) {
    // Builds the intent from the view's own context but starts it through the passed context. It
    // then hides the new-emoji tip and tells the tab strip that the store was opened.
    Intent intent = new Intent(getContext(), DTStorePackageListActivity.class);
    context.startActivity(intent);
    if (newEmojiTip.getVisibility() != View.GONE) {
      newEmojiTip.setVisibility(View.GONE);
    }
    tabStrip.onStoreOpened();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  // Centers the page indicator above the bottom bar, or stretches it between the side margins.
  public void layoutToolbar() {
    int width = getWidth();
    int height = getHeight();
    // Example on a 1080 px wide view at 3 px per dp: sideMargin is 192, leaving 696 px. A 300 px
    // indicator is centered at 390..690, while one wider than 696 px is clamped to 192..888. The
    // indicator is toolbarOffset tall and ends bottomPadding above the bar.
    int horizontalSpace = width - (sideMargin * 2);
    int bottom = height - keyboardBarHeight - bottomPadding;
    int marginX;
    int toolbarWidth = toolbar.getContentWidth();
    if (horizontalSpace >= toolbarWidth) {
      marginX = Math.round((width - toolbarWidth) / 2f);
      toolbar.layout(marginX, bottom - toolbarOffset, width - marginX, bottom);
    } else {
      toolbar.layout(sideMargin, bottom - toolbarOffset, width - sideMargin, bottom);
    }
  }

  public void setTipVisible(boolean visible) {
    newEmojiTip.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void hideKeyboard() {
    setVisibility(View.GONE);
  }

  public boolean isInTransition() {
    return inTransition;
  }

  public boolean isKeyboardVisible() {
    return getVisibility() == View.VISIBLE;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    AssociationPopupManager listener = visibilityListener;
    // As long as the listener's tickCountdown returns true, each draw schedules another, keeping a
    // redraw loop going until it returns false.
    if (listener != null && listener.tickCountdown()) {
      invalidate();
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Does nothing when the bounds are unchanged, so a change in child content alone never
    // repositions the children.
    if (!changed) {
      return;
    }
    int buttonWidth = SizeUtil.dpToPx(getContext(), 50.0f);
    int height = bottom - top;
    int barTop = height - keyboardBarHeight;

    // The pager spans the full width, from the top down to pagerBottomInset above the bottom bar,
    // which is keyboardBarHeight tall.
    keyboardPager.layout(0, 0, right - left, barTop - pagerBottomInset);
    layoutToolbar();

    int buttonExtra = SizeUtil.dpToPx(getContext(), 1.0f);
    // At 3 px per dp, the store button spans 3..153, and the 24 dp tip sits on its top-left
    // corner.
    int buttonLeft = buttonExtra;
    int buttonRight = buttonLeft + buttonWidth;
    backgroundView.layout(
        buttonLeft,
        barTop,
        buttonRight,
        height);
    int tipWidth = SizeUtil.dpToPx(getContext(), 24.0f);
    newEmojiTip.layout(
        buttonLeft,
        barTop,
        buttonLeft + tipWidth,
        barTop + tipWidth);

    buttonLeft = buttonRight + buttonExtra;
    // Doubling gives a right edge of 2*(buttonExtra+buttonWidth). The GIF button therefore starts
    // buttonExtra after the store button and is exactly buttonWidth wide, for example 156..306 at
    // 3 px per dp.
    buttonRight *= 2;
    searchGifButton.layout(buttonLeft, barTop, buttonRight, height);

    // With width 1080 the strip spans 156..1080, up to the right edge.
    int panelWidth = (right - left) - buttonLeft;
    gridPanel.setSize(panelWidth, keyboardBarHeight);
    gridPanel.layout(buttonLeft, barTop, buttonLeft + panelWidth, height);
    // Sits iconMargin in from the right edge and iconMargin above the bar, bottomPadding tall and
    // iconWidth wide.
    keyboardIcon.layout(
        (right - left) - iconMargin - iconWidth,
        barTop - iconMargin - bottomPadding,
        (right - left) - iconMargin,
        barTop - iconMargin);
  }

  @Override
  public void onMeasure(int widthSpec, int heightSpec) {
    // Only the pager and indicator are measured, using the parent's specs. The other children are
    // placed by onLayout without being measured, and super.onMeasure sizes this view.
    keyboardPager.measure(widthSpec, heightSpec);
    toolbar.measure(widthSpec, heightSpec);
    super.onMeasure(widthSpec, heightSpec);
  }

  public void onTabStripClick(final int i) {
    // Posting defers the tab change to the main thread's queue, so it runs later rather than
    // inside the caller.
    AppThreads.mainHandler.post(
        () -> DTStoreKeyboard.this.selectTab(i));
  }

  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    Activity activity = (Activity) getContext();
    Window window = activity.getWindow();
    View decorView = window.getDecorView();
    if (visibility == View.VISIBLE) {
      // onVisibilityChanged fires for changes on this view or any ancestor. Changes reported on
      // the decor view skip the listener, but the analytics events are logged in every case.
      if (changedView != decorView && visibilityListener != null) {
        visibilityListener.onKeyboardShown(changedView);
      }

      StoreAnalytics.beginTimedEvent("l");
      StoreAnalytics.logEvent("c");
    } else {
      if (changedView != decorView && visibilityListener != null) {
        visibilityListener.onKeyboardHidden(changedView);
      }

      StoreAnalytics.endTimedEvent("l");
      StoreAnalytics.logEvent("d");
    }
    super.onVisibilityChanged(changedView, visibility);
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    // Also closes the timed event begun in onVisibilityChanged whenever the window becomes GONE.
    if (visibility == View.GONE) {
      StoreAnalytics.endTimedEvent("l");
    }
    super.onWindowVisibilityChanged(visibility);
  }

  public void setInTransition(boolean inTransaction) {
    inTransition = inTransaction;
  }

  public void showKeyboard() {
    setVisibility(VISIBLE);
  }
}
