/*
 * An event value that carries whether the app is active, compared by that one flag.
 */
package app.lifecycle;

import app.text.AppUtils2;

public final class AppActivityEvent {
  public final boolean active;

  public AppActivityEvent(boolean active) {
    this.active = active;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      return other instanceof AppActivityEvent && active == ((AppActivityEvent) other).active;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int temp = active ? 1 : 0;
    // True hashes to 1 and false to 0, so any two events that equals accepts share a hash.
    return temp != 0 ? 1 : temp;
  }

  @Override
  public String toString() {
    return AppUtils2.newBuilderWith("AppActivityEvent(active=").append(active).append(")").toString();
  }
}
