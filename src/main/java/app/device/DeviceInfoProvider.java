/*
 * Gathers model, serial, Android id, the wlan0 MAC address and the IMEI into one DeviceInfo and
 * hands it out as an RxJava source. Each provider owns one PublishSubject. collectDeviceInfo fills
 * the fields it can read at once, then either reads the IMEI directly or requests
 * READ_PHONE_STATE. In the second case the denied or granted callback sets the IMEI, emits and
 * completes. Failed model, serial or IMEI reads become marker strings such as EXCEPTION,
 * NOPERMISSION or UNKNOWN.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.util.Md5Utils;
import app.log.Logger;
import app.util.DeviceUtils;
import permission.PermissionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;


public final class DeviceInfoProvider {

  /**
   * Emits the finished DeviceInfo once, then completes; after completion it emits nothing more, so
   * a provider serves one collection.
   */
  public Subject<DeviceInfo> infoSubject = PublishSubject.create();

  /**
   * 采集设备信息。需要等待权限时，imei 在权限回调后才发出。
   */
  public static ObservableSource<DeviceInfo> collectDeviceInfo(DeviceInfoProvider provider, boolean willWaitPermission, Context context) throws Exception {
    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.androidId = DeviceUtils.getAndroidId(context);
    // These defaults remain only if reading the Build field throws.
    String model = "EXCEPTION";
    try {
      model = Build.MODEL;
    } catch (Exception e) {
    }
    Logger.info("getModel:%s", model);
    deviceInfo.model = model;
    String serial = "EXCEPTION";
    try {
      serial = Build.SERIAL;
    } catch (Exception e) {
    }
    Logger.info("getSerial:%s", serial);
    deviceInfo.serial = serial;
    // Only the interface named wlan0 is used. If there is none, the enumeration fails, or its
    // address is null, mac stays null and the address ends up empty.
    byte[] mac = null;
    try {
      Enumeration<NetworkInterface> nici = NetworkInterface.getNetworkInterfaces();
      if (nici != null) {
        while (nici.hasMoreElements()) {
          NetworkInterface ni = nici.nextElement();
          if (ni.getName().equals("wlan0")) {
            mac = ni.getHardwareAddress();
            break;
          }
        }
      }
    } catch (Exception e) {
      Log.e("tag", e.getMessage(), e);
    }
    String macAddress = "";
    byte p[] = mac;
    // Accepts exactly six bytes and formats them as 17 characters: two hex digits per byte plus
    // five colons.
    if (p != null && p.length == 6) {
      byte[] buf = new byte[17];
      for (int i = 0, index = 0; i <= 5; i++) {
        byte b = p[i];
        // Masking before the shift keeps negative bytes in range. Byte 0xAB is -85 in Java, yet (b
        // & 0xF0) >> 4 gives 10 and b & 0x0F gives 11, so hexDigits[10] and hexDigits[11] are
        // written.
        buf[index++] = (byte) Md5Utils.hexDigits[(b & 0xF0) >> 4];
        buf[index++] = (byte) Md5Utils.hexDigits[b & 0x0F];
        // No colon follows the sixth byte, which is why the buffer holds 17 bytes and not 18.
        if (i != 5) {
          buf[index++] = ':';
        }
      }
      macAddress = new String(buf);
    }
    // “02:00:00:00:00:00” 视为无效的mac地址
    if (TextUtils.isEmpty(macAddress) || macAddress.equals("02:00:00:00:00:00")) {
      macAddress = "";
    }
    deviceInfo.macAddress = macAddress;
    // Here the IMEI arrives later through onNoPermission or onPermissionGranted, which complete
    // the subject. If neither has run yet, the method returns the still-open subject.
    if (willWaitPermission) {
      PermissionUtils.getRequestFactory(context)
          .create()
          .withPermissions(new String[]{"android.permission.READ_PHONE_STATE"})
          .onDenied(permissions -> provider.onNoPermission(deviceInfo, permissions))
          .onGranted(permissions -> provider.onPermissionGranted(deviceInfo, context, permissions))
          .start();
    } else {
      // getImei reads the IMEI only if READ_PHONE_STATE is already held; otherwise it yields
      // NOPERMISSION.
      String imei = provider.getImei(context);
      deviceInfo.imei = imei;
      provider.infoSubject.onNext(deviceInfo);
      provider.infoSubject.onComplete();
    }
    // A PublishSubject that completed before anyone subscribed replays nothing. So when the IMEI
    // is already set (this path, or a permission callback that ran synchronously), the result is
    // wrapped in Observable.just instead.
    return provider.infoSubject.hasComplete() ? Observable.just(deviceInfo) : provider.infoSubject;
  }

  /**
   * Collects the device info once for each subscriber, without asking for READ_PHONE_STATE: the
   * IMEI is read only when the permission is already granted. The identifiers (OAID) are fetched
   * later, so the holder carries none.
   */
  public static Observable<DeviceInfoHolder> load(Context context) {
    // defer runs the collection per subscription, so each subscriber gets its own provider and
    // subject. An Exception thrown by collectDeviceInfo reaches the subscriber as onError.
    return Observable.defer(() -> Observable.wrap(collectDeviceInfo(new DeviceInfoProvider(), false, context)))
        .map(deviceInfo -> new DeviceInfoHolder(null, deviceInfo));
  }

  /**
   * Sets the NOPERMISSION marker without touching the telephony service, then emits and completes.
   */
  public void onNoPermission(DeviceInfo deviceInfo, List<String> permissions) {
    deviceInfo.imei = "NOPERMISSION";
    infoSubject.onNext(deviceInfo);
    infoSubject.onComplete();
  }

  /**
   * getImei checks the permission again itself before reading.
   */
  public void onPermissionGranted(DeviceInfo deviceInfo, Context context, List<String> permissions) {
    String imei = getImei(context);
    deviceInfo.imei = imei;
    infoSubject.onNext(deviceInfo);
    infoSubject.onComplete();
  }

  /**
   * Returns the IMEI, which getDeviceId may report as null, or a marker: NOPERMISSION without
   * READ_PHONE_STATE, UNKNOWN without a TelephonyManager, EXCEPTION if the call throws.
   */
  @SuppressLint("MissingPermission")
  public final String getImei(Context context) {
    boolean hasPermission = DeviceUtils.hasPermission(context,
        "android.permission.READ_PHONE_STATE");
    String imei = "NOPERMISSION";
    if (hasPermission) {
      try {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
          imei = telephonyManager.getDeviceId();
        } else {
          imei = "UNKNOWN";
        }
      } catch (Exception e) {
        imei = "EXCEPTION";
      }
    }
    return imei;
  }
}
