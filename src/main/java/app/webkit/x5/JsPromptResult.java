/*
 * Empty interface handed to WebChromeClient.onJsPrompt as the prompt result.
 */
package app.webkit.x5;

@Deprecated
public interface JsPromptResult {
}
