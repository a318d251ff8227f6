/*
 * Keeps one process-wide CDN host list, written by setCdn and reordered by
 * resortUnavailableCdnList; both writes happen while holding lock.
 */
package com.dorvinia.cylavik.library.glide.cdn;

import androidx.annotation.Nullable;

import app.util.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CdnKeeper {
    @Nullable
    public static List<String> cdnList;

    public final static Object lock = new Object();

    public static List<String> getCdnList() {
        return cdnList;
    }

    /**
     * 排序为不可用的cdn, 让不可用的cdn排在最后面
     */
    public static void resortUnavailableCdnList(final List<String> totalCdnList) {
        if (cdnList != null) {
            synchronized (lock) {
                // removeAll then addAll moves the given hosts to the end in their given order, and
                // appends any that were not already present: [a, b, c] with [a] becomes [b, c, a].
                cdnList.removeAll(totalCdnList);
                cdnList.addAll(totalCdnList);
            }
        }
    }

    public static void setCdn(String cdn, final List<String> cdns) {
        // A null or empty primary cdn or list leaves the stored list unchanged.
        if (StringUtils.isNullOrEmpty(cdn) || cdns == null || cdns.isEmpty()) {
            return;
        }
        final List<String> ipData = new LinkedList<>();
        final List<String> cdnData = new LinkedList<>(cdns);

        final Set<String> sets = new LinkedHashSet<>(cdns.size());

        //cdn不是ip，则加入cdn集合
        if (!CdnUtil.isIp(cdn)) {
            sets.add(cdn);
        }

        final Iterator<String> iterator = cdnData.iterator();
        while (iterator.hasNext()) {
            String cdnUrl = iterator.next();
            if (StringUtils.isNullOrEmpty(cdnUrl)) {
                iterator.remove();
                continue;
            }
            //只保留"---->"之前的部分，ip排在域名后面
            if (CdnUtil.isIp(cdnUrl)) {
                ipData.add(cdnUrl.split("---->")[0]);
            } else {
                sets.add(cdnUrl.split("---->")[0]);
            }
        }
        sets.addAll(ipData);
        synchronized (lock) {
            CdnKeeper.cdnList = new LinkedList<>(sets);
        }
    }
}
