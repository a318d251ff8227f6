/*
 * Runs a bound Android service that downloads queued audio items one at a time on a single
 * background thread and reports progress to a client callback. startDownload submits a run that
 * takes the next item and prepares its file. The run then loops: resolveCdnUrl picks a host,
 * downloadFromUrl sends a ranged GET through requestUrl, and processResponse streams the body into
 * the file after checking that it looks like audio. Network errors advance cdnIndex so the next
 * pass tries another host, while other errors fail the item. Each connection gets a NetworkRecord
 * that is broadcast when it closes, and each finished run posts startDownload again to take the
 * next item; the shared paused flag stops the loops.
 */
package com.dorvinia.cylavik.voicedownload.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress;
import com.dorvinia.cylavik.voicedownload.model.Download;

import app.download.DownloadRdsReporter;
import app.download.DownloadContext;
import app.download.DownloadNetworkContext;
import app.download.DownloaderCallback;
import app.download.DownloaderStub;
import app.download.connect.ConnectCallback;
import app.download.connect.DisconnectThread;
import app.log.Logger;
import app.net.cdn.HostListManager;
import app.net.cdn.NetworkRecord;
import app.net.crypto.NetDefaults;
import app.net.service.NetStatProvider;
import app.util.AppContext;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.lib.core.platform.util.audio.check.AudioFormatChecker;
import app.http.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeoutException;

/**
 * Hosts one DownloadManager, created in onCreate and handed out as the binder; bound marks an
 * active binding and notifier holds the callback that receives progress and list events.
 */
public class DownloadService extends Service {
   public DownloadManager downloadManager;
   public boolean bound = false;
   public DownloaderCallback notifier;

   @Override
   @Nullable
   public IBinder onBind(Intent intent) {
      // Set again on every bind; notifyDownloadFinished clears it when it sends its end-of-list
      // event.
      this.bound = true;
      return this.downloadManager;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Built with the main looper, so the restart that each finished run posts through the
      // handler executes on the main thread, not on the download thread.
      this.downloadManager = new DownloadManager(this.getMainLooper());
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // With the callback gone, the manager's notifier calls are skipped, since each one first
      // checks for null.
      this.notifier = null;
   }

