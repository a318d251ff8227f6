/*
 * Keeps the current process's CDN hosts in memory and in small text files. saveHosts stores the
 * selected host and its speed-tagged entries, stamps lastSyncTime, rebuilds HostListManager's
 * lists through getSortedHosts and writes the file. getSelectedHost and getSortedHosts fall back
 * to that file when memory is empty. savePicHosts does the same for picture hosts and hands them
 * to CdnKeeper. Every method that touches the shared lists is synchronized on the class, and
 * nested calls reenter that lock.
 */
package app.net.cdn;

import com.dorvinia.cylavik.library.glide.cdn.CdnKeeper;

import app.net.speed.HostSpeed;
import app.net.speed.SpeedComparator;
import app.text.AppUtils2;
import app.util.AppContext;
import app.util.Logger;
import app.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CdnProfileUtils {
    /**
     * The files sit in a cdn_cfg folder under the app's files directory, and writeHostFile creates
     * the folder on its first write.
     */
    public static String cacheDir = (AppContext.context.getFilesDir() + "/cdn_cfg");
    public static List<String> hostList = new ArrayList();
    public static String hostFileName;
    /**
     * Stays -1 until the first saveHosts. HostListManager.buildUrlInfo uses it as the list
     * version, so each save makes older versions stale.
     */
    public static long lastSyncTime = -1;
    public static String picHostFileName;
    public static List<String> picHostList = new ArrayList();
    public static String processName;
    public static String selectedHost;

    static {
        // Only the main, :push and :player processes get file names. In any other process both
        // names stay null, so the save methods do nothing and getSelectedHost returns null unless
        // selectedHost was set.
        String name = AppContext.getProcessName();
        processName = name;
        Logger.debug("CdnProfileUtils mProcessName = %s", name);
        String str = AppContext.packageName;
        if (str.equals(processName)) {
            hostFileName = "cdn_host_main.cfg";
            picHostFileName = "pic_cdn_host_main.cfg";
        } else if (AppUtils2.concatStrings(str, ":push").equals(processName)) {
            hostFileName = "cdn_host_push.cfg";
            picHostFileName = "pic_cdn_host_push.cfg";
        } else if (AppUtils2.concatStrings(str, ":player").equals(processName)) {
            hostFileName = "cdn_host_player.cfg";
            picHostFileName = "pic_cdn_host_player.cfg";
        }
    }

    /**
     * Does nothing when this process has no host file or the selected host is empty. A null or
     * empty list still clears hostList and stamps a new lastSyncTime, but it skips the
     * HostListManager refresh, so those lists keep their old hosts.
     */
    public static synchronized void saveHosts(String str, List<String> list) {
        if (!StringUtils.isNullOrEmpty(hostFileName) && !StringUtils.isNullOrEmpty(str)) {
            selectedHost = str;
            hostList.clear();
            lastSyncTime = System.currentTimeMillis();
            if (list != null && list.size() > 0) {
                hostList.addAll(list);
                // Must come after addAll, because refreshHostLists reads hostList back through
                // getSortedHosts.
                HostListManager.refreshHostLists();
            }
            Logger.verbose("同步测速结果，当前版本号 %s", Long.valueOf(lastSyncTime));
            writeHostFile(new File(cacheDir, hostFileName), str, list);
        }
    }

    /**
     * Overwrites the file in the layout readHostFile expects. If the folder can't be created, it
     * returns without writing, and write errors are logged rather than thrown.
     */
    public static synchronized void writeHostFile(File file, String selectedHost, List<String> list) {
        PrintWriter printWriter = null;
        try {
            if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                return;
            }
            printWriter = new PrintWriter(file);
            printWriter.println(selectedHost);
            if (list != null && list.size() > 0) {
                for (String entry : list) {
                    printWriter.println(entry);
                }
            }
        } catch (Exception e) {
            Logger.errorThrowable(e);
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    public static synchronized String readHostFile(File file, List<String> list) {
        String str = null;
        BufferedReader bufferedReader = null;
        try {
            if (!file.exists()) {
                return null;
            }
            bufferedReader = new BufferedReader(new FileReader(file));
            // the first line is the selected host, the rest are the host entries
            str = bufferedReader.readLine();
            // The list is cleared only after the file has opened and its first line has been read,
            // so a missing file leaves the caller's list untouched.
            list.clear();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                list.add(readLine);
            }
        } catch (Exception e) {
            Logger.errorThrowable(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    Logger.errorThrowable(e2);
                }
            }
        }
        return str;
    }

    /**
     * readHostFile fills hostList, but its result is never stored in selectedHost, so while
     * selectedHost is empty every call reads the file again.
     */
    public static synchronized String getSelectedHost() {
        String str;
        synchronized (CdnProfileUtils.class) {
            if (!StringUtils.isNullOrEmpty(selectedHost)) {
                str = selectedHost;
            } else if (StringUtils.isNullOrEmpty(hostFileName)) {
                str = null;
            } else {
                str = readHostFile(new File(cacheDir, hostFileName), hostList);
            }
        }
        return str;
    }

    /**
     * Leaves lastSyncTime and selectedHost untouched, so picture hosts never invalidate URL
     * versions. They become the image loader's CDN hosts (CdnKeeper).
     */
    public static synchronized void savePicHosts(String str, List<String> list) {
        // Requires a picture file name for this process and a non-empty host. CdnKeeper receives
        // the caller's own list, which may be null.
        if (!StringUtils.isNullOrEmpty(picHostFileName) && !StringUtils.isNullOrEmpty(str)) {
            picHostList.clear();
            if (list != null && list.size() > 0) {
                picHostList.addAll(list);
            }
            CdnKeeper.setCdn(str, list);
            writeHostFile(new File(cacheDir, picHostFileName), str, list);
        }
    }

    public static synchronized List<String> getSortedHosts() {
        List<HostSpeed> list;
        ArrayList sortedHosts = new ArrayList();
        if (hostList.isEmpty()) {
            getSelectedHost();
        }
        HashMap hashMap = new HashMap();
        List<String> list2 = hostList;
        if (list2 != null && list2.size() > 0) {
            for (String next : list2) {
                String[] split = next.split("---->");
                String str = "0";
                if (split.length == 2) {
                    str = split[1];
                }
                // A host listed twice keeps the speed from its later entry.
                hashMap.put(split[0], Float.valueOf(str));
            }
        }
        Logger.debug("CdnProfileUtils getSpeedMap map = %s", hashMap);
        // HashMap order is unspecified, so the IP hosts, and domain hosts with equal speeds, come
        // out in no guaranteed order.
        ArrayList hosts = new ArrayList(hashMap.keySet());
        if (hashMap.isEmpty() || hosts.isEmpty()) {
            list = null;
        } else {
            list = new ArrayList();
            List ipHosts = new ArrayList();
            Iterator it = hosts.iterator();
            while (it.hasNext()) {
                String host = (String) it.next();
                HostSpeed hostSpeed = new HostSpeed(host, (Float) hashMap.get(host));
                if (isIpHost(host)) {
                    ipHosts.add(hostSpeed);
                } else {
                    list.add(hostSpeed);
                }
            }
            // domain hosts sorted by speed, ip hosts appended after them
            Collections.sort(list, SpeedComparator.INSTANCE);
            list.addAll(ipHosts);
        }
        if (list != null && !list.isEmpty()) {
            for (HostSpeed hostSpeed : list) {
                sortedHosts.add(hostSpeed.host);
            }
        }
        return sortedHosts;
    }

    /**
     * The selected host and then the host entries, one a line, as in the host file.
     */
    public static synchronized String getHostsInfo() {
        // getSelectedHost runs first and may load hostList from the file. A missing host becomes
        // the text null.
        StringBuilder builder = new StringBuilder(String.valueOf(getSelectedHost()));
        for (String host : hostList) {
            builder.append('\n').append(host);
        }
        return builder.toString();
    }

    public static boolean isIpHost(String str) {
        return str != null && str.matches("http://(\\d{1,3}\\.){3}(\\d{1,3})(:\\d{1,5})?/");
    }
}
