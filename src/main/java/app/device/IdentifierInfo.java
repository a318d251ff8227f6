/*
 * Result of one identifier fetch; the id fields stay null unless OnSupport reported support with a
 * supplier.
 */
package app.device;

public final class IdentifierInfo {

  public String oaid;
  public String aaid;
  public String vaid;
  public boolean supported;
}
