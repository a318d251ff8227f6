/*
 * Calls a no-argument static method, chosen by name, on the player Bus class, which is found by
 * reflection at run time.
 */
package d.b.b.a.player;

import app.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BusInvoker {

    public static void invokeBusMethod(String methodName) {
        try {
            Class<?> busClass = Class.forName("com.dorvinia.audio.player.Bus");
            Method method = busClass.getMethod(methodName);
            method.invoke(null);
            Logger.debug("Bus.%s is invoke", methodName);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
