/*
 * Unchecked exception, so methods that throw it need not declare it.
 */
package com.dorvinia.audio.player.exception;

public class NoNetworkException extends RuntimeException {
  public static final long serialVersionUID = 2566690774694536053L;

  public NoNetworkException(String string) {
    super(string);
  }
}
