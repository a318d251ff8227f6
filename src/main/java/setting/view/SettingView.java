/*
 * Contract for the settings screen: show the phone number and cache size, ask before clearing the
 * cache, and confirm the clear.
 */
package setting.view;

import app.mvp.ActivityHost;

import com.velmero.me.setting.SettingContract;

public interface SettingView extends ActivityHost<SettingContract.Presenter> {

    void showPhoneNumber(String phoneNumber);

    void showCacheFileSize(String cacheSize);

    void showCleanCacheFileDialog();

    void showCleanSuccess();

}
