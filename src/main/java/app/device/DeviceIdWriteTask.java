/*
 * Runnable that saves the given device id as plain text to a hidden file in the external storage
 * root. It writes only when the id is non-null, the storage permissions are held, and the id read
 * back through DeviceIdManager fails its validity check. Each attempt is logged.
 */
package app.device;

import android.os.Environment;

import app.log.Logger;
import app.util.AppContext;
import permission.PermissionUtils;
import permission.request.StoragePermissions;

import java.io.File;
import java.io.FileWriter;

/**
 * 输入: deviceId
 */
public final class DeviceIdWriteTask implements Runnable {

  public final String deviceId;

  public DeviceIdWriteTask(String deviceId) {
    this.deviceId = deviceId;
  }

  @Override
  public final void run() {
    // With a null id or missing storage permission, nothing is written and nothing is logged.
    if (deviceId != null && PermissionUtils.hasPermissions(AppContext.context,
        StoragePermissions.STORAGE_PERMISSIONS)) {
      // Writes only when the id read back from the file fails isValidId.
      if (!DeviceIdManager.INSTANCE.isValidId(DeviceIdManager.INSTANCE.readDeviceIdFromFile())) {
        // The file name is fixed and FileWriter truncates, so each write replaces the earlier
        // content instead of appending.
        File file = new File(Environment.getExternalStorageDirectory(), ".lz183");
        try {
          if (!file.exists()) {
            file.createNewFile();
          }
          try (FileWriter writer = new FileWriter(file)) {
            writer.write(deviceId);
            writer.flush();
            writer.close();
          }
          Logger.getSink("DeviceIdManger").info("write2File");
        } catch (Throwable e) {
          Logger.getSink("DeviceIdManger").info(e.getMessage());
        }
        // This is logged even when the write above threw, because the catch only logs the message
        // and then continues.
        Logger.getSink("DeviceIdManger").info("has permission,saveToSdcard id:%s", deviceId);
      }
    }
  }
}
