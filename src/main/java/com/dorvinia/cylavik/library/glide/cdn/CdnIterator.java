/*
 * Hands out CDN hosts one at a time from a private copy of the given list. next pushes each
 * returned host onto the front of unavailableCdnList, so that list runs newest first.
 */
package com.dorvinia.cylavik.library.glide.cdn;

import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

public class CdnIterator {
    /**
     * 还未使用的Url
     */
    public List<String> cdnList;

    /**
     * 不能用的，用来保存上次不能用的域名
     */
    public final List<String> unavailableCdnList;


    public CdnIterator(List<String> totalCDNList) {
        cdnList = totalCDNList != null ? new LinkedList<>(totalCDNList) : null;
        unavailableCdnList = new LinkedList<>();
    }


    public List<String> getUnavailableCdnList(boolean isClearFirstCdn) {
        if (isClearFirstCdn && unavailableCdnList.size() > 0) {
            // Drops the most recently returned host: after next gives a then b, the list is [b,
            // a], and this call leaves [a].
            unavailableCdnList.remove(0);
        }
        return unavailableCdnList;
    }

    public boolean hasNext() {
        return cdnList != null && !cdnList.isEmpty();
    }

    @Nullable
    public String next() {
        if (cdnList != null && !cdnList.isEmpty()) {
            String remove = cdnList.remove(0);
            unavailableCdnList.add(0, remove);
            return remove;
        }
        return null;
    }
}
