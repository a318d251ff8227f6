/*
 * Adapts an Activity as a permission target. The Activity serves as the Context for checks,
 * answers the rationale question and starts intents. Below Android M no rationale is reported,
 * since runtime permissions start at that level. Both launch methods post to the UI thread through
 * runOnUiThread, so they can be called from a worker thread.
 */
package permission.target;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * @describe activity type target.
 */

public class ActivityTarget extends PermissionTarget{

    public Activity activity;

    public ActivityTarget(Activity activity){
        this.activity = activity;
    }

    @Override
    public Context getContext(){
        return activity;
    }

    @Override
    public boolean shouldShowRationale(String permission){
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return false;
        }else{
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }

    @Override
    public void launch(final Intent intent){
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void launchForResult(final Intent intent, final int requestCode){
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }
}
