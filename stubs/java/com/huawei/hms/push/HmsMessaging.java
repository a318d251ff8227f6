package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

/**
 * Stand-in for the HMS push messaging switch. HMS Core is not on this device, so turning push
 * on gives a failed task.
 */
public class HmsMessaging {
    public final Context context;

    public HmsMessaging(Context context) {
        this.context = context;
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> turnOnPush() {
        return new Task<>(null, new ApiException(HmsInstanceId.HMS_CORE_MISSING, "HMS Core is not installed"));
    }
}
