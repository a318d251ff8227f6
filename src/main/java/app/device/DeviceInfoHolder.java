/*
 * Wraps one DeviceInfo for the stream that DeviceInfoProvider.load emits.
 */
package app.device;

public class DeviceInfoHolder {

  public DeviceInfo deviceInfo;

  public DeviceInfoHolder(IdentifierInfo identifierInfo, DeviceInfo deviceInfo) {
    this.deviceInfo = deviceInfo;
  }
}
