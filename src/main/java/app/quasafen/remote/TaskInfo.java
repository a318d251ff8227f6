package app.quasafen.remote;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares where a task wrapper class sends its request: host and cgi path for the short link,
 * cmdId for the long link, and which of the two channels it may use.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskInfo {
    String host() default "";

    String path();

    boolean longChannelSupport() default true;

    boolean shortChannelSupport() default false;

    int cmdId() default -1;
}
