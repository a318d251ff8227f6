/*
 * Polls the server every 30 seconds for intimacy data about a list of user ids and hands each
 * response to IntimacyDataConsumer.instance on the main thread. startPolling stores the ids and
 * starts the timer only once. On each tick IntimacyInfoLoader reads the current ids, posts them,
 * and keeps the in-flight request in dataSubject until it ends. stopPolling cancels the timer.
 */
package app.im

import app.log.Logger
import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import com.velmero.im.entity.IntimacyData
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers

object IntimacyManager {
  val dataSubject = CompositeDisposable()
  var subscription: Disposable? = null
  var userIds: List<String> = emptyList()

  /**
   * The ids are replaced before the guards, so calling this while a poll runs changes the ids sent
   * on the next tick. An empty list starts nothing, but it does not stop a poll that is already
   * running.
   */
  fun startPolling(ids: List<String>) {
    userIds = ids
    if (userIds.isEmpty()) {
      return
    }
    if (subscription != null) {
      return
    }
    // An initial delay of 0 makes the first request fire at once.
    subscription = Flowable.interval(0L, 30L, TimeUnit.SECONDS)
      .subscribeOn(Schedulers.newThread())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(IntimacyInfoLoader)
  }

  fun stopPolling() {
    Logger.get("IntimacyInfoExecutor").info("亲密度轮询stop")
    subscription?.dispose()
    subscription = null
  }

  object IntimacyInfoLoader : Consumer<Long> {
    override fun accept(t: Long) {
      Logger.get("IntimacyInfoExecutor").info("亲密度轮询start")
      var request: Disposable? = null
      // The body is a JSON object such as {"userIds":["a","b"]}, built from the ids current at
      // this tick.
      request = HttpClient.request(Request.Builder().apply {
        url("${ServerHosts.playHost}/intimacy/infos")
        post(JSONObject().apply {
          put("userIds", JSONArray().apply {
            userIds.forEach {
              put(it)
            }
          })
        }.toString().toRequestBody())
      }.build(), Array<IntimacyData>::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { request?.let { dataSubject.delete(it) } }
        .subscribe(IntimacyDataConsumer.instance)
      // If the request ends synchronously, doFinally runs while request is still null and removes
      // nothing, so the disposed check keeps a finished request out of dataSubject.
      // CompositeDisposable.delete removes an entry without disposing it.
      request?.let { if (!it.isDisposed) dataSubject.add(it) }
    }
  }
}
