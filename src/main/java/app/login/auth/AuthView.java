/*
 * Auth view contract: hosts its presenter, shows the band dialog and switches among the name,
 * header, gender and login fragments.
 */
package app.login.auth;

import com.velmero.login.auth.AuthContract;

import app.mvp.ActivityHost;

public interface AuthView extends ActivityHost<AuthContract.Presenter> {
    void showBandDialog();

    void openNameFragment(String number);

    void openHeaderFragment();

    void openGenderFragment(int resultCode);

    void openLoginFragment();
}
