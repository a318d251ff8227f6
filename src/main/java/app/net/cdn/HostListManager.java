/*
 * Builds ordered CDN host lists from CdnProfileUtils and uses them to swap a URL's root between
 * retries. refreshHostLists splits the speed-sorted hosts into domain and IP lists and derives
 * https copies. buildUrlInfo picks the candidate at an index and tags the result with the
 * lastSyncTime it was built against. promoteHost moves a host that worked to the front of its
 * list.
 */
package app.net.cdn;

import androidx.annotation.NonNull;

import app.log.Logger;
import app.text.AppUtils2;
import app.util.StringUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostListManager {
    public static List<String> domainHosts = new ArrayList();
    public static List<String> domainHttpsHosts = new ArrayList();
    public static List<String> ipHosts = new ArrayList();
    public static List<String> ipHttpsHosts = new ArrayList();

    @NonNull
    public static Map<String, Object> buildUrlInfo(String url, Long version, int requestedIndex) {
        String baseUrl;
        long resultVersion;
        int candidateIndex;
        HashMap hashMap = new HashMap(3);
        ArrayList arrayList = new ArrayList(domainHosts);
        String hostRoot = toHostRoot(url);
        arrayList.add(hostRoot);
        arrayList.addAll(ipHosts);
        arrayList.addAll(domainHttpsHosts);
        arrayList.add(hostRoot == null ? null : toHttpsList(Collections.singletonList(hostRoot)).get(0));
        arrayList.addAll(ipHttpsHosts);
        String newUrl = null;
        int index = 0;
        // A version from an older sync, or a negative index, restarts at index 0 with the current
        // lastSyncTime, because the old index referred to lists that have since been rebuilt.
        if (version.longValue() != CdnProfileUtils.lastSyncTime || requestedIndex < 0) {
            resultVersion = CdnProfileUtils.lastSyncTime;
            candidateIndex = 0;
        } else {
            resultVersion = version.longValue();
            candidateIndex = requestedIndex;
        }
        // Past the end, the url is null and the index is 0, which tells the caller no candidates
        // are left.
        if (candidateIndex >= arrayList.size()) {
            newUrl = null;
        } else {
            String candidate = (String) arrayList.get(candidateIndex);
            if (StringUtils.isNullOrEmpty(url)) {
                newUrl = null;
            } else if (!StringUtils.isNullOrEmpty(candidate)) {
                if (!candidate.startsWith("http")) {
                    candidate = AppUtils2.concatStrings("http://", candidate);
                }
                if (!candidate.endsWith("/")) {
                    baseUrl = AppUtils2.concatStrings(candidate, "/");
                } else {
                    baseUrl = candidate;
                }
                URI create = URI.create(url);
                newUrl = url.replaceFirst(create.getScheme() + "://" + create.getHost() + (create.getPort() > 0 ? AppUtils2.newBuilderWith(":").append(create.getPort()).toString() : "") + "/", baseUrl);
            } else {
                // no candidate host at this index: keep the original url
                newUrl = url;
            }
            index = candidateIndex;
        }
        hashMap.put("url", newUrl);
        hashMap.put("version", Long.valueOf(resultVersion));
        hashMap.put("index", Integer.valueOf(index));
        return hashMap;
    }

    /**
     * When there are no sorted hosts, the previous domain and IP lists are kept. The https lists
     * are always rebuilt from them as new list objects.
     */
    public static void refreshHostLists() {
        List<String> sortedHosts = CdnProfileUtils.getSortedHosts();
        List<String> list = domainHosts;
        List<String> list2 = ipHosts;
        if (!sortedHosts.isEmpty()) {
            list.clear();
            list2.clear();
            for (String next : sortedHosts) {
                if (CdnProfileUtils.isIpHost(next)) {
                    list2.add(next);
                } else {
                    list.add(next);
                }
            }
        }
        domainHttpsHosts.clear();
        domainHttpsHosts = toHttpsList(domainHosts);
        ipHttpsHosts.clear();
        ipHttpsHosts = toHttpsList(ipHosts);
    }

    public static String toHostRoot(String str) {
        if (StringUtils.isNullOrEmpty(str)) {
            return null;
        }
        URI create = URI.create(str);
        if (create == null) {
            return null;
        }
        return AppUtils2.concatStrings3(new StringBuilder().append(create.getScheme()).append("://").append(create.getHost()).toString(),
                create.getPort() > 0 ? AppUtils2.newBuilderWith(":").append(create.getPort()).toString() : "", "/");
    }

    /**
     * Checks domainHosts first and only then domainHttpsHosts, so the IP lists are never
     * reordered. An empty list makes get(0) throw, and that exception is caught and logged.
     */
    public static void promoteHost(String str) {
        try {
            String hostRoot = toHostRoot(str);
            if (!StringUtils.isNullOrEmpty(hostRoot)) {
                if (!domainHosts.get(0).equals(hostRoot) && domainHosts.contains(hostRoot)) {
                    domainHosts.remove(hostRoot);
                    domainHosts.add(0, hostRoot);
                    Logger.info("success host %s move to top of list", hostRoot);
                } else if (!domainHttpsHosts.get(0).equals(hostRoot) && domainHttpsHosts.contains(hostRoot)) {
                    domainHttpsHosts.remove(hostRoot);
                    domainHttpsHosts.add(0, hostRoot);
                    Logger.info("success host %s move to top of list", hostRoot);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static List<String> toHttpsList(@NonNull List<String> list) {
        ArrayList arrayList = new ArrayList();
        if (!list.isEmpty()) {
            for (String host : list) {
                arrayList.add(host.replaceFirst("http://", "https://"));
            }
        }
        return arrayList;
    }
}
