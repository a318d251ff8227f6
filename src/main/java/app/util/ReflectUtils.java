package app.util;

import java.lang.reflect.Method;

/**
 * Calls methods by name, for those that a platform version may lack.
 */
public class ReflectUtils {
    /**
     * Calls the public method of target with the given name and parameter types. Returns its
     * result, or null when the method is missing or fails.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = target.getClass().getMethod(name, parameterTypes);
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
