/*
 * Holds remote configuration that is parsed from a JSON string cached in per-process
 * SharedPreferences, with the results kept in public fields. Construction through getInstance
 * picks the preferences file by process name and then calls applyExtendJson. That method reads
 * "extend_json" on an RxJava computation thread, parses it with parseConfig under parseLock, and
 * then runs the Logan setup once through the registered callback. saveExtendJson commits a new
 * string and then reapplies it. parseConfig hands the JSBridge and replacePageIds sections to
 * parseSpecialUrls and parseReplacePageIds, and a field whose key is absent keeps its previous
 * value, except appdnsUrls, which is reset to null.
 */
package app.appconfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;

import app.log.LogHelper;
import app.startup.task.ext.logan.LoganTask;
import app.startup.task.ext.logan.TaskHolder;
import app.util.AppContext;
import app.util.Logger;
import app.util.StringUtils;
import app.util.prefs.SpPrefs;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.reflect.TypeToken;

/**
 * 远程配置. 从SharedPreferences缓存的extend_json中解析配置，解析结果保存在内存中
 */
public class AppConfig {

  /**
   * Built when the class is initialized, so AppContext.context must already be set before
   * AppConfig is first touched; a null context here makes class initialization fail.
   */
  private static final String FILE_PATH = AppContext.context.getFilesDir() + "/app.cfg";

  // 是否关闭appdns,默认false(开启)
  private static final boolean isCloseAppDns = SpPrefs
      .getSharedPreferences(AppContext.getPackageName(), Context.MODE_PRIVATE)
      .getBoolean("appconfig_close_appdns", false);

  /**
   * Per-process preferences file chosen in the constructor; it holds the cached "extend_json"
   * string that every parse reads.
   */
  public SharedPreferences prefs;
  /**
   * Set once by getInstance and then returned to every later caller.
   */
  public static AppConfig instance = null;

  /**
   * The three levels are filled from the array at authentication.ver."1"; they start at 0 and keep
   * their last value when a parse does not contain them.
   */
  public int authLevel0;
  public int authLevel1;
  public int authLevel2;
  /**
   * Rebuilt by parseSpecialUrls on the computation thread; the concurrent map lets other threads
   * read it while it is being cleared and refilled.
   */
  public Map<String, UrlRule> specialRules = new ConcurrentHashMap<String, UrlRule>();

  /**
   * Serializes parseConfig runs, so two overlapping applyExtendJson calls, such as back-to-back
   * saveExtendJson calls, cannot interleave their writes to the fields.
   */
  private final Object parseLock = new Object();

  /**
   * Stays 0 until a parse finds thirdParty.component.x5.enable, and then keeps the last value that
   * was read.
   */
  public int x5Enable = 0; // 是否启用QQ的x5内核 （webkit）
  public String webViewAppScheme;// webview app scheme
  public JSONObject jsBridgeJson;// jsBridge支持的全局设置

  /**
   * Replaced as a whole from the "urlReplace" array when that key is present; otherwise it keeps
   * its previous contents.
   */
  public List<Object> urlReplaceRules = new LinkedList<Object>();

  /**
   * Null whenever the config lacks appdnsHttp or appdnsHttp.urls, so callers must handle null.
   */
  public List<String> appdnsUrls;

  public SparseArray<Object> sparseCache = new SparseArray<Object>();
  // 日志
  public String logLevel = "I";
  /**
   * These defaults ("I", 2048, 10, 0) hold until a parse finds the matching
   * thirdParty.component.logz keys; after that the last parsed values persist.
   */
  public int logFileSize = 2048;
  public int logFileNum = 10;
  public int crashUploadFlag = 0;

  /**
   * 配置生效后的回调
   */
  public AppConfigCallback callback;

  /**
   * The first call builds the instance, which also schedules the first asynchronous parse, so
   * fields may still hold their defaults right after this call returns.
   */
  public static final synchronized AppConfig getInstance() {
    if (instance == null) {
      instance = new AppConfig();
    }
    return instance;
  }

