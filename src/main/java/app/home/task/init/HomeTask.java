/*
 * Startup task that holds a MainActivity and, when run, builds a HomeNavigator for it and starts
 * that navigator's presenter.
 */
package app.home.task.init;

import com.talletra.MainActivity;

import app.home.contract.HomeNavigator;

import com.alibaba.android.alpha.Task;

public final class HomeTask extends Task {

    public final MainActivity activity;
    public HomeTask(MainActivity activity) {
        super("HomeTask", true);
        this.activity = activity;
    }
    @Override
    public void run() {
        new HomeNavigator(this.activity).getPresenter().start();
    }
}
