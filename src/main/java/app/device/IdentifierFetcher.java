/*
 * Fetches OAID, VAID and AAID through MdidSdkHelper and delivers them as a single-item Observable
 * of one IdentifierInfo. fetchIdentifiers creates a fresh subject, starts the SDK with this object
 * as listener, and uses the return code to decide whether to wait. OnSupport fills the ids and
 * completes the subject. When the result is already known before returning, the shared
 * IdentifierInfo comes back through Observable.just instead.
 */
package app.device;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import app.log.Logger;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class IdentifierFetcher implements IIdentifierListener {

  public IdentifierInfo identifierInfo;
  /**
   * Replaced on every fetchIdentifiers call; OnSupport emits to whichever subject is current.
   */
  public Subject<IdentifierInfo> identifierSubject;

  public IdentifierFetcher() {
    identifierInfo = new IdentifierInfo();
  }

  @Override
  public void OnSupport(boolean isSupport, IdSupplier _supplier) {
    Logger.getSink("DeviceIdentificationManger").info("MDID oaid OnSupport isSupport = $" + isSupport + ", current thread = " + Thread.currentThread().getName());
    identifierInfo.supported = isSupport;
    if (isSupport && _supplier != null) {
      identifierInfo.oaid = _supplier.getOAID();
      identifierInfo.vaid = _supplier.getVAID();
      identifierInfo.aaid = _supplier.getAAID();
    }
    // Once the subject is done, this guard makes any later OnSupport call a no-op.
    if (identifierSubject != null && !identifierSubject.hasComplete()) {
      identifierSubject.onNext(identifierInfo);
      identifierSubject.onComplete();
    }
  }

  public final Observable<IdentifierInfo> fetchIdentifiers(Context context) {
    identifierSubject = PublishSubject.create();
    try {
      int ret = MdidSdkHelper.InitSdk(context, true, this);
      // 根据 InitSdk 的返回码判断是否支持
      if (ret == 1008612) {
        identifierInfo.supported = false;
      } else if (ret == 1008613) {
        identifierInfo.supported = false;
      } else if (ret == 1008611) {
        identifierInfo.supported = false;
      } else if (ret == 1008614) {
        identifierInfo.supported = true;
      } else if (ret == 1008615) {
        identifierInfo.supported = false;
      } else {
        identifierInfo.supported = true;
      }
    } catch (Exception e) {
      Logger.getSink("DeviceIdentificationManger").error(e);
      if (identifierSubject != null) {
        identifierSubject.onComplete();
      }
    }
    if (!identifierInfo.supported)
      identifierSubject.onComplete();
    // A completed subject would replay nothing to new subscribers, so when OnSupport already ran
    // or the code marked no support, the IdentifierInfo is returned directly.
    return identifierSubject.hasComplete() ? Observable.just(identifierInfo) : identifierSubject;
  }
}