  /**
   * Chooses the preferences file from the current process name before anything is parsed, so each
   * process keeps its own cached config.
   */
  public AppConfig() {
    String currentProcessName = AppContext.getProcessName();
    String spName = AppContext.getPackageName() + "_AppConfig";// 默认main进程的配置文件
    try {
      // With package name p and process "p:push", the name becomes p + "_push_AppConfig" with
      // every dot turned into an underscore; the main process keeps p + "_AppConfig" with its dots
      // unchanged.
      if ((AppContext.packageName + ":push").equals(currentProcessName)) {// 推送进程的配置文件
        spName = AppContext.getPackageName() + "_push_AppConfig";
        spName = spName.replace(".", "_");

      } else if ((AppContext.packageName + ":tp").equals(currentProcessName)) {
        spName = AppContext.getPackageName() + "_tp_AppConfig";
        spName = spName.replace(".", "_");

      } else if ((AppContext.packageName + ":player").equals(currentProcessName)) {// 播放进程
        spName = AppContext.getPackageName() + "_player_AppConfig";
        spName = spName.replace(".", "_");
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
    Logger.debug("spname=%s", spName);
    // prefs must be assigned before applyExtendJson below, because the parse reads "extend_json"
    // from it.
    prefs = SpPrefs.getSharedPreferences(spName, Context.MODE_PRIVATE);

    // 从local中加载配置
    applyExtendJson();
  }

  /**
   * 应用extendJson
   */
  @SuppressLint("CheckResult")
  public synchronized void applyExtendJson() {
    long configId = prefs.getLong("config_id", 0);
    int timestamp = prefs.getInt("time_stamp", 0);
    long flag = prefs.getLong("flag", 512);
    // subscribeOn only places the subscription on the main thread. observeOn moves both the parse
    // and the success and error consumers onto a computation thread, so this method returns before
    // parsing finishes. The disposable is not kept, which is why CheckResult is suppressed.
    Observable.just("extend_json").subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.computation()).map(new Function<String, Boolean>() {
      @Override
      public Boolean apply(String extendJson) throws Exception {
        // The string is read when the map step runs, not when applyExtendJson is called, so the
        // parse sees whatever was last committed, including a value written by saveExtendJson.
        extendJson = prefs.getString("extend_json", "");
        Logger.debug("method:effectFromLocal extendJson=%s", extendJson);
        synchronized (parseLock) {
          return parseConfig(extendJson);
        }
      }
    }).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean aBoolean) throws Exception {
        // The callback is copied into a local once, so a concurrent change to the field cannot
        // replace it between the null check and the cast.
        AppConfigCallback back = callback;
        if (back != null) {
          // Any callback that is not a TaskHolder fails this cast before the try, and the
          // exception reaches RxJava's error path rather than the LogHelper catch below.
          TaskHolder holder = (TaskHolder) back;
          try {
            // The 0-to-1 compare-and-set makes LoganTask.setupLogan run once per task, even though this
            // callback fires again on every applyExtendJson, including each saveExtendJson.
            if (holder.task.initFlag.compareAndSet(0, 1)) {
              LoganTask.setupLogan(holder.task);
            }
          } catch (Exception e) {
            LogHelper.logException(e, LogHelper.newBuilder("Appconfig:"), "LoganAppConfig");
          }
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        Log.e("AppConfig", throwable.getMessage());
      }
    }, Functions.EMPTY_ACTION, Functions.emptyConsumer());

  }

  /**
   * 解析 replacePageIds: JsonArray 替换页面id配置
   *
   * @param replacePageIdsJsonArray
   */
  public final void parseReplacePageIds(JSONArray replacePageIdsJsonArray) {
    // Null or empty arrays are ignored. Each element needs integer "oldId" and "newId" keys; a
    // malformed element is logged, its slot stays null, and the loop moves on to the next index.
    if (replacePageIdsJsonArray != null && replacePageIdsJsonArray.length() > 0) {
      IdReplacement[] ss = new IdReplacement[replacePageIdsJsonArray.length()];
      for (int i = 0; i < replacePageIdsJsonArray.length(); i++) {
        try {
          JSONObject rubyJObj = replacePageIdsJsonArray.getJSONObject(i);
          int oldId = rubyJObj.getInt("oldId");
          int newId = rubyJObj.getInt("newId");
          IdReplacement rubyIdReplacement = new IdReplacement(oldId, newId);
          // 冗余代码
          ss[i] = rubyIdReplacement;
        } catch (JSONException e1) {
          Logger.errorThrowable(e1);
        }
      }
    }
  }

  /**
   * 解析config。
   *
   * @param iCloudParamString 远程配置的json字符串
   *
   * @return true表示解析不出错，false表示报错
   */
  public final boolean parseConfig(String iCloudParamString) {
    long parseStartMillis = System.currentTimeMillis();
    // An empty or null string counts as success and changes no field, so a config saved as empty
    // leaves the in-memory values from the last parse in place.
    if (StringUtils.isEmptyString(iCloudParamString)) {
      Logger.debug("effectFromLocal time=%s", (System.currentTimeMillis() - parseStartMillis));
      return true;
    }
    JSONObject iCloudParamJSONObject = null;
    try {
      iCloudParamJSONObject = new JSONObject(iCloudParamString);
    } catch (JSONException e) {
      Logger.errorThrowable(e);
    }
    // False is returned only when the string is not a JSON object; past this point the method
    // returns true even if some sections fail.
    if (iCloudParamJSONObject == null) {
      return false;
    }

    // Each section has its own try, so a wrong type in one key is logged and the later sections
    // are still parsed. For example, with {"webView":5,"appdnsHttp":{"urls":["a"]}}, webView is
    // logged as an error and appdnsUrls still becomes ["a"].
    try {
      if (iCloudParamJSONObject.has("imageSizeSection")) {
        int imageSizeSection = iCloudParamJSONObject.getInt("imageSizeSection");
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
    try {
      if (iCloudParamJSONObject.has("replacePageIds")) {
        JSONArray replacePageIds = iCloudParamJSONObject.getJSONArray("replacePageIds");
        parseReplacePageIds(replacePageIds);
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
    try {
      if (iCloudParamJSONObject.has("exFlag")) {
        long exFlag = iCloudParamJSONObject.getLong("exFlag");
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
    try {
      if (iCloudParamJSONObject.has("barrageTimeArea")) {
        long barrageTimeArea = iCloudParamJSONObject.getLong("barrageTimeArea");
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }

    // webp
    try {
      if (iCloudParamJSONObject.has("webp")) {
        JSONObject webpObj = iCloudParamJSONObject.getJSONObject("webp");
        if (webpObj.has("minWidth")) {
          JSONObject minWidthObj = webpObj.getJSONObject("minWidth");
          if (minWidthObj.has("2G")) {
            int w_2G = minWidthObj.getInt("2G");

          }
          if (minWidthObj.has("3G")) {
            int w_3G = minWidthObj.getInt("3G");

          }
          if (minWidthObj.has("4G")) {
            int w_4G = minWidthObj.getInt("4G");

          }
          if (minWidthObj.has("wifi")) {
            int w_wifi = minWidthObj.getInt("wifi");

          }
        }
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
    // myIpUrl
    try {
      if (iCloudParamJSONObject.has("myIpUrl")) {
        String myIpUrl = iCloudParamJSONObject.getString("myIpUrl");

      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }

    // authentication
    try {
      // The whole config is logged at error level whenever an authentication section is present.
      if (iCloudParamJSONObject.has("authentication")) {
        Logger.error("authentication==" + iCloudParamJSONObject.toString());
        JSONObject authenticationObj = iCloudParamJSONObject.getJSONObject("authentication");
        if (authenticationObj.has("ver")) {
          JSONObject verObj = authenticationObj.getJSONObject("ver");
          if (verObj.has("1")) {
            JSONArray v1Arr = verObj.getJSONArray("1");
            if (v1Arr != null && v1Arr.length() > 0) {
              // Every element is visited in order, so a later element overrides an earlier one for
              // the same level. For [{"0":1},{"0":3,"1":2}], authLevel0 ends at 3, authLevel1 at
              // 2, and authLevel2 keeps its old value.
              for (int i = 0; i < v1Arr.length(); i++) {
                if (v1Arr.getJSONObject(i) != null && v1Arr.getJSONObject(i).has("0")) {
                  authLevel0 = v1Arr.getJSONObject(i).getInt("0");
                  Logger.error("mAuthConfigLevel_0==" + authLevel0);
                }
                if (v1Arr.getJSONObject(i) != null && v1Arr.getJSONObject(i).has("1")) {
                  authLevel1 = v1Arr.getJSONObject(i).getInt("1");
                  Logger.error("mAuthConfigLevel_1==" + authLevel1);
                }
                if (v1Arr.getJSONObject(i) != null && v1Arr.getJSONObject(i).has("2")) {
                  authLevel2 = v1Arr.getJSONObject(i).getInt("2");
                  Logger.error("mAuthConfigLevel_2==" + authLevel2);
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
    // authentication
    // checkPoint
    try {
      // Reads the authentication object again in a separate try, so a failure in the ver block
      // above does not stop the checkPoint read.
      if (iCloudParamJSONObject.has("authentication")) {
        JSONObject authenticationObj = iCloudParamJSONObject.getJSONObject("authentication");
        if (authenticationObj.has("checkPoint")) {
          long checkPoint = authenticationObj.getLong("checkPoint");
        }
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
    // thirdParty
    try {
      // The ad, local and analysis parts share the inner try below. The push and game lookups sit
      // only inside the outer try, so a non-object "push" or "game" value skips everything that is
      // left in thirdParty.
      if (iCloudParamJSONObject.has("thirdParty")) {
        JSONObject thirdPartyObj = iCloudParamJSONObject.getJSONObject("thirdParty");
        try {
          if (thirdPartyObj.has("ad")) {
            JSONObject adObj = thirdPartyObj.getJSONObject("ad");
            if (adObj.has("admaster")) {
              JSONObject admasterObj = adObj.getJSONObject("admaster");
              if (admasterObj.has("launchInMainThread")) {
                int admasterLaunchInMainThread = admasterObj.getInt("launchInMainThread");

              }
              if (admasterObj.has("enable")) {
                int admasterEnable = admasterObj.getInt("enable");

              }
            }
          }
          if (thirdPartyObj.has("local")) {
            JSONObject localObj = thirdPartyObj.getJSONObject("local");
            if (localObj.has("so")) {
              JSONObject soObj = localObj.getJSONObject("so");
              if (soObj.has("launchInMainThread")) {
                int soLaunchInMainThread = soObj.getInt("launchInMainThread");

              }
            }
            if (localObj.has("jni")) {
              JSONObject jniObj = localObj.getJSONObject("jni");
              if (jniObj.has("launchInMainThread")) {
                int jniLaunchInMainThread = jniObj.getInt("launchInMainThread");

              }
            }
            if (localObj.has("emoji")) {
              JSONObject emojiObj = localObj.getJSONObject("emoji");
              if (emojiObj.has("launchInMainThread")) {
                int emojilaunchInMainThread = emojiObj.getInt("launchInMainThread");

              }
            }
          }
          if (thirdPartyObj.has("analysis")) {
            JSONObject analysisObj = thirdPartyObj.getJSONObject("analysis");
            try {
              if (analysisObj.has("eguan")) {
                JSONObject eguanObj = analysisObj.getJSONObject("eguan");
                if (eguanObj.has("enable")) {
                  int eguanEnable = eguanObj.getInt("enable");

                }
                if (eguanObj.has("launchInMainThread")) {
                  int eguanLaunchInMainThread = eguanObj.getInt("launchInMainThread");

                }
              }
              if (analysisObj.has("bugsnag")) {
                JSONObject bugsnagObj = analysisObj.getJSONObject("bugsnag");
                if (bugsnagObj.has("enable")) {
                  int bugsnagEnable = bugsnagObj.getInt("enable");

                }
                if (bugsnagObj.has("launchInMainThread")) {
                  int bugsnagLaunchInMainThread = bugsnagObj.getInt("launchInMainThread");

                }
              }
              if (analysisObj.has("talkingData")) {
                JSONObject talkingdataObj = analysisObj.getJSONObject("talkingData");
                if (talkingdataObj.has("launchInMainThread")) {
                  int talkingdataLaunchInMainThread = talkingdataObj.getInt("launchInMainThread");

                }
                if (talkingdataObj.has("enable")) {
                  int talkingdataEnable = talkingdataObj.getInt("enable");

                }
              }
              if (analysisObj.has("tingyun")) {
                JSONObject tingyunObj = analysisObj.getJSONObject("tingyun");
                if (tingyunObj.has("launchInMainThread")) {
                  int tingyunLaunchInMainThread = tingyunObj.getInt("launchInMainThread");

                }
                if (tingyunObj.has("enable")) {
                  int tingyunEnable = tingyunObj.getInt("enable");

                }
              }
              if (analysisObj.has("umeng")) {
                JSONObject umengObj = analysisObj.getJSONObject("umeng");
                if (umengObj.has("launchInMainThread")) {
                  int umengLaunchInMainThread = umengObj.getInt("launchInMainThread");

                }
                if (umengObj.has("enable")) {
                  int umengEnable = umengObj.getInt("enable");

                }
              }
              if (analysisObj.has("cobub")) {
                JSONObject cobubObj = analysisObj.getJSONObject("cobub");
                if (cobubObj.has("launchInMainThread")) {
                  int cobubLaunchInMainThread = cobubObj.getInt("launchInMainThread");

                }
                if (cobubObj.has("enable")) {
                  int cobubEnable = cobubObj.getInt("enable");

                }
              }
              if (analysisObj.has("irmonitor")) {
                JSONObject irmonitorObj = analysisObj.getJSONObject("irmonitor");
                if (irmonitorObj.has("launchInMainThread")) {
                  int irmonitorLaunchInMainThread = irmonitorObj.getInt("launchInMainThread");

                }
                if (irmonitorObj.has("enable")) {
                  int irmonitorEnable = irmonitorObj.getInt("enable");

                }
              }
            } catch (Exception e) {
              Logger.errorThrowable(e);
            }

            try {
              if (analysisObj.has("netWatchDog")) {
                JSONObject netWatchDogObj = analysisObj.getJSONObject("netWatchDog");
                if (netWatchDogObj.has("enable")) {
                  int netWatchDogEnable = netWatchDogObj.getInt("enable");

                }
              }
            } catch (Exception e) {
              Logger.errorThrowable(e);
            }

            try {
              if (analysisObj.has("rds")) {
                JSONObject rdsObject = analysisObj.getJSONObject("rds");
                if (rdsObject.has("enable")) {
                  int rdsEnable = rdsObject.getInt("enable");

                }

                if (rdsObject.has("maxCacheSize")) {
                  long maxCacheSize = rdsObject.getLong("maxCacheSize");
                }

                if (rdsObject.has("host")) {
                  String host = rdsObject.getString("host");
                }

                if (rdsObject.has("enableDiagnosis")) {
                  int enableDiagnosis = rdsObject.getInt("enableDiagnosis");
                }

                if (rdsObject.has("launchInMainThread")) {
                  int launchInMainThread = rdsObject.getInt("launchInMainThread");
                }
              }
            } catch (Exception e) {
              Logger.errorThrowable(e);
            }
          }
        } catch (Exception e) {
          Logger.errorThrowable(e);
        }
        // A "push" value that is not an object throws here into the outer catch, so the component
        // block, including the logz settings, and the game block are not read in that parse.
        if (thirdPartyObj.has("push")) {
          JSONObject pushObj = thirdPartyObj.getJSONObject("push");
          try {
            if (pushObj.has("xiaomi")) {
              JSONObject xiaomiObj = pushObj.getJSONObject("xiaomi");
              if (xiaomiObj.has("enable")) {
                int xiaomiEnable = xiaomiObj.getInt("enable");
              }
            }
          } catch (Exception e) {
            Logger.errorThrowable(e);
          }
          try {
            if (pushObj.has("huawei")) {
              JSONObject huaweiObj = pushObj.getJSONObject("huawei");
              if (huaweiObj.has("enable")) {
                int huaweiEnable = huaweiObj.getInt("enable");
              }
            }
          } catch (Exception e) {
            Logger.errorThrowable(e);
          }
        }
        // component
        try {
          if (thirdPartyObj.has("component")) {
            JSONObject componentObj = thirdPartyObj.getJSONObject("component");
            try {
              if (componentObj.has("rongCloud")) {
                JSONObject rongObj = componentObj.getJSONObject("rongCloud");
                if (rongObj.has("enable")) {
                  int rongEnable = rongObj.getInt("enable");

                }
                if (rongObj.has("launchInMainThread")) {
                  int rongLaunchInMainThread = rongObj.getInt("launchInMainThread");

                }
              }
            } catch (Exception e) {
              Logger.errorThrowable(e);
            }

            try {
              if (componentObj.has("x5")) {
                JSONObject x5Obj = componentObj.getJSONObject("x5");
                if (x5Obj.has("enable")) {
                  x5Enable = x5Obj.getInt("enable");
                }
                if (x5Obj.has("launchInMainThread")) {
                  int x5LaunchInMainThread = x5Obj.getInt("launchInMainThread");
                }
              }
            } catch (Exception e) {
              Logger.errorThrowable(e);
            }

            try {
              if (componentObj.has("bqmm")) {
                JSONObject bqmmObj = componentObj.getJSONObject("bqmm");
                if (bqmmObj.has("enable")) {
                  int bqmmEnable = bqmmObj.getInt("enable");
                }
                if (bqmmObj.has("launchInMainThread")) {
                  int bqmmLaunchInMainThread = bqmmObj.getInt("launchInMainThread");
                }
              }
            } catch (Exception e) {
              Logger.errorThrowable(e);
            }
            try {
              if (componentObj.has("iFly")) {
                JSONObject ifyObj = componentObj.getJSONObject("iFly");
                if (ifyObj.has("enable")) {
                  int ifyEnable = ifyObj.getInt("enable");
                }
              }
            } catch (Exception e) {
              Logger.errorThrowable(e);
            }

            // 日志配置
            try {
              // Only the level, fileSize, fileNum and crashUpload keys update fields; each one is
              // updated only when its key is present, so a partial logz object changes only those
              // entries.
              if (componentObj.has("logz")) {
                JSONObject logObj = componentObj.getJSONObject("logz");
                if (logObj.has("level")) {
                  logLevel = logObj.getString("level");
                }
                if (logObj.has("save")) {
                  int logOpen = logObj.getInt("save");
                }

                if (logObj.has("upload")) {
                  int logUpload = logObj.getInt("upload");
                }
                if (logObj.has("fileSize")) {
                  logFileSize = logObj.getInt("fileSize");
                }

                if (logObj.has("fileNum")) {
                  logFileNum = logObj.getInt("fileNum");
                }

                if (logObj.has("third")) {
                  int logThird = logObj.getInt("third");
                }

                if (logObj.has("crashUpload")) {
                  crashUploadFlag = logObj.getInt("crashUpload");
                }
              }
            } catch (Exception e) {
              Logger.errorThrowable(e);
            }
          }
        } catch (Exception e) {
          Logger.errorThrowable(e);
        }
        if (thirdPartyObj.has("game")) {
          JSONObject gameObj = thirdPartyObj.getJSONObject("game");
          if (gameObj.has("werewolf")) {
            JSONObject werewolfObj = gameObj.getJSONObject("werewolf");
            if (werewolfObj.has("enable")) {
              int werewolfEnable = werewolfObj.getInt("enable");
            }
          }
        }
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
    try {
      // clear() runs before the array is fetched. If "urlReplace" is not an array, the field keeps
      // its old list object, now empty, and any holder of the old list also sees it emptied.
      if (iCloudParamJSONObject.has("urlReplace")) {
        urlReplaceRules.clear();
        urlReplaceRules = new Gson().fromJson(iCloudParamJSONObject.getJSONArray("urlReplace").toString(),
            new TypeToken<List<Object>>() {
            }.getType());
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
    try {
      // jsBridgeJson is assigned before the special rules are rebuilt, so if parseSpecialUrls
      // throws partway through, the field already holds the new object while specialRules holds
      // only the entries added before the failure.
      if (iCloudParamJSONObject.has("JSBridge")) {
        jsBridgeJson = iCloudParamJSONObject.getJSONObject("JSBridge");
        parseSpecialUrls(jsBridgeJson);
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
    try {
      // webViewAppScheme changes only when webView.appScheme.android is present; otherwise the
      // previous scheme is kept.
      if (iCloudParamJSONObject.has("webView")) {
        JSONObject webviewJson = iCloudParamJSONObject.getJSONObject("webView");
        if (webviewJson.has("appScheme")) {
          JSONObject webviewAppSchemeJson = webviewJson.getJSONObject("appScheme");
          if (webviewAppSchemeJson.has("android")) {
            webViewAppScheme = webviewAppSchemeJson.getString("android");
            Logger.debug("webviewAppSchemeJson=%s", webViewAppScheme);
          }
        }
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }

    try {
      // A missing section or a missing "urls" key resets the list to null, but a "urls" value that
      // is not an array throws and leaves the previous list in place.
      if (iCloudParamJSONObject.has("appdnsHttp")) {
        JSONObject appdnsHttpJson = iCloudParamJSONObject.getJSONObject("appdnsHttp");
        if (appdnsHttpJson.has("urls")) {
          JSONArray urlsArray = appdnsHttpJson.getJSONArray("urls");
          appdnsUrls = new Gson().fromJson(urlsArray.toString(), new TypeToken<List<String>>() {
          }.getType());
        } else {
          appdnsUrls = null;
        }
      } else {
        appdnsUrls = null;
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }

    // homePageTab: defaultIndex
    try {
      if (iCloudParamJSONObject.has("homePageTab")) {
        JSONObject homePageTabObj = iCloudParamJSONObject.getJSONObject("homePageTab");
        if (homePageTabObj.has("defaultIndex")) {
          int defaultIndex = homePageTabObj.getInt("defaultIndex");
        }
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }

    long parseEndMillis = System.currentTimeMillis();
    Logger.debug("effectFromLocal time=%s", (parseEndMillis - parseStartMillis));

    // Elapsed parse time in milliseconds is logged just above for both the empty and the full
    // path.
    return true;
  }

  /**
   * 解析JSBridge配置中的special规则
   *
   * @param jsBridgeJson
   * @throws JSONException
   */
  public final void parseSpecialUrls(JSONObject jsBridgeJson) throws JSONException {
    // A null argument returns before the clear, so the existing rules stay in place; a non-null
    // object always replaces them.
    if (jsBridgeJson == null) {
      return;
    }
    // The map is cleared before it is refilled, so readers can briefly see it empty or only partly
    // filled.
    specialRules.clear();
    if (jsBridgeJson.has("global")) {
      JSONObject global = jsBridgeJson.getJSONObject("global");
      if (global != null) {
        String type = null, urlPattern = null;
        if (global.has("type")) {
          type = global.getString("type");
        }
        if (global.has("urlPattern")) {
          urlPattern = global.getString("urlPattern");
        }
        StringUtils.isEmptyString(type);
      }
    }
    if (jsBridgeJson.has("special")) {
      JSONArray specialRulesArray = jsBridgeJson.getJSONArray("special");
      if (specialRulesArray != null && specialRulesArray.length() > 0) {
        for (int i = 0, count = specialRulesArray.length(); i < count; i++) {
          // getJSONObject throws for an element that is not an object, which ends the whole loop
          // and leaves only the rules added so far.
          JSONObject item = specialRulesArray.getJSONObject(i);
          if (item == null) {
            continue;
          }
          String name = null, type = null, urlPattern = null;
          if (item.has("name")) {
            name = item.getString("name");
          }
          if (item.has("type")) {
            type = item.getString("type");
          }
          if (item.has("urlPattern")) {
            urlPattern = item.getString("urlPattern");
          }
          // An entry needs both a non-empty name and a non-empty type, while urlPattern may be
          // absent and passed as null.
          if (StringUtils.isEmptyString(name)) {
            continue;
          }
          if (StringUtils.isEmptyString(type)) {
            continue;
          }
          UrlRule rule = new UrlRule(type, urlPattern);
          // A repeated name overwrites the earlier rule. For
          // [{"name":"a","type":"t"},{"name":"","type":"t"},{"name":"a","type":"u","urlPattern":"p"}],
          // the map ends with one entry, "a", built from type "u" and pattern "p".
          specialRules.put(name, rule);
        }
      }
    }
  }

  /**
   * 保存并应用extendJson
   */
  public void saveExtendJson(String extendJson) {
    Logger.debug("method:saveAndEffectExtendJson extendJson=%s", extendJson);
    // Null or empty input is stored as "". commit() writes synchronously, so the value is on disk
    // before the asynchronous parse reads it back.
    prefs.edit().putString("extend_json", StringUtils.isNullOrEmpty(extendJson) ? "" : extendJson)
        .commit();
    // Reparses from the preferences rather than from the argument, so the saved string and the
    // in-memory state come from the same source.
    applyExtendJson();
  }

  /**
   * url规则
   */
  public static class UrlRule {

    public UrlRule(String type, String urlPattern) {
    }
  }

  /**
   * pageId替换规则
   *
   */
  public static class IdReplacement {

    public int oldId; // 需要替换的id
    public int newId; // 替换后的id

    /**
     * Plain holder for an integer pair; nothing validates the ids.
     */
    public IdReplacement(int oldId, int newId) {
      this.oldId = oldId;
      this.newId = newId;
    }

    @Override
    public String toString() {
      // Renders the pair as a JSON object, for example {"oldId":1,"newId":2}; if a put fails, the
      // error is logged and whatever was already added is returned.
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("oldId", this.oldId);
        jsonObject.put("newId", this.newId);
      } catch (JSONException e) {
        Logger.errorThrowable(e);
      }
      return jsonObject.toString();
    }
  }


}
