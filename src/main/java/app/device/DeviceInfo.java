/*
 * Plain mutable holder for the identifiers that DeviceInfoProvider fills in.
 */
package app.device;

public class DeviceInfo {
  public String model;
  public String serial;
  public String macAddress;
  public String androidId;
  public String imei;
}
