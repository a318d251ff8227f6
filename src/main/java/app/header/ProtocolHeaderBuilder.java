/*
 * Builds the protobuf request header from the static fields, the device id and a check of the
 * signing certificate. buildHead caches the signature result in MobileUtils.signatureVerified on
 * its first call. It then fills the builder one field at a time, setting each field's presence bit
 * next to its value. It ends with a manual initialization check in place of build(). The public
 * static fields are shared settings that callers may change before a call, and sequence is reset
 * to zero by every call.
 */
package app.header;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.google.protobuf.UninitializedMessageException;
import com.dorvinia.cylavik.protocol.LZModelsPtlbuf;

import app.core.base.mobile.utils.MobileUtils;
import app.log.Logger;
import app.util.AppContext;
import app.util.AppInfo;
import app.util.Md5Utils;
import app.util.StringUtils;
import app.database.cache.CacheFacade;
import app.device.DeviceIdManager;

import java.security.MessageDigest;

public class ProtocolHeaderBuilder {
    /**
     * Defaults come from AppInfo when the class loads; the optional strings among these fields
     * reach the header only when non-empty.
     */
    public static int clientVersion = AppInfo.buildNumber;
    public static int carrierType = 0;
    public static String channel = AppInfo.channelId;
    public static String appKey = AppInfo.buildHash;
    public static long sequence = -1;
    public static String signMd5 = "";
    public static int networkType = 0;
    public static String extraInfo = null;

    public static LZModelsPtlbuf.head buildHead() {
        LZModelsPtlbuf.head.Builder headBuilder = LZModelsPtlbuf.head.newBuilder();

        long sendTime = MobileUtils.getCurrentTime();
        // The check runs only while the cached result is null. Setting it to false first means an
        // exception or no match leaves it false, and later calls skip this block.
        if (MobileUtils.signatureVerified == null) {
            MobileUtils.signatureVerified = false;
            Context context = AppContext.context;
            try {
                String digestStr = null;
                // API 28 and above can list several signers. Any one whose MD5 digest passes
                // verifySignature marks the app verified, and a later signer that does not match
                // does not undo it.
                if (Build.VERSION.SDK_INT >= 28) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                    Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
                    if (signatures != null) {
                        for (Signature signature : signatures) {
                            if (signature != null) {
                                byte[] cert = signature.toByteArray();
                                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                                digestStr = Md5Utils.toHex(messageDigest.digest(cert));
                                Logger.tag("MobileUtils").info("sign md5 contain %s", digestStr);
                                if (MobileUtils.verifySignature(context, digestStr)) {
                                    MobileUtils.signatureVerified = true;
                                }
                            }
                        }
                    }
                } else {
                    // Older APIs expose only the signatures array, and only its first entry is
                    // checked.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                    byte[] cert = packageInfo.signatures[0].toByteArray();
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    digestStr = Md5Utils.toHex(messageDigest.digest(cert));
                    MobileUtils.signatureVerified = MobileUtils.verifySignature(context, digestStr);
                    Logger.tag("MobileUtils").info("sign md5 is %s", digestStr);
                }
            } catch (Exception e) {
                Logger.tag("MobileUtils").error(e);
            }
        }
        int signInvalid;
        // Verified maps to 0 and unverified to 1, so a failed check still yields a header.
        if (MobileUtils.signatureVerified) {
            signInvalid = 0;
        } else {
            signInvalid = 1;
        }
        String deviceId = DeviceIdManager.deviceId;
        sequence = 0;
        CacheFacade cacheFacade = DeviceIdManager.cacheFacade;
        // an existing facade is expected to hold its store
        if (cacheFacade != null && cacheFacade.store == null) {
            throw new NullPointerException();
        }

        // Each value is paired with OR-ing its bit into bitField0_, which is how the generated
        // message records that the field is set; writing the value alone would leave it unset.
        headBuilder.bitField0_ |= 0x200;
        headBuilder.sendTime_ = sendTime;

        headBuilder.bitField0_ |= 0x100;
        headBuilder.netType_ = signInvalid;

        if (deviceId == null) {
            throw new NullPointerException();
        }
        headBuilder.bitField0_ |= 2;
        headBuilder.token_ = deviceId;

        // a null value can never be written into the header
        if (!StringUtils.isNullOrEmpty(null)) {
            throw new NullPointerException();
        }

        // Hashes appKey, deviceId, sequence (always 0 here) and the current millisecond, so two
        // calls in the same millisecond get the same id. For example, appKey "k", id "d" at 1000
        // hashes "kd01000".
        String traceId = Md5Utils.md5(appKey + deviceId + sequence + System.currentTimeMillis());
        if (traceId == null) {
            throw new NullPointerException();
        }
        headBuilder.bitField0_ |= 0x1000;
        headBuilder.traceId_ = traceId;

        headBuilder.bitField0_ |= 0x80;
        headBuilder.osType_ = networkType;

        headBuilder.bitField0_ |= 0x400;
        headBuilder.seq_ = carrierType;

        headBuilder.bitField0_ |= 1;
        headBuilder.status_ = clientVersion;

        // Unlike the fields above, these four strings are optional: null or empty leaves both the
        // value and the bit unset.
        if (!StringUtils.isNullOrEmpty(channel)) {
            headBuilder.bitField0_ |= 4;
            headBuilder.deviceId_ = channel;
        }

        if (!StringUtils.isNullOrEmpty(appKey)) {
            headBuilder.bitField0_ |= 0x20;
            headBuilder.appVersion_ = appKey;
        }

        if (!StringUtils.isNullOrEmpty(signMd5)) {
            headBuilder.bitField0_ |= 0x40;
            headBuilder.channel_ = signMd5;
        }

        if (!StringUtils.isNullOrEmpty(extraInfo)) {
            headBuilder.bitField0_ |= 0x800;
            headBuilder.sessionId_ = extraInfo;
        }

        // buildPartial skips the required-field check, so it is repeated below: a memo of 1 passes
        // and a memo of 0 throws UninitializedMessageException.
        LZModelsPtlbuf.head head = headBuilder.buildPartial();
        // an unset memo counts as initialized, as in build()
        boolean initialized = false;
        if (head.memoizedIsInitialized == 1) {
            initialized = true;
        } else if (head.memoizedIsInitialized != 0) {
            head.memoizedIsInitialized = 1;
            initialized = true;
        }
        if (!initialized) {
            throw new UninitializedMessageException(head);
        }
        return head;
    }
}
