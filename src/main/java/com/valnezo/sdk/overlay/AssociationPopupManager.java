/*
 * Manages association popups tied to an activity's edit texts. Each AssociationPopup watches its
 * KeyboardEditText, runs an AssociationSearch as the text changes, and shows the results in an
 * AssociationPopupWindow placed above an anchor view. Search callbacks reach PopupListener, which
 * posts UpdateTask or HideTask to AppThreads.handler; those tasks call updatePopup or closePopup
 * if the popup is still reachable. The manager holds its popups only weakly and follows the
 * activity lifecycle: onPause hides keyboards and windows, onResume restarts a countdown, and
 * tickCountdown restores hidden windows when that countdown runs out.
 */
package com.valnezo.sdk.overlay;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valnezo.base.data.remote.model.AssociationItem;
import com.valnezo.core.util.AppThreads;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.association.AssociationPopupWindow;
import com.valnezo.sdk.image.ActivityHost;
import com.valnezo.sdk.search.AssociationSearch;
import com.valnezo.sdk.widget.EditTextBinder;
import com.valnezo.sdk.widget.KeyboardEditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class AssociationPopupManager extends ActivityHost {

    /**
     * Weak references only; each loop over this list removes entries whose popup has been
     * collected.
     */
    public final LinkedList<WeakReference<AssociationPopup>> popups = new LinkedList<>();
    public boolean visible = true;

    /**
     * Stored once as a Runnable so tickCountdown can run the same task each time.
     */
    public final Runnable showPopupsTask = this::showPopups;

    private void showPopups() {
        Iterator<WeakReference<AssociationPopup>> i = popups.iterator();
        while (i.hasNext()) {
            AssociationPopup popup = i.next().get();
            if (popup != null) {
                AssociationPopup.showPopup(popup);
            } else {
                i.remove();
            }
        }
    }

    /**
     * Builds the popup with the manager's activity, registers it weakly, and binds the edit text
     * to this manager through EditTextBinder.
     */
    public void addPopup(View view, KeyboardEditText editText) {
        AssociationPopup popup = new AssociationPopup(activity, view, editText, null);
        popups.add(new WeakReference<>(popup));
        EditTextBinder.bindManager(editText, this);
    }

    @Override
    public void onPause() {
        // hideKeyboard on each popup also dismisses any visible window and sets its pendingShow,
        // so showPopups can bring the window back later.
        visible = false;
        Iterator<WeakReference<AssociationPopup>> i = popups.iterator();
        while (i.hasNext()) {
            AssociationPopup popup = i.next().get();
            if (popup != null) {
                AssociationPopup.hideKeyboard(popup);
            } else {
                i.remove();
            }
        }
    }

    @Override
    public void onResume() {
        // Stamping lastActiveTime makes isIdle false for the next 900 ms, and resetting countdown
        // to 3 means the third tickCountdown call reshows the popups.
        visible = true;
        lastActiveTime = System.currentTimeMillis();
        countdown = 3;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Holds the popup weakly and reuses one UpdateTask and one HideTask per listener, posting them
     * instead of touching the UI from the callback.
     */
    public static class PopupListener implements AssociationSearch.Listener {
        public final WeakReference<AssociationPopup> popupRef;
        public final Runnable updateRunnable = new UpdateTask(this);

        public final Runnable hideRunnable = new HideTask(this);

        public PopupListener(AssociationPopup popup) {
            popupRef = new WeakReference<>(popup);
        }

        public PopupListener(AssociationPopup popup, ConstructorMarker marker) {
            this(popup);
        }

        public static WeakReference<AssociationPopup> getPopupRef(PopupListener listener) {
            return listener.popupRef;
        }

        @Override
        public void onCleared() {
            AppThreads.handler.post(hideRunnable);
        }

        @Override
        public void onResult(AssociationSearch dataManager, AssociationItem[] data) {
            // The data argument is ignored; UpdateTask rereads the popup's AssociationSearch when
            // it runs.
            AppThreads.handler.post(updateRunnable);
        }
    }

    public static class AssociationPopup implements AssociationPopupWindow.LoadMoreListener {
        public final Activity activity;
        public final KeyboardEditText editText;
        public final View anchorView;
        public final AssociationPopupWindow popupWindow;
        /**
         * One search per popup; the popup window is built over its items list below.
         */
        public final AssociationSearch dataManager =
                new AssociationSearch(8, true);
        /**
         * Set by InputFocusListener on focus changes and read by showPopup to decide whether to
         * reopen the soft keyboard.
         */
        public boolean showKeyboard = false;
        /**
         * True when a window should appear once the popup is enabled again; set by hideKeyboard,
         * and by updatePopup while the popup is disabled.
         */
        public boolean pendingShow = false;

        public AssociationPopup(Activity activity, View anchorView, KeyboardEditText editText) {
            this.activity = activity;
            this.anchorView = anchorView;
            this.editText = editText;
            editText.addTextChangedListener(new SearchTextWatcher(this));
            EditTextBinder.bindFocusCallback(this.editText, new InputFocusListener(this));
            dataManager
                    .setListener(new PopupListener(this, null));
            popupWindow = new AssociationPopupWindow(activity, new AssociationClickListener(this), dataManager.items);
            popupWindow.setLoadMoreListener(this);
        }

        public AssociationPopup(Activity activity, View anchorView, KeyboardEditText editText, ConstructorMarker marker) {
            this(activity, anchorView, editText);
        }

        /**
         * False between hideKeyboard and showPopup; while false, updatePopup only sets pendingShow
         * and InputFocusListener ignores focus changes.
         */
        public boolean popupEnabled = true;
        public long lastShowTime = 0L;
        /**
         * Holds the ad id recorded by updatePopup; it is reported as association_word_change on
         * the next refresh or close.
         */
        public String currentKeyword = null;

        private void updatePopup() {
            // Any id recorded by the previous refresh is reported and cleared before the new
            // results are examined.
            if (currentKeyword != null) {
                ValnezoSdk.trackAction(currentKeyword, "close", "association_word_change", null, null);
                currentKeyword = null;
            }
            // A finishing activity or an empty result closes the window, which also clears the
            // search data.
            if (activity.isFinishing() || dataManager.items.size() == 0) {
                if (popupWindow.isShowing()) {
                    closePopup();
                }
                return;
            }
            // State 1 lays out results; any other state switches the window to its loading view.
            if (dataManager.getState() ==
                    1) {
                currentKeyword = null;
                // An id is recorded only when there are exactly two items; if several type-2
                // entries have ads, the last one wins.
                if (dataManager.items.size() == 2) {
                    for (AssociationSearch.Entry item : dataManager.items) {
                        AssociationItem data = item.data;
                        if (data != null && data.type == 2 && data.ad != null) {
                            currentKeyword = data.ad.id;
                        }
                    }
                }
                if (dataManager.isTrending()) {
                    popupWindow.showTrending();
                } else {
                    popupWindow.showKeyword(dataManager.getKeyword());
                }
                // A wide layout uses the wide width with x offset 0; otherwise the window uses the
                // normal width and its own x offset.
                boolean isPopupWide = dataManager.isWideLayout();
                popupWindow.setWidth(isPopupWide ? popupWindow.getWideWidth() : popupWindow.getNormalWidth());
                if (!popupEnabled) {
                    pendingShow = true;
                } else if (!popupWindow.isShowing()) {
                    // showAsDropDown places the window below the anchor, so the y offset subtracts
                    // both heights to sit it on top instead. For example, an anchor of 120 px and
                    // a popup of 300 px give -420.
                    popupWindow.showAsDropDown(
                            anchorView,
                            isPopupWide ? 0 : popupWindow.getXOffset(),
                            -anchorView.getHeight() - popupWindow.getHeight());
                    // The show event is tracked only when the window first appears, not on the
                    // in-place updates below.
                    HashMap<String, Object> params = new HashMap<>(1);
                    params.put("keyword", dataManager.isTrending() ? "trending" : dataManager.getKeyword());
                    ValnezoSdk.trackEvent("gifSeachPopupShow", params);
                } else {
                    popupWindow.update(
                            anchorView,
                            isPopupWide ? 0 : popupWindow.getXOffset(),
                            -anchorView.getHeight() - popupWindow.getHeight(),
                            isPopupWide ? popupWindow.getWideWidth() : popupWindow.getNormalWidth(),
                            popupWindow.getHeight());
                }
            } else {
                popupWindow.showLoading();
            }
        }

        private void closePopup() {
            // Data is cleared even if the window is not showing; the word-change report happens
            // only when a visible window is dismissed.
            dataManager.clear();
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                if (currentKeyword != null) {
                    ValnezoSdk.trackAction(currentKeyword, "close", "association_word_change", null, null);
                    currentKeyword = null;
                }
            }
        }

        private void resetData() {
            dataManager.reset();
        }

        private void showPopup() {
            popupEnabled = true;
            // Focus callbacks within 900 ms of this timestamp are ignored by InputFocusListener.
            lastShowTime = System.currentTimeMillis();
            if (showKeyboard) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
            }
            // Reshows with the geometry computed from the current layout, but keeps whatever width
            // the window already has.
            if (pendingShow) {
                boolean isPopupWide = dataManager.isWideLayout();
                popupWindow.showAsDropDown(
                        anchorView,
                        isPopupWide ? 0 : popupWindow.getXOffset(),
                        -anchorView.getHeight() - popupWindow.getHeight());
            }
        }

        private void hideKeyboard() {
            popupEnabled = false;
            // Records whether a window was visible so showPopup can restore it; the window is
            // dismissed without clearing the search data.
            pendingShow = popupWindow.isShowing();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method is active for this edit text.
            if (imm != null && imm.isActive(editText)) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            if (pendingShow) {
                popupWindow.dismiss();
            }
        }

        /**
         * These static wrappers let the listener and task classes in this package reach the
         * popup's members and private methods.
         */
        public static void hidePopup(AssociationPopup popup) {
            popup.closePopup();
        }

        public static void hideKeyboard(AssociationPopup popup) {
            popup.hideKeyboard();
        }

        public static AssociationSearch getDataManager(AssociationPopup popup) {
            return popup.dataManager;
        }

        public static boolean isPopupEnabled(AssociationPopup popup) {
            return popup.popupEnabled;
        }

        public static long getLastShowTime(AssociationPopup popup) {
            return popup.lastShowTime;
        }

        public static KeyboardEditText getEditText(AssociationPopup popup) {
            return popup.editText;
        }

        public static void resetData(AssociationPopup popup) {
            popup.resetData();
        }

        public static Activity getActivity(AssociationPopup popup) {
            return popup.activity;
        }

        public static AssociationPopupWindow getPopupWindow(AssociationPopup popup) {
            return popup.popupWindow;
        }

        public static void updatePopup(AssociationPopup popup) {
            popup.updatePopup();
        }

        public static void showPopup(AssociationPopup popup) {
            popup.showPopup();
        }

        @Override
        public void onLoadMore() {
            // Paging requests from the window go straight to the search; any new results come back
            // through PopupListener.onResult.
            dataManager.loadMore();
        }
    }

    /**
     * Starts at 9, so eight calls return true before the first reshow; onResume lowers it to 3.
     */
    public int countdown = 9;
    public long lastActiveTime = 0L;

    // Returns true while the countdown runs; when it reaches zero the popups are shown again.
    public boolean tickCountdown() {
        // Starting from 3, the first two calls decrement to 2 and then 1 and return true. The
        // third call reaches 0, runs showPopups and returns false. At 0, every later call returns
        // false without reshowing until onResume resets the counter.
        if (countdown != 0) {
            if (--countdown != 0) {
                return true;
            }
            showPopupsTask.run();
        }
        return false;
    }

    /**
     * Fully closes each live popup, clearing its data as well as its window, and prunes collected
     * entries.
     */
    public void dismissPopups() {
        Iterator<WeakReference<AssociationPopup>> i = popups.iterator();
        while (i.hasNext()) {
            AssociationPopup popup = i.next().get();
            if (popup != null) {
                AssociationPopup.hidePopup(popup);
            } else {
                i.remove();
            }
        }
    }

    public boolean isIdle() {
        // lastActiveTime starts at 0, so this reports idle until the first onResume and again 900
        // ms after each one.
        return System.currentTimeMillis() - lastActiveTime > 900L;
    }

    public AssociationPopupManager(Activity activity) {
        super(activity);
    }
}
