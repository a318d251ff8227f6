/*
 * Empty generic base that GsonHttpCall extends. It declares no members.
 */
package app.net.http.callback;

public abstract class BaseHttpCall<T> {
}
