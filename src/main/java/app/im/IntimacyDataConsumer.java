/*
 * Stateless consumer, shared through its static instance, that wraps the IntimacyData array from
 * an API result in a mutable list holder and posts it as a sticky event.
 */
package app.im;

import com.velmero.im.entity.IntimacyData;

import app.event.ApiResult;

import app.message.model.IntimacyListHolder;

import app.event.EventBusUtils;

import io.reactivex.functions.Consumer;

import kotlin.collections.ArraysKt;

public final class IntimacyDataConsumer<T> implements Consumer {

    public static final IntimacyDataConsumer instance = new IntimacyDataConsumer<>();

    @Override
    public final void accept(final Object result) {
        IntimacyData[] datas = (IntimacyData[]) ((ApiResult) result).data;
        // Null data posts nothing, and an empty array posts an empty list.
        if (datas != null) {
            EventBusUtils.postSticky(new IntimacyListHolder(ArraysKt.toMutableList(datas)));
        }
    }
}
