package app.home.task.init;

import com.talletra.MainActivity;

import app.home.contract.HomeNavigator;

import c0.a.a.a.a.g;

public final class HomeTask extends g {

    public final MainActivity activity;
    public HomeTask(MainActivity activity) {
        super("HomeTask", true);
        this.activity = activity;
    }
    @Override
    public void run() {
        // Every run builds a new HomeNavigator for the stored activity and then starts its
        // presenter.
        new HomeNavigator(this.activity).presenter.start();
    }
}
