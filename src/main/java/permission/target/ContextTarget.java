/*
 * Adapts a plain Context as a permission target, for callers that have no Activity to work with.
 */
package permission.target;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Context type target.
 */

public class ContextTarget extends PermissionTarget{

    public Context context;

    public ContextTarget(Context context){
        this.context = context;
    }

    @Override
    public Context getContext(){
        return context;
    }

    @Override
    public boolean shouldShowRationale(String permission){
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return false;
        }else{
            PackageManager pm = context.getPackageManager();
            Class<? extends PackageManager> pmClass = pm.getClass();
            try{
                // Looks the method up by name on the PackageManager's runtime class; any failure,
                // including a missing method, yields false.
                Method method = pmClass.getMethod("shouldShowRequestPermissionRationale", String.class);
                if (!method.isAccessible()){
                    method.setAccessible(true);
                }
                return (boolean) method.invoke(pm, permission);
            }catch(Exception e){
            }
            return false;
        }
    }

    @Override
    public void launch(Intent intent){
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void launchForResult(Intent intent, int requestCode){
        // A plain Context cannot receive an activity result, so the call always throws.
        throw new UnsupportedOperationException("Unsupported operation.");
    }
}