   /**
    * Binder object that owns the queue and the transfer. startDownload runs one queued item per
    * run on a single-thread executor, and shared fields such as paused, cdnIndex and the byte
    * counters carry state between the run, the response reader and progress reporting.
    */
   public class DownloadManager extends DownloaderStub {
      /**
       * Starts true, so nothing reads until a run begins. A run clears it; resetDownload and a
       * failed run set it. Setting it stops the retry loop and the read loop, and makes
       * processResponse swallow its errors.
       */
      public boolean paused = true;
      public DownloadThread mDownloadThread;
      public Context context = AppContext.context;
      public Set<Long> successIds = new HashSet<>();
      public Set<Long> failedIds = new HashSet<>();
      public HttpURLConnection mConnection;
      /**
       * Bytes written since the current run began; reset only at the start of a run, so it spans
       * every request and retry of one item.
       */
      public int bytesSinceRefresh;
      /**
       * Copies of the current item's currentSize and size, refreshed by addDownloadedBytes for
       * progress reports.
       */
      public int downloadedBytes;
      public int totalBytes;
      // bytesSinceRefresh at the moment the current response began
      private int responseStartBytes;
      /**
       * One record per open connection, added by addConnectionInfo and removed by reportCdnEvent
       * once the connection is closed; the helpers that look up a connection without a record do
       * nothing.
       */
      public HashMap<URLConnection, NetworkRecord> netStatInfos = new HashMap<>();
      public Handler handler;
      /**
       * Single worker thread. The factory stores each thread it creates as mDownloadThread so that
       * startDownload and the run can read its alive flag, and it takes the same executor lock
       * that the run holds when it flips alive.
       */
      public Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
         @Override
         public Thread newThread(Runnable runnable) {
            synchronized (DownloadManager.this.executor) {
               DownloadManager.this.mDownloadThread = new DownloadThread(runnable);
               return DownloadManager.this.mDownloadThread;
            }
         }
      });
      /**
       * Items waiting to be downloaded; pollNextDownload takes them from the head.
       */
      public LinkedList<Download> pendingDownloads = new LinkedList<>();
      /**
       * -1 while no item has been started in the current run; the run's finally block chains
       * another startDownload only when this holds a program id.
       */
      public long currentProgramId;
      /**
       * The item that progress reports describe; set once a run has prepared its file.
       */
      public Download d;
      /**
       * Reset at run start and again when each response body begins, so the speed in
       * refreshDownloadingNotification covers only the current response.
       */
      public long startTime;
      public long lastRefreshDownloadingNotification;
      /**
       * Set when a run takes an item; it gates the state intents sent by notifyDownloadState.
       */
      public boolean ifNotification;
      /**
       * Index and list version passed to HostListManager.buildUrlInfo. resolveCdnUrl stores what
       * comes back, reportConnectFailure advances the index, and resetDownload restores 0 and -1.
       */
      public int cdnIndex = 0;

      public long cdnVersion = -1L;
      public Set<Long> removedProgramIds = new HashSet<>();
      public boolean manualPause;

      public DownloadManager(Looper looper) {
         this.handler = new Handler(looper);
      }

      public void setCallback(DownloaderCallback callback) {
         // The callback is stored on the outer service, where onDestroy clears it.
         DownloadService.this.notifier = callback;
      }

      /**
       * Stops the current run (the connection is dropped) and starts the CDN hosts over.
       */
      public void resetDownload() {
         // paused is set before the disconnect thread starts, so the read error caused by the
         // dropped connection reaches processResponse while paused and is swallowed instead of
         // failing the item.
         this.paused = true;
         this.cdnIndex = 0;
         this.cdnVersion = -1L;
         new DisconnectThread(this).start();
      }

      public final void showNewDownloadNotification(Download d) {
         if(DownloadService.this.notifier != null) {
            try {
               Logger.info("Download showNewDownloadNotification");
               // Items with retryCount 1 get no new-download or progress callbacks;
               // refreshDownloadingNotification applies the same test.
               if(d.retryCount == 1) {
                  return;
               }

               DownloadService.this.notifier.onDownloadUpdated(d, this.pendingDownloads.size());
               // Stamps the time that addDownloadedBytes throttles against, so the first progress
               // report comes at least 1500 ms after this announcement.
               Logger.infoFormat("showNewDownloadNotification mLastRefreshDownloadingNotification = %s", new Object[]{Long.valueOf(this.lastRefreshDownloadingNotification = System.currentTimeMillis())});
            } catch (RemoteException e) {
               e.printStackTrace();
            }
         }

      }

      public void notifyDownloadFinished() {
         // Fires only when the binder is alive, a client is bound, a callback exists and the queue
         // is empty. bound is cleared before the call, so later calls do nothing until the next
         // onBind.
         if(this.isBinderAlive() && DownloadService.this.bound && DownloadService.this.notifier != null && this.pendingDownloads != null && this.pendingDownloads.size() <= 0) {
            try {
               Logger.info("Download downloadFinished");
               DownloadService.this.bound = false;
               DownloadService.this.notifier.onListChanged();
            } catch (RemoteException e) {
               e.printStackTrace();
            }

         }
      }

      public final void refreshDownloadingNotification() {
         if(DownloadService.this.notifier != null) {
            try {
               if(this.d != null) {
                  Logger.verboseFormat("Download refreshDownloadingNotification mDownload.name=%s", new Object[]{this.d.name});
               }

               if(this.d != null && this.d.retryCount != 1) {
                  // The result is bytes per second since the current response began. 300000 bytes
                  // over 1500 ms gives 200000.
                  float speed = (float)(this.bytesSinceRefresh - this.responseStartBytes) * 1.0F / (float)(System.currentTimeMillis() - this.startTime) * 1000.0F;
                  DownloadService.this.notifier.onProgress(this.d.name, speed, this.downloadedBytes, this.totalBytes, this.pendingDownloads.size());
                  Logger.verboseFormat("refreshDownloadingNotification mLastRefreshDownloadingNotification = %s", new Object[]{Long.valueOf(this.lastRefreshDownloadingNotification = System.currentTimeMillis())});
               }
            } catch (RemoteException e) {
               e.printStackTrace();
            }
         }

      }

      /**
       * Only the first response is checked. For a 3xx with a location header, a second GET goes
       * out through requestUrl with the same headers, so the Range header carries over. That
       * connection is opened while the first is still open, and each gets its own NetworkRecord. A
       * 3xx without location, or any other code, leaves the array untouched.
       */
      public void followRedirect(HttpURLConnection[] pCon, Map<String, String> headers) throws Exception {
         HttpURLConnection con = pCon[0];
         int code = con.getResponseCode();
         if(code >= 300 && code < 400) {
            String newUrl = con.getHeaderField("location");
            if(newUrl != null) {
               this.requestUrl(newUrl, true, HttpUtil.formatUserAgent("downloader"), headers, null, 60000, 30000, new ConnectCallback(this, pCon, headers));
            }
         }

      }

      public void notifyDownloadFailed(String url) {
         // Asks NotifyService for a type 3 message carrying the failing url, which is null when
         // the run failed before resolving any host.
         Intent intent = new Intent();
         intent.setClassName(this.context.getPackageName(), "com.dorvinia.cylavik.boot.NotifyReceiver$NotifyService");
         intent.putExtra("notify_option_type", 3);
         intent.putExtra("type", 3);
         intent.putExtra("url", url);
         this.context.startService(intent);
      }

      public final void notifyDownloadState(Download download, boolean exception) {
         // A complete item (known size, fully written) gets status 8 and, when retryCount is 0, is
         // counted in successIds; an incomplete one gets status 4 only while paused. Status is
         // left alone when exception is true, but the intent still goes out whenever
         // ifNotification is set.
         if(!exception && download != null) {
            if(download.currentSize == download.size && download.size > 0) {
               if(download.retryCount == 0) {
                  this.successIds.add(Long.valueOf(download.programId));
               }

               download.downloadStatus = 8;
            } else if(this.paused) {
               download.downloadStatus = 4;
            }
         }

         if(this.ifNotification) {
            Intent intent = new Intent();
            intent.setClassName(this.context.getPackageName(), "com.dorvinia.cylavik.boot.NotifyReceiver$NotifyService");
            intent.putExtra("notify_option_type", 3);
            intent.putExtra("program_id", download.programId);
            intent.putExtra("exception", exception);
            intent.putExtra("type", 1);
            intent.putExtra("download", download);
            this.context.startService(intent);
         }

      }

      public final void resolveHost(String urlStr, DownloadContext netContext) {
         // Prefers the first address from the NetDefaults lookup and records its host name and the
         // address. With no address it falls back to the URL's own host; a malformed URL leaves
         // cdn null and ip unchanged.
         InAddress[] address = NetDefaults.getInAddressFromUrl(urlStr, false);
         String cdn;
         if(address != null && address.length > 0) {
            cdn = address[0].getAddress().getHostName();
            netContext.cdn = cdn;
            netContext.ip = address[0];
         } else {
            cdn = null;

            try {
               URL url = new URL(urlStr);
               cdn = url.getHost();
            } catch (MalformedURLException e) {
               Logger.error(e);
            }

            netContext.cdn = cdn;
         }

      }

      /**
       * Opens one connection and hands it to callBack while it is still open. addConnectionInfo
       * must register the record first, because setNetProvider and recordConnectionResponse do
       * nothing without it. Timeouts of 0 or less keep the connection defaults. On success the end
       * cause is byUser when paused, else byEnd.
       */
      public final void requestUrl(String url, boolean isGetRequest, String userAgent, Map<String, String> headers, Map<String, String> bodyParams, int connectTimeout, int readTimeout, HttpUtil.HttpConfigurer callBack) throws Exception {
         HttpURLConnection connection = null;
         NetworkRecord netStatInfo = null;

         try {
            connection = (HttpURLConnection)(new URL(url)).openConnection();
            this.addConnectionInfo(connection);
            connection.setDoInput(true);
            connection.setAllowUserInteraction(true);
            if(isGetRequest) {
               connection.setRequestMethod("GET");
            } else {
               connection.setRequestMethod("POST");
               connection.setDoOutput(true);
            }


            if(!StringUtils.isNullOrEmpty(userAgent)) {
               connection.setRequestProperty("User-agent", userAgent);
            }

            if(connectTimeout > 0) {
               connection.setConnectTimeout(connectTimeout);
            }

            if(readTimeout > 0) {
               connection.setReadTimeout(readTimeout);
            }

            // setRequestProperty replaces any earlier value for the same key, so a header here
            // overrides the User-agent set above if it uses that exact name.
            if(headers != null && headers.size() > 0) {
               Iterator<String> iterator = headers.keySet().iterator();

               while(iterator.hasNext()) {
                  String key = iterator.next();
                  String value = headers.get(key);
                  connection.setRequestProperty(key, value);
               }
            }

            setNetProvider(connection);
            connection.connect();
            recordConnectionResponse(connection);
            callBack.configure(connection);
            recordConnectionEnd(connection, this.paused ? "byUser" : "byEnd");
         } catch (Exception e) {
            Logger.error(e);
            if(connection != null) {
               // The record is looked up only when a connection exists; a failure in new URL or
               // openConnection leaves it null and skips the coding below.
               netStatInfo = this.netStatInfos.get(connection);
            }

            String msg = e.getMessage();

            // Each code is written only while responseCode is still 0, so a real status recorded
            // after connect is kept. Both socket branches must come before the IOException branch,
            // because those exceptions are IOExceptions too. A read timeout with no status yet
            // gives -1; an unknown host, which is an IOException but not a SocketException, gives
            // -3.
            if (e instanceof SocketTimeoutException) {
               if (netStatInfo != null && netStatInfo.responseCode == 0) {
                  netStatInfo.responseCode = -1;
               }
            } else if (e instanceof SocketException) {
               if (netStatInfo != null && netStatInfo.responseCode == 0) {
                  netStatInfo.responseCode = -2;
               }
            } else if (e instanceof IOException) {
               if (msg != null && msg.contains("No space left on device")) {
                  if (netStatInfo != null && netStatInfo.responseCode == 0) {
                     netStatInfo.responseCode = -4;
                  }
               }else if (netStatInfo != null && netStatInfo.responseCode == 0) {
                  netStatInfo.responseCode = -3;
               }
            } else if (e instanceof TimeoutException) {
               if (netStatInfo != null && netStatInfo.responseCode == 0) {
                  netStatInfo.responseCode = -5;
               }
            }

            if(netStatInfo != null) {
               netStatInfo.disconnectTime = System.currentTimeMillis();
               // This cause survives the finally block, which writes the same cause back while
               // updating the disconnect time.
               netStatInfo.cause = "byException";
            }

            throw e;


         } finally {
            // Runs on success and on failure. reportCdnEvent removes the record after broadcasting
            // it, so each connection is reported once.
            if(connection != null) {
               netStatInfo = this.netStatInfos.get(connection);
               recordConnectionEnd(connection, netStatInfo.cause);
               connection.disconnect();
               reportCdnEvent(connection);
            }

         }

      }

      public String resolveCdnUrl(String url) {
          // HostListManager returns the URL, index and version to use. They are kept so the next
          // call continues from there, and a null url makes the run's loop return.
          HashMap<String, Object> cdnInfo = (HashMap) HostListManager.buildUrlInfo(url, this.cdnVersion, this.cdnIndex);
          String newUrl = (String)cdnInfo.get("url");
          this.cdnIndex = ((Integer)cdnInfo.get("index")).intValue();

          this.cdnVersion = ((Long)cdnInfo.get("version")).longValue();
          Logger.debug(String.format("get final url from CDN builder, url = %s, version = %s, index = %s", new Object[]{newUrl, Long.valueOf(this.cdnVersion), Integer.valueOf(this.cdnIndex)}));
          DownloadRdsReporter.report(d, "nextVailCdn", newUrl, null);
          return newUrl;
      }

      public final DownloadContext fillDownloadStats(Download d, DownloadContext netContext) {
         // Stamps the start time and network type (1 for Wi-Fi, 3 for mobile, -1 otherwise) and
         // sets ifSuc to 0; recordDownloadError later sets it to 1.
         netContext.time = System.currentTimeMillis();
         netContext.netType = NetworkUtils.isWifi(this.context)?1 : (NetworkUtils.isMobile(this.context)?3 : -1);
         netContext.rate = d.sampleRate;
         netContext.programId = d.programId;
         netContext.ifSuc = 0;
         return netContext;
      }

      public final void recordDownloadError(Exception e, DownloadContext netContext) {
         // A null context, as when a run fails before creating one, records nothing. errType is
         // always 3, and errCode is -1 for a TimeoutException and 3 for anything else.
         if(netContext != null) {
            netContext.ifSuc = 1;
            boolean isTimeoutException = e instanceof TimeoutException;
            netContext.errType = 3;
            if(isTimeoutException) {
               netContext.errCode = -1;
            } else {
               netContext.errCode = 3;
            }
         }

      }

      public final void addConnectionInfo(URLConnection url) {
         // The record goes into the map before its fields are filled, so later lookups for this
         // connection find it.
         NetworkRecord netStatInfo = new NetworkRecord();
         this.netStatInfos.put(url, netStatInfo);
         netStatInfo.url = url.getURL().toString();
         netStatInfo.type = "download";
      }

      /**
       * Synchronized because it updates shared counters. A read of 0 only copies the item's sizes
       * into the progress fields and may trigger a refresh. With the last refresh at 10000 ms and
       * now at 11600 ms the gap of 1600 exceeds 1500 and a report goes out; at 11400 ms none
       * would.
       */
      public synchronized void addDownloadedBytes(int read, Download d) {
         this.bytesSinceRefresh += read;
         d.currentSize += read;
         this.downloadedBytes = d.currentSize;
         this.totalBytes = d.size;
         if(System.currentTimeMillis() - this.lastRefreshDownloadingNotification > 1500L) {
             this.refreshDownloadingNotification();
         }

      }

      public void setNetProvider(HttpURLConnection con) {
         // Sets the request time and a network label: WIFI on Wi-Fi, otherwise a carrier label, a
         // space and NetworkUtils' network type.
         NetworkRecord netStatInfo = this.netStatInfos.get(con);
         if(netStatInfo != null) {
            netStatInfo.requestTime = System.currentTimeMillis();
            String netProvider;
            if(NetworkUtils.isWifi(AppContext.context)) {
               netProvider = "WIFI";
            } else {
               String provider;

               try {
                  TelephonyManager manager = (TelephonyManager)AppContext.context.getSystemService(Context.TELEPHONY_SERVICE);
                  String IMSI = manager.getSubscriberId();
                  Logger.debug("getNetProvider IMSI = %s", IMSI);
                  // Without a subscriber id, the SIM operator code is compared exactly, and only
                  // when the SIM state is ready; with an id, the id is matched by prefix against
                  // the same code lists. Any code outside those lists, and any exception from the
                  // telephony calls, yields the default label.
                  if(IMSI == null) {
                     if(TelephonyManager.SIM_STATE_READY != manager.getSimState()) {
                        provider = "未知";
                     } else {
                        String operator = manager.getSimOperator();
                        Logger.debug("getNetProvider operator = %s", operator);
                        if(operator == null) {
                           provider = "未知";
                        } else if(operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                           provider = "中国移动";
                        } else if(operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
                           provider = "中国联通";
                        } else if(operator.equals("46003")) {
                           provider = "中国电信";
                        } else {
                           provider = "未知";
                        }
                     }
                  } else if(IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                     provider = "中国移动";
                  } else if(IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
                     provider = "中国联通";
                  } else if(IMSI.startsWith("46003")) {
                     provider = "中国电信";
                  } else {
                     provider = "未知";
                  }
               } catch (Exception e) {
                  Logger.error(e);
                  provider = "未知";
               }

               netProvider = provider + " " + NetworkUtils.getNetworkType();
            }

            netStatInfo.networkType = netProvider;
         }

      }

      public void recordConnectionResponse(HttpURLConnection con) {
         // Records the time, the status code and the host's resolved address after connect. An
         // IOException here is only logged and leaves responseCode at 0, so requestUrl's error
         // branch can still assign its own code.
         NetworkRecord netStatInfo = this.netStatInfos.get(con);
         if(netStatInfo != null) {
            netStatInfo.responseTime = System.currentTimeMillis();

            try {
               netStatInfo.responseCode = con.getResponseCode();
               netStatInfo.ip = InetAddress.getByName(con.getURL().getHost()).getHostAddress();
            } catch (IOException e) {
               Logger.error(e);
            }
         }

      }

      public void recordConnectionEnd(HttpURLConnection con, String cause) {
         // Overwrites any earlier time and cause, so the last call wins.
         NetworkRecord netStatInfo = this.netStatInfos.get(con);
         if(netStatInfo != null) {
            netStatInfo.disconnectTime = System.currentTimeMillis();
            netStatInfo.cause = cause;
         }

      }

      public void reportCdnEvent(URLConnection con) {
         NetworkRecord netStatInfo = this.netStatInfos.get(con);
         if(netStatInfo != null) {
            // The record is removed before the broadcast, so it is sent at most once even if
            // sending throws.
            this.netStatInfos.remove(con);

            try {
               Logger.info("Download reportCDNEvent broadCast");
               Intent intent = new Intent();
               intent.setAction("com.dorvinia.cylavik.rds.eventservice");
               intent.putExtra("rdsEventService", netStatInfo.toJson());
               DownloadService.this.sendBroadcast(intent);
            } catch (Exception e) {
               Logger.info("Download reportCDNEvent error");
               Logger.error(e);
            }
         }

      }

      public synchronized void startDownload() throws RemoteException {
         // A run is submitted only when no thread exists yet or the current one has finished
         // (alive true). Otherwise the call is dropped, and queued items wait for the restart that
         // a finished run posts.
         Logger.verboseFormat("[alertDownload] mDownloadThread.isAlive = %s", new Object[]{Boolean.valueOf(this.mDownloadThread == null?false: this.mDownloadThread.alive)});
         if(this.mDownloadThread == null || this.mDownloadThread.alive) {
            this.executor.execute(new Runnable() {
               // The item this run handles, kept on the runnable so the catch and finally blocks
               // and reportConnectFailure can reach it.
               Download current = null;

               @Override
               public void run() {
                  synchronized(DownloadManager.this.executor) {
                     // Marked busy under the executor lock, so a startDownload made while this
                     // runs does not queue a second run.
                     DownloadManager.this.mDownloadThread.alive = false;
                  }

                  Logger.verboseFormat("[alertDownload] mDownloadThread run = %s", new Object[]{DownloadManager.this.mDownloadThread});
                  DownloadContext netContext = null;
                  String urlStr = null;

                  try {
                     // Reset first, so an empty queue or an early return leaves -1 and stops the
                     // chain in finally.
                     DownloadManager.this.currentProgramId = -1L;
                     Download download = DownloadManager.this.pollNextDownload();
                     this.current = download;
                     if(download != null) {
                        DownloadRdsReporter.beginReport();
                        DownloadRdsReporter.report(this.current, "start", (String)null, (String)null);
                        Logger.verboseFormat("[alertDownload] d = %s", new Object[]{this.current.toString()});
                        DownloadManager.this.paused = false;
                        DownloadManager.this.ifNotification = true;
                        this.current.downloadStatus = 2;
                        if(this.current.downloadPath == null) {
                           DownloadRdsReporter.report(this.current, "return", (String)null, "downloadPath null");
                           return;
                        }

                        File file = new File(this.current.downloadPath);
                        if(file.exists()) {
                           // An existing file counts as written up to its length, which becomes
                           // the start of the Range request.
                           this.current.currentSize = (int)file.length();
                           Logger.verbose("[alertDownload] file has been download!");
                        } else {
                           if(file.getParentFile() != null && !file.getParentFile().exists()) {
                              try {
                                 // A failed mkdirs is only logged; the file creation below decides
                                 // whether the run goes on.
                                 boolean success = file.getParentFile().mkdirs();
                                 Logger.warn("create file result:" + success);
                              } catch (SecurityException ex) {
                                 Logger.infoFormat("create file\'s parent %s failed,error:%s", file.getAbsolutePath(), ex.getMessage());
                                 DownloadRdsReporter.report(this.current, "exception", (String)null, "mkdirs : " + ex.getMessage());
                              }
                           }

                           this.current.currentSize = 0;

                           try {
                              boolean created = file.createNewFile();
                              Logger.warn("create real file result:" + created);
                           } catch (IOException ex) {
                              Logger.infoFormat("create file %s failed,io error:%s", file.getAbsolutePath(), ex.getMessage());
                              DownloadRdsReporter.report(this.current, "exception", (String)null, "create file : " + ex.getMessage());
                              // The outer catch matches the message text create file err. to call
                              // notifyCreateFileError. A SecurityException below is reported but
                              // lets the run continue.
                              throw new IOException("create file err. file = " + file.getAbsolutePath(), ex);
                           } catch (SecurityException ex) {
                              Logger.infoFormat("create file %s failed,security error:%s", file.getAbsolutePath(), ex.getMessage());
                              DownloadRdsReporter.report(this.current, "exception", (String)null, "create file : " + ex.getMessage());
                           }
                        }

                        // Counters start from zero for this item, and adding zero bytes publishes
                        // its sizes to the progress fields.
                        DownloadManager.this.bytesSinceRefresh = 0;
                        DownloadManager.this.responseStartBytes = 0;
                        DownloadManager.this.startTime = System.currentTimeMillis();
                        DownloadManager.this.addDownloadedBytes(0, this.current);
                        DownloadManager.this.currentProgramId = this.current.programId;
                        DownloadManager.this.d = this.current;
                        netContext = new DownloadContext();
                        DownloadManager.this.fillDownloadStats(this.current, netContext);
                        Logger.verboseFormat("[alertDownload] check before download file d = %s", new Object[]{this.current.toString()});
                        int retryCount = 0;

                        // Each pass asks for a host URL again. The loop ends on success, on a null
                        // URL, when paused, or when an error outside the network types below is
                        // rethrown.
                        while(!DownloadManager.this.paused) {
                           urlStr = DownloadManager.this.resolveCdnUrl(this.current.realDownloadUrl);
                           if(urlStr == null) {
                              return;
                           }

                           Logger.verboseFormat("IDownloaderOnAIDL download url = %s", new Object[]{urlStr});

                           try {
                              if(DownloadManager.this.isDownloadComplete(this.current)) {
                                 DownloadManager.this.notifyDownloadState(this.current, false);
                                 DownloadRdsReporter.report(this.current, "success", urlStr, String.format("costTime1 = %s", new Object[]{String.valueOf(System.currentTimeMillis() - DownloadManager.this.startTime)}));
                                 return;
                              }

                              // A file longer than the expected size can't be resumed, so it is
                              // emptied and the count restarts at 0; a 6000-byte file for a
                              // 5000-byte item is truncated.
                              if(this.current.currentSize > this.current.size) {
                                 this.current.currentSize = 0;
                                 RandomAccessFile stale = new RandomAccessFile(this.current.downloadPath, "rw");
                                 try {
                                    stale.setLength(0L);
                                 } finally {
                                    stale.close();
                                 }
                                 DownloadManager.this.addDownloadedBytes(0, this.current);
                              }

                              DownloadManager.this.notifyDownloadState(this.current, false);
                              Logger.verboseFormat("IDownloaderOnAIDL download mPaused=%s", new Object[]{Boolean.valueOf(DownloadManager.this.paused)});
                              // A size of 0 means the size is not yet known, so the request still
                              // goes out and processResponse may fill in size from the content
                              // length.
                              if((this.current.size == 0 || this.current.size > 0 && this.current.currentSize < this.current.size) && !DownloadManager.this.paused) {
                                 DownloadManager.this.downloadFromUrl(this.current, netContext, urlStr);
                                 // Only an exact match counts as done. A short read, for example
                                 // when the stream ends early, returns normally and the loop tries
                                 // again while not paused.
                                 if(this.current.currentSize == this.current.size) {
                                    DownloadManager.this.notifyDownloadState(this.current, false);
                                    HostListManager.promoteHost(urlStr);
                                    DownloadRdsReporter.report(this.current, "success", urlStr, String.format("costTime2 = %s", new Object[]{String.valueOf(System.currentTimeMillis() - DownloadManager.this.startTime)}));
                                    return;
                                 }
                              }
                           } catch (Exception ex) {
                              // Network failures are reported and move to the next host through
                              // cdnIndex, and the loop then tries again.
                              if(ex instanceof SocketTimeoutException) {
                                 this.reportConnectFailure(urlStr, retryCount, ex);
                              } else if(ex instanceof SocketException) {
                                 this.reportConnectFailure(urlStr, retryCount, ex);
                              } else if(ex instanceof TimeoutException) {
                                 this.reportConnectFailure(urlStr, retryCount, ex);
                              } else if(ex instanceof UnknownHostException) {
                                 this.reportConnectFailure(urlStr, retryCount, ex);
                              } else if(ex instanceof ProtocolException) {
                                 this.reportConnectFailure(urlStr, retryCount, ex);
                              } else {
                                 String desc = String.format("download failed,has retry = %s", new Object[]{Integer.valueOf(retryCount)});
                                 Logger.errorFormat(ex, desc + ex.getMessage());
                                 DownloadRdsReporter.report(this.current, "exception", urlStr, desc + ex.getMessage());
                                 // Any other exception is rethrown and ends the run, such as the
                                 // IOException for a non-2xx status or the plain Exception from a
                                 // failed audio check.
                                 throw ex;
                              }
                           }

                           // retryCount counts passes and appears only in reports; it puts no
                           // limit on the loop.
                           ++retryCount;
                        }
                     } else {
                        DownloadRdsReporter.report(this.current, "return", (String)null, "pollDownload null");
                     }
                  } catch (Exception e) {
                     // A failure records the error, picks a user message by matching the exception
                     // text, pauses the manager and counts the item as failed. The no-space test
                     // comes first, so it wins over the create-file test.
                     DownloadManager.this.recordDownloadError(e, netContext);
                     boolean notified = false;
                     String message = e.getMessage();
                     if(message != null) {
                        if(message.contains("No space left on device")) {
                           DownloadManager.this.notifyNoSpaceLeft();
                           notified = true;
                        } else if(message.contains("create file err.")) {
                           DownloadManager.this.notifyCreateFileError();
                           notified = true;
                        }
                     }

                     if(!notified) {
                        DownloadManager.this.notifyDownloadFailed(urlStr);
                     }

                     Logger.errorFormat(e, "downloading program id = %s", new Object[]{this.current != null?Long.valueOf(this.current.programId):"error id"});
                     DownloadRdsReporter.report(this.current, "failed", urlStr, message);
                     DownloadManager.this.paused = true;
                     if(this.current != null) {
                        DownloadManager.this.addFailedId(this.current);
                     }
                  } finally {
                     Logger.verbose("finally download thread finished..." + (this.current == null?"d is null":"issuccessful = " + DownloadManager.this.isDownloadComplete(this.current)) + "; download = " + this.current);
                     DownloadRdsReporter.report(this.current, "finally", urlStr, this.current == null?"d is null":"issuccessful = " + DownloadManager.this.isDownloadComplete(this.current));
                     if(this.current != null) {
                        // Sent with exception false, so a complete item gets status 8 here even if
                        // the loop already sent it.
                        DownloadManager.this.notifyDownloadState(this.current, false);
                     }

                     if(netContext != null) {
                        netContext.cost = (int)(System.currentTimeMillis() - DownloadManager.this.startTime);
                        if(NetStatProvider.getNetStatWatch() != null) {
                           NetStatProvider.getNetStatWatch().onStatusChange(10301, -1, null, netContext);
                        }
                     }

                     synchronized(DownloadManager.this.executor) {
                        // Flipped back before the restart is posted, because startDownload only
                        // submits a run when alive is true.
                        DownloadManager.this.mDownloadThread.alive = true;
                     }

                     if(DownloadManager.this.currentProgramId != -1L) {
                        // The restart runs on the handler's thread. The new run then queues on the
                        // single worker behind this one and starts when this one returns.
                        DownloadManager.this.handler.post(new Runnable() {
                           @Override
                           public void run() {
                              try {
                                 DownloadManager.this.startDownload();
                              } catch (RemoteException e) {
                                 e.printStackTrace();
                              }

                           }
                        });
                     }

                  }

               }

               // Advances cdnIndex, so the next pass of the loop asks HostListManager with the
               // following index; the exception itself is only logged and reported.
               private void reportConnectFailure(String url, int retryCount, Exception exception) {
                  Logger.errorFormat(exception, "DownloadService");
                  String errorDes = String.format("DownloadService %s of %s ended time is %d, retryCount = %s", new Object[]{exception.getClass().getSimpleName(), url, Long.valueOf(System.currentTimeMillis()), Integer.valueOf(retryCount)});
                  Logger.info(errorDes);
                  DownloadRdsReporter.report(this.current, "exception", url, errorDes);
                  Logger.verboseFormat("connection fail, move to next cdn index : %s" , (++DownloadManager.this.cdnIndex));
               }
            });
         } else {
            Logger.verbose("[alertDownload] return because download thread is alive.");
         }

      }

      public final void downloadFromUrl(final Download d, final DownloadContext netContext, String urlStr) throws Exception {
         // Two stat contexts are filled: netContext, shared by the run, against the request URL,
         // and a per-request networkContext against fakeDownloadUrl. The Range header resumes from
         // currentSize, so an item at 2048 bytes asks for bytes=2048-.
         resolveHost(urlStr, netContext);
         final HashMap<String, String> headers = new HashMap<>();
         Logger.infoFormat("Range = %s - %s", new Object[]{Integer.valueOf(d.currentSize), "##"});
         headers.put("Range", "bytes=" + d.currentSize + "-");
         final DownloadNetworkContext networkContext = new DownloadNetworkContext();


          fillDownloadStats(d, networkContext);
          resolveHost(d.fakeDownloadUrl, networkContext);
          // Time and byte count are taken before the request so that the finally block can compute
          // this request's speed.
          long start = System.currentTimeMillis();
          int startBytes = this.bytesSinceRefresh;
          Logger.info("downloadingData urlStr=" + urlStr);
          try {
              this.requestUrl(urlStr, true, HttpUtil.formatUserAgent("downloader"), headers, null, 60000, 30000, new HttpUtil.HttpConfigurer() {

                  @Override
                  public void configure(HttpURLConnection httpURLConnection) throws Exception {
                      NetworkRecord tmpNetRecord = netStatInfos.get(httpURLConnection);
                      if (tmpNetRecord != null) {
                          tmpNetRecord.requestStartPos = d.currentSize;
                          // The open-ended range is recorded as requestEndPos -1.
                          tmpNetRecord.requestEndPos = -1L;

                      }
                      // a redirect replaces the connection in the array
                      HttpURLConnection[] connection = {httpURLConnection};


                      followRedirect(connection, headers);
                      // processResponse reads the body inside requestUrl's try, so the connection
                      // stays open and its record stays in the map while bytes are written.
                      DownloadManager.this.processResponse(connection[0], d, netContext, networkContext);
                  }
              });
          }catch (Exception exception) {
              recordDownloadError(exception, networkContext);
              // cost is set here only on failure; on success processResponse already set it when
              // the response arrived.
              networkContext.cost = (int) (System.currentTimeMillis() - networkContext.time);
              throw exception;
          } finally {
              // bytesSinceRefresh is reset only when a run begins, so size covers the whole run so
              // far; speed is this request's bytes in bytes per millisecond. 500000 bytes over
              // 2000 ms gives 250.
              networkContext.aliveTime = (int) (System.currentTimeMillis() - networkContext.time);
              networkContext.downloadSize = this.bytesSinceRefresh;
              long costTime = System.currentTimeMillis() - start;
              networkContext.speed = (int) (costTime > 0L ? (float) (this.bytesSinceRefresh - startBytes) * 1.0F / (float) costTime : 0.0F);
              if (NetStatProvider.getNetStatWatch() != null) {
                  NetStatProvider.getNetStatWatch().onStatusChange(10302, -1, null, networkContext);
              }
          }

      }

      /**
       * Checks the status and corrects the size from the content length. It then streams the body
       * into the file at currentSize in 4096-byte chunks, checking once that the data looks like
       * audio before writing past any ID3 tag.
       */
      private void processResponse(HttpURLConnection con, Download d, DownloadContext netContext, DownloadNetworkContext networkContext) throws Exception {
         int code = con.getResponseCode();
         networkContext.cost = (int)(System.currentTimeMillis() - networkContext.time);
         Logger.infoFormat("code = %s", new Object[]{Integer.valueOf(code)});
         // Both contexts get the status, so a non-2xx code is recorded before the throw below.
         netContext.errCode = code;
         networkContext.errCode = code;
         String contentType = con.getContentType();
         Logger.infoFormat("handleDownloadingResponse contentType = %s", new Object[]{contentType});
         if(code < 200 || code >= 300) {
            netContext.errType = 4;
            networkContext.errType = 4;
            throw new IOException("the response code is error. code = " + code);
         }

         // A 200 reply carries the whole body, so writing restarts at the beginning.
         if(code == 200 && d.currentSize > 0) {
            d.currentSize = 0;
            this.addDownloadedBytes(0, d);
         }

         RandomAccessFile fos = null;

         try {
            this.mConnection = con;
            int length = con.getContentLength();
            Logger.verboseFormat("currentSize = %s, length = %s, size = %s", new Object[]{Integer.valueOf(d.currentSize), Integer.valueOf(length), Integer.valueOf(this.totalBytes)});
            // A missing or zero content length is an error with the same message the audio check
            // uses.
            if(length <= 0) {
               throw new Exception("err redirect url");
            }

            // Lengths of 100 bytes or less leave size unchanged. Otherwise the expected size
            // becomes the offset plus the remaining length: with 1000 bytes written and a length
            // of 4000 the size becomes 5000, announced at once through notifyDownloadState.
            if(length > 100 && this.totalBytes != d.currentSize + length) {
               d.size = d.currentSize + length;
               this.notifyDownloadState(d, false);
            }

            InputStream inputStream = con.getInputStream();
            fos = new RandomAccessFile(d.downloadPath, "rw");
            // Writing starts at currentSize, so resumed bytes follow what is already in the file;
            // after a 200 reset this is 0.
            fos.seek((long)d.currentSize);
            byte[] buf = new byte[4096];
            this.startTime = System.currentTimeMillis();
            // Speed counting starts here, which leaves connection setup out of the time.
            this.responseStartBytes = this.bytesSinceRefresh;
            long startSize = d.currentSize;
            boolean headerChecked = false;
            boolean fileCorrect = false;
            // size of a leading ID3 tag, 0 when there is none
            long contentStart = 0L;

            while(true) {
               // The read stops once the expected size is reached or the manager is paused.
               if(d.currentSize >= d.size || this.paused) {
                  Logger.verbose("[alertDownload] paused = " + this.paused + ", currentSize = " + d.currentSize + ", d.size = " + d.size);
                  break;
               }

               int read = inputStream.read(buf);
               if(read <= 0) {
                  break;
               }

               int size;
               // Fills the buffer to a full 4096 bytes unless the stream ends, so the checks below
               // see whole chunks; afterwards read holds the byte count.
               for(; read < 4096; read += size) {
                  size = inputStream.read(buf, read, 4096 - read);
                  if(size <= 0) {
                     break;
                  }
               }

               if(!headerChecked) {
                  Logger.infoFormat("IDownloaderOnAIDL start 10 bytes = %s, contentType = %s", new Object[]{new String(Arrays.copyOfRange(buf, 0, 10)), contentType});
                  // An audio content type passes at once. Otherwise a fresh download examines this
                  // chunk, and a resumed one examines the first 10 bytes of the file on disk.
                  if(contentType != null && contentType.startsWith("audio")) {
                     fileCorrect = true;
                  } else if(startSize == 0L) {
                     // 73, 68, 51 are the letters "ID3"
                     if(buf[0] == 73 && buf[1] == 68 && buf[2] == 51) {
                        // The tag size comes from bytes 6 to 9 at 7 bits each: the bytes 0, 0, 2,
                        // 5 give 2 × 128 + 5 = 261.
                        contentStart = (buf[6] << 21) + (buf[7] << 14) + (buf[8] << 7) + buf[9];
                     } else if(AudioFormatChecker.checkHeader(buf, 10)) {
                        fileCorrect = true;
                     }
                  } else {
                     // resumed download: look at the head of the file already on disk
                     byte[] head;
                     try {
                        long pointer = fos.getFilePointer();
                        head = new byte[10];
                        fos.seek(0L);
                        fos.read(head);
                        // The file pointer is restored so writing continues at currentSize.
                        fos.seek(pointer);
                     } catch (IOException ex) {
                        Logger.error(ex);
                        head = null;
                     }

                     if(head != null && head.length >= 10 && head[0] == 73 && head[1] == 68 && head[2] == 51) {
                        contentStart = (head[6] << 21) + (head[7] << 14) + (head[8] << 7) + head[9];
                     } else if(AudioFormatChecker.checkHeader(head, 10)) {
                        fileCorrect = true;
                     }
                  }

                  headerChecked = true;
               }

               // Frames are checked once the data reaches 10 bytes past the tag. If the tag ended
               // before this chunk the whole buffer is checked, otherwise the slice starting where
               // the tag ends; with contentStart 261 and currentSize 0 the slice starts at offset
               // 261.
               if(!fileCorrect && d.currentSize + read > contentStart + 10L) {
                  if(d.currentSize >= contentStart) {
                     fileCorrect = AudioFormatChecker.checkFrame(buf);
                  } else {
                     fileCorrect = AudioFormatChecker.checkFrame(Arrays.copyOfRange(buf, (int)(contentStart - d.currentSize), read));
                  }
               }

               // Still not audio: the file is emptied if this response started at or before the
               // tag's end, and the request fails.
               if(!fileCorrect && d.currentSize + read > contentStart + 10L) {
                  if(startSize <= contentStart) {
                     fos.setLength(0L);
                  }

                  throw new Exception("err redirect url");
               }

               // Bytes are written while the audio check passes or while the data still lies
               // within the tag region, so the tag itself is kept.
               if(fileCorrect || d.currentSize <= contentStart) {
                  fos.write(buf, 0, read);
                  this.addDownloadedBytes(read, d);
               }
            }
         } catch (Exception ex) {
            // a paused download ends without an error
            if(!this.paused) {
               throw ex;
            }
         } finally {
            if(fos != null) {
               try {
                  fos.close();
               } catch (IOException ex) {
                  ex.printStackTrace();
               }
            }
         }

         // responseSize receives the run-wide count, not only this response's bytes.
         NetworkRecord tmpNetRecord = this.netStatInfos.get(con);
         if(tmpNetRecord != null) {
            tmpNetRecord.responseSize = this.bytesSinceRefresh;
         }
      }

      /**
       * Synchronized with startDownload and addDownloadedBytes on the manager. On an empty queue
       * it cancels the ongoing notification and reports the failed count, or the success count if
       * none failed. It then clears both sets and sends the end-of-list event. A polled item gets
       * its announcement instead.
       */
      public synchronized Download pollNextDownload() {
         Download d = this.pendingDownloads.poll();
         if(d == null && this.pendingDownloads.size() <= 0) {
            ((NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(3841);
            if(this.failedIds.size() > 0) {
               if (DownloadService.this.notifier != null) {
                   try {
                       Logger.info("Download refreshDownloadFailedNotification");
                       DownloadService.this.notifier.onStateChanged(this.failedIds.size());
                   } catch (RemoteException e) {
                       e.printStackTrace();
                   }
               }
            } else if(this.successIds.size() > 0 && DownloadService.this.notifier != null) {
                try {
                    Logger.info("Download refreshDownloadSuccessNotification");
                    DownloadService.this.notifier.onErrorOccurred(this.successIds.size());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            this.failedIds.clear();
            this.successIds.clear();
            this.notifyDownloadFinished();
         } else if(d != null) {
            this.showNewDownloadNotification(d);
         }

         return d;
      }

      public void notifyNoSpaceLeft() {
         // NotifyService gets type 2 for a full disk here and type 4 for a failed file create
         // below; failures use type 3 and item states use type 1.
         Intent intent = new Intent();
         intent.setClassName(this.context.getPackageName(), "com.dorvinia.cylavik.boot.NotifyReceiver$NotifyService");
         intent.putExtra("notify_option_type", 3);
         intent.putExtra("type", 2);
         this.context.startService(intent);
      }

      public void notifyCreateFileError() {
         Intent intent = new Intent();
         intent.setClassName(this.context.getPackageName(), "com.dorvinia.cylavik.boot.NotifyReceiver$NotifyService");
         intent.putExtra("notify_option_type", 3);
         intent.putExtra("type", 4);
         this.context.startService(intent);
      }

      public boolean isDownloadComplete(Download d) {
         // Needs a known, nonzero size, so an item of size 0 is never complete.
         return d.currentSize == d.size && d.size > 0;
      }

      public void addFailedId(Download d) {
         // Only items with retryCount 0 are counted, the same rule notifyDownloadState applies to
         // successIds.
         if(d.retryCount == 0) {
            this.failedIds.add(Long.valueOf(d.programId));
         }

      }

      /**
       * Worker created by the executor's factory. startDownload reads its alive flag, and the run
       * writes the flag under the executor lock.
       */
      public class DownloadThread extends Thread {
         // false while a download run is in progress, true once it has finished
         public boolean alive;

         public DownloadThread(Runnable runnable) {
            super(runnable, "DownloadThread");
            this.alive = false;
         }

         @Override
         public synchronized void start() {
            // Cleared again on start, so a fresh thread counts as busy until its first run
            // finishes.
            this.alive = false;
            super.start();
         }
      }
   }
}
