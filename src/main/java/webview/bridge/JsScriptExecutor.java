/*
 * Runs one script string; the dispatcher passes it javascript: calls.
 */
package webview.bridge;

public interface JsScriptExecutor {
    void evaluate(String script);
}
