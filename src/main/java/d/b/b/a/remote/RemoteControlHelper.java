/*
 * Looks up AudioManager's remote-control-client register and unregister methods by reflection,
 * once, when the class loads. unregisterClient calls the stored unregister method only when that
 * lookup succeeded.
 */
package d.b.b.a.remote;

import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.util.Log;

import java.lang.reflect.Method;

public class RemoteControlHelper {
    public static Method registerMethod;
    public static Method unregisterMethod;
    /**
     * Set true only after both methods are found; any lookup failure leaves it false, possibly
     * with registerMethod set and unregisterMethod null.
     */
    public static boolean available;

    static {
        available = false;
        try {
            Class<?> clientClass = RemoteControlHelper.class.getClassLoader().loadClass("android.media.RemoteControlClient");
            registerMethod = AudioManager.class.getMethod("registerRemoteControlClient", clientClass);
            unregisterMethod = AudioManager.class.getMethod("unregisterRemoteControlClient", clientClass);
            available = true;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e2) {
        } catch (IllegalArgumentException e3) {
        } catch (SecurityException ignored) {
        }
    }

    public static void unregisterClient(AudioManager audioManager, RemoteControlClient holder) {
        if (available) {
            try {
                // Invocation errors are logged under the class tag instead of being propagated.
                unregisterMethod.invoke(audioManager, holder);
            } catch (Exception e) {
                Log.e("RemoteControlHelper", e.getMessage(), e);
            }
        }
    }
}
