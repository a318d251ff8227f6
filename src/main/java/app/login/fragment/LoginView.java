/*
 * Login view contract: hosts the login presenter and displays a phone number.
 */
package app.login.fragment;

import com.velmero.login.auth.fragment.LoginContract;

import app.mvp.ActivityHost;

public interface LoginView extends ActivityHost<LoginContract.Presenter> {
    void showPhone(String authPhone);
}
