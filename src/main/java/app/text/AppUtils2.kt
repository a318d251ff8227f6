/*
 * Groups stateless static helpers. Most append their arguments to a StringBuilder, either a new
 * one or one the caller passes in, which is then changed in place. The rest log, show toasts,
 * merge protobuf messages, or build OkHttp requests and send them through HttpClient.request. No
 * method keeps state between calls, and TAG is the only constant. With string concatenation and
 * StringBuilder.append, a null argument is written as the text null.
 */
package app.text

import android.content.Context
import android.graphics.Canvas
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.wheel.adapter.ListWheelAdapter
import com.velmero.common.http.HttpClient
import com.velmero.common.ui.widget.wheelview.WheelView
import com.zentezo.im5.proto.Common
import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import java.util.Locale
import kotlin.jvm.internal.InlineMarker
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import org.json.JSONObject
import org.slf4j.event.SubstituteLoggingEvent
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.event.ApiResult

/**
 * Shared helpers for building strings and maps, logging, toasts and HTTP requests.
 */
object AppUtils2 {

    /**
     * Log tag for the Log.d and Log.e helpers that do not take a tag of their own.
     */
    private const val TAG = "AppUtils2"

    /**
     * Sends a body with one JSON field: key "uid" with value "42" gives {"uid":"42"}, while a null
     * value makes JSONObject.put drop the key, so the body becomes {}. requestBuilder must already
     * hold a URL, or build throws.
     */
    @JvmStatic
    fun <T> jsonFieldRequest(
        key: String,
        value: String?,
        valueName: String?,
        bodyFactory: RequestBody.Companion,
        mediaType: MediaType?,
        flags: Int,
        requestBuilder: Request.Builder,
        method: String,
        responseType: Class<T>
    ): Observable<ApiResult<T>> {
        val json = JSONObject()
        json.put(key, value)
        val body = json.toString()
        // body comes from toString and is not null, so this check passes; valueName would only
        // name the value in the thrown message.
        Intrinsics.checkExpressionValueIsNotNull(body, valueName)
        // OkHttp rejects a body for GET and HEAD with IllegalArgumentException, so method must be
        // one that allows a body, such as POST or PUT.
        requestBuilder.method(method, with(bodyFactory) { body.toRequestBody(mediaType) })
        return HttpClient.request(requestBuilder.build(), responseType)
    }

    /**
     * Same path as jsonFieldRequest, but sends body exactly as given, without building or checking
     * JSON.
     */
    @JvmStatic
    fun <T> jsonRequest(
        bodyFactory: RequestBody.Companion,
        body: String,
        mediaType: MediaType?,
        flags: Int,
        requestBuilder: Request.Builder,
        method: String,
        responseType: Class<T>
    ): Observable<ApiResult<T>> {
        requestBuilder.method(method, with(bodyFactory) { body.toRequestBody(mediaType) })
        return HttpClient.request(requestBuilder.build(), responseType)
    }

    @JvmStatic
    fun builderOfChar(value: Char): StringBuilder {
        return StringBuilder().append(value)
    }

    /**
     * Throws IllegalStateException when name is null, with text2 naming it in the message;
     * otherwise returns an empty builder that does not hold the view's text.
     */
    @JvmStatic
    fun newBuilderForView(name: TextView?, text2: String?): StringBuilder {
        Intrinsics.checkExpressionValueIsNotNull(name, text2)
        return StringBuilder()
    }

    @JvmStatic
    fun newBuilderWith(text2: String?): StringBuilder {
        return StringBuilder().append(text2)
    }

    /**
     * Example: ("id=", 7, ";") gives id=7;. The other builderOf and concatTo methods follow the
     * same left-to-right order.
     */
    @JvmStatic
    fun concatToBuilder(first: String?, number: Int, last: String?): StringBuilder {
        return StringBuilder().append(first).append(number).append(last)
    }

    @JvmStatic
    fun concatToBuilder(
        first: String?,
        number: Int,
        second: String?,
        secondNumber: Int,
        last: String?
    ): StringBuilder {
        return StringBuilder().append(first).append(number).append(second).append(secondNumber).append(last)
    }

    @JvmStatic
    fun builderOfStringLongString(first: String?, number: Long, last: String?): StringBuilder {
        return StringBuilder().append(first).append(number).append(last)
    }

    @JvmStatic
    fun builderOfTwoStrings(first: String?, second: String?): StringBuilder {
        return StringBuilder().append(first).append(second)
    }

    @JvmStatic
    fun builderOfThreeStrings(first: String?, second: String?, third: String?): StringBuilder {
        return StringBuilder().append(first).append(second).append(third)
    }

    @JvmStatic
    fun builderOfFiveStrings(
        first: String?,
        second: String?,
        third: String?,
        fourth: String?,
        fifth: String?
    ): StringBuilder {
        return StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth)
    }

    /**
     * Changes both builders passed in: first "a" with text "b" becomes "ab", second "s" becomes
     * "sab", and a fresh builder holding next is returned.
     */
    @JvmStatic
    fun appendToBoth(
        first: StringBuilder,
        text: String?,
        second: StringBuilder,
        next: String?
    ): StringBuilder {
        first.append(text)
        second.append(first.toString())
        return StringBuilder().append(next)
    }

    /**
     * Any list already stored under key is replaced; the returned list is the same instance the
     * map holds, so items added later show up in the map.
     */
    @JvmStatic
    fun putNewList(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map.put(key, list)
        return list
    }

    @JvmStatic
    fun putNewListInMap(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map.put(key, list)
        return list
    }

    /**
     * Keeps insertion order; if both keys are equal, secondValue overwrites the first and the map
     * has one entry.
     */
    @JvmStatic
    fun mapOfTwoPairs(
        firstKey: String?,
        firstValue: String?,
        secondKey: String?,
        secondValue: String?
    ): LinkedHashMap<Any?, Any?> {
        val map = LinkedHashMap<Any?, Any?>()
        map.put(firstKey, firstValue)
        map.put(secondKey, secondValue)
        return map
    }

    @JvmStatic
    fun buildUrlRequest(
        builder: StringBuilder,
        first: String?,
        second: String?,
        third: String?,
        requestBuilder: Request.Builder
    ): Request? {
        // Mutates the caller's builder. Its full text, not only the three appended parts, goes to
        // requestBuilder.url.
        builder.append(first)
        builder.append(second)
        builder.append(third)
        // url throws IllegalArgumentException when the text is not a valid http or https URL,
        // before get and build run.
        requestBuilder.url(builder.toString())
        requestBuilder.get()
        return requestBuilder.build()
    }

    @JvmStatic
    fun createWithClockRead(): SubstituteLoggingEvent {
        val instance = SubstituteLoggingEvent()
        // The current time is read but its value is not used.
        System.currentTimeMillis()
        return instance
    }

    @JvmStatic
    fun restoreCanvasInFinally(startMarker: Int, canvas: Canvas, saveCount: Int, endMarker: Int) {
        InlineMarker.finallyStart(startMarker)
        // Rolls the canvas state back to saveCount, dropping every save made after it.
        canvas.restoreToCount(saveCount)
        InlineMarker.finallyEnd(endMarker)
    }

    /**
     * The !! throws if the response's context has no Job, and the cast throws if that Job is not a
     * CompletableJob; complete marks it finished.
     */
    @JvmStatic
    fun completeResponseInFinally(startMarker: Int, response: HttpResponse, endMarker: Int) {
        InlineMarker.finallyStart(startMarker)
        (response.coroutineContext[Job]!! as CompletableJob).complete()
        InlineMarker.finallyEnd(endMarker)
    }

    /**
     * toast is a string resource id and text1 the duration, such as Toast.LENGTH_SHORT; text2,
     * text3 and text4 are the gravity and the x and y offsets.
     */
    @JvmStatic
    fun showToast(
        context: Context,
        toast: Int,
        text1: Int,
        text2: Int,
        text3: Int,
        text4: Int
    ) {
        Toast.makeText(
            context,
            toast,
            text1
        ).apply {
            setGravity(text2, text3, text4)
            show()
        }
    }

    /**
     * Only wraps builder and client; no request is sent until the statement is executed.
     */
    @JvmStatic
    fun createStatement(
        builder: HttpRequestBuilder,
        client: io.ktor.client.HttpClient,
        marker: Int,
        typeName: String?
    ): HttpStatement {
        val statement = HttpStatement(builder, client)
        Intrinsics.reifiedOperationMarker(marker, typeName)
        return statement
    }

    /**
     * Same as showToast, but with literal text; text2 is the duration and text3 to text5 are the
     * gravity and offsets.
     */
    @JvmStatic
    fun showToastText(
        context: Context,
        text1: String?,
        text2: Int,
        text3: Int,
        text4: Int,
        text5: Int
    ) {
        Toast.makeText(
            context,
            text1,
            text2
        ).apply {
            setGravity(text3, text4, text5)
            show()
        }
    }

    @JvmStatic
    fun appendClassName(type: Class<*>, builder: StringBuilder, suffix: String?) {
        builder.append(type.name)
        builder.append(suffix)
    }

    /**
     * Appends toString, which holds the class name and the message, and logs at debug level;
     * logError instead appends only the message, which may be the text null.
     */
    @JvmStatic
    fun logException(error: Exception, builder: StringBuilder) {
        builder.append(error.toString())
        Log.d(TAG, builder.toString())
    }

    @JvmStatic
    fun logError(error: Exception, builder: StringBuilder, tag: String?) {
        builder.append(error.message)
        Log.e(tag, builder.toString())
    }

    @JvmStatic
    fun logDebugError(error: Exception, builder: StringBuilder, tag: String?) {
        builder.append(error.message)
        Log.e(tag, builder.toString())
    }

    @JvmStatic
    fun appendToLog(first: String?, second: String?, log: org.slf4j.Logger) {
        log.debug(first + second)
    }

    /**
     * Maps value from a range starting at origin: value 5, origin 2, scale 3 and offset 1 give (5
     * - 2) * 3 + 1 = 10.
     */
    @JvmStatic
    fun scaleAndShift(value: Float, origin: Float, scale: Float, offset: Float): Float {
        return (value - origin) * scale + offset
    }

    /**
     * The throwable is added through its toString, so a null error logs message followed by null,
     * and no stack trace is written.
     */
    @JvmStatic
    fun reportError(message: String?, error: Throwable?) {
        Log.e(TAG, message + error)
    }

    /**
     * Starts from a copy of head and merges other into it: singular fields set in other replace
     * those in head, repeated fields are appended, and buildPartial skips the required-field
     * check.
     */
    @JvmStatic
    fun mergeHeads(head: Common.Head, other: Common.Head): Common.Head {
        return Common.Head.newBuilder(head).mergeFrom(other).buildPartial()
    }

    @JvmStatic
    fun logBoolean(prefix: String?, flag: Boolean, tag: String) {
        Log.e(tag, prefix + flag)
    }

    @JvmStatic
    fun concatIntAndStrings(number: Int, first: String?, second: String?): String {
        return number.toString() + first + second
    }

    @JvmStatic
    fun appendIntStringIntString(
        builder: StringBuilder,
        number: Int,
        first: String?,
        secondNumber: Int,
        second: String?
    ) {
        builder.append(number)
        builder.append(first)
        builder.append(secondNumber)
        builder.append(second)
    }

    /**
     * Also appends to text2 itself, so the caller's builder holds the label after the call.
     */
    @JvmStatic
    fun exceptionLabel(recyclerView: RecyclerView, text2: StringBuilder): String {
        // Same text as RecyclerView's own exception label, built from its public getters.
        return text2.append(" ").append(recyclerView.toString())
            .append(", adapter:").append(recyclerView.adapter)
            .append(", layout:").append(recyclerView.layoutManager)
            .append(", context:").append(recyclerView.context).toString()
    }

    @JvmStatic
    fun appendStringCharString(builder: StringBuilder, first: String?, separator: Char, second: String?) {
        builder.append(first)
        builder.append(separator)
        builder.append(second)
    }

    /**
     * error.message can be null, which appends the text null.
     */
    @JvmStatic
    fun exceptionMessage(error: Exception, builder: StringBuilder): String {
        builder.append(error.message)
        return builder.toString()
    }

    @JvmStatic
    fun concatStringInt(text: String?, number: Int): String {
        return text + number
    }

    @JvmStatic
    fun appendAndLog(builder: StringBuilder, first: String?, second: String?) {
        builder.append(first)
        builder.append(second)
        Log.d(TAG, builder.toString())
    }

    @JvmStatic
    fun concatStringIntString(start: String, number: Int, end: String?): String {
        return StringBuilder(start).append(number).append(end).toString()
    }

    @JvmStatic
    fun appendStringsIntString(
        builder: StringBuilder,
        first: String?,
        second: String?,
        number: Int,
        last: String?
    ) {
        builder.append(first)
        builder.append(second)
        builder.append(number)
        builder.append(last)
    }

    @JvmStatic
    fun joinStringIntString(first: String?, number: Int, last: String?): String {
        return first + number + last
    }

    @JvmStatic
    fun appendFour(
        builder: StringBuilder,
        first: String?,
        second: String?,
        third: String?,
        fourth: String?
    ) {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
    }

    @JvmStatic
    fun concatStrIntStrInt(first: String?, number: Int, second: String?, secondNumber: Int): String {
        return first + number + second + secondNumber
    }

    @JvmStatic
    fun appendThrowableAndLog(builder: StringBuilder, first: String?, second: String?, error: Throwable) {
        builder.append(first)
        builder.append(second)
        builder.append(error.toString())
        Log.d(TAG, builder.toString())
    }

    @JvmStatic
    fun concatFiveMixed(
        first: String?,
        number: Int,
        second: String?,
        secondNumber: Int,
        last: String?
    ): String {
        return first + number + second + secondNumber + last
    }

    /**
     * Sets only the URL; the method, the body and build are left to the caller.
     */
    @JvmStatic
    fun appendUrl(
        builder: StringBuilder,
        first: String?,
        second: String?,
        requestBuilder: Request.Builder
    ) {
        builder.append(first)
        builder.append(second)
        requestBuilder.url(builder.toString())
    }

    @JvmStatic
    fun concatStringLong(text: String?, number: Long): String {
        return text + number
    }

    @JvmStatic
    fun appendAndLogThrowable(error: Throwable, builder: StringBuilder) {
        builder.append(error.toString())
        Log.d(TAG, builder.toString())
    }

    @JvmStatic
    fun concatFragment(start: String?, fragment: Fragment?, end: String?): String {
        return start + fragment + end
    }

    @JvmStatic
    fun setWheelAdapter(items: List<Any?>, view: WheelView) {
        view.setAdapter(ListWheelAdapter(items))
    }

    @JvmStatic
    fun mergeResults(result: Common.Result, other: Common.Result): Common.Result {
        return Common.Result.newBuilder(result).mergeFrom(other).buildPartial()
    }

    /**
     * Copies source[sourceKey] into target under targetKey, storing null if the key is absent; the
     * info log prints message with logged, not with either map that was changed.
     */
    @JvmStatic
    fun putAndLogMap(
        source: LinkedHashMap<Any?, Any?>,
        sourceKey: String,
        target: LinkedHashMap<Any?, Any?>,
        targetKey: String?,
        message: String?,
        logged: LinkedHashMap<Any?, Any?>?,
        tag: String?
    ) {
        target.put(targetKey, source[sourceKey])
        Log.i(tag, message + logged)
    }

    @JvmStatic
    fun concatObject(text: String?, value: Any?): String {
        return text + value
    }

    /**
     * Logs through slf4j with the stack trace first, then posts the event with only the message,
     * which can be null.
     */
    @JvmStatic
    fun logAndReport(
        logger: org.slf4j.Logger,
        message: String,
        error: Exception,
        stat: ITRDStatUtils,
        event: String
    ) {
        logger.error(message, error)
        stat.postEventError(event, error.message)
    }

    @JvmStatic
    fun concatStrings(first: String?, second: String?): String {
        return first + second
    }

    /**
     * A null kClass never equals type.kotlin, so it gives false.
     */
    @JvmStatic
    fun isKotlinClass(type: Class<*>, kClass: KClass<*>?, marker: Int): Boolean {
        val equal = kClass == type.kotlin
        InlineMarker.mark(marker)
        return equal
    }

    @JvmStatic
    fun concatStrings3(first: String?, second: String?, third: String?): String {
        return first + second + third
    }

    /**
     * Appends number to the caller's builder as the last part of the URL, so a base ending in
     * /item/ with 12 ends in /item/12, then sends it as a GET.
     */
    @JvmStatic
    fun <T> buildAndSend(
        builder: StringBuilder,
        number: Int,
        requestBuilder: Request.Builder,
        responseType: Class<T>
    ): Observable<ApiResult<T>> {
        builder.append(number)
        requestBuilder.url(builder.toString())
        requestBuilder.get()
        return HttpClient.request(requestBuilder.build(), responseType)
    }

    @JvmStatic
    fun concatStrings4(first: String?, second: String?, third: String?, fourth: String?): String {
        return first + second + third + fourth
    }

    /**
     * Trims control and space characters from the default locale's language code and compares
     * exactly, so "en" matches but "EN" or "en-US" does not.
     */
    @JvmStatic
    fun isLanguage(language: String?): Boolean {
        return Locale.getDefault().language.trim { it <= ' ' } == language
    }

    @JvmStatic
    fun concatStrings5(
        first: String?,
        second: String?,
        third: String?,
        fourth: String?,
        fifth: String?
    ): String {
        return first + second + third + fourth + fifth
    }

    /**
     * Returns the builder's whole text, including what it held before, and leaves the builder
     * changed; the appendIntStr, appendLongStr and appendTwo style helpers below do the same.
     */
    @JvmStatic
    fun appendIntChar(builder: StringBuilder, number: Int, suffix: Char): String {
        builder.append(number)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside the sequence; otherwise returns
     * whatever transform gives for that char.
     */
    @JvmStatic
    fun charAtMapped(sequence: CharSequence, index: Int, transform: Function1<Char, Any?>): Any? {
        return transform.invoke(sequence[index])
    }

    @JvmStatic
    fun appendIntStr(builder: StringBuilder, number: Int, suffix: String?): String {
        builder.append(number)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendLongStr(builder: StringBuilder, number: Long, suffix: String?): String {
        builder.append(number)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendStringTwoChars(builder: StringBuilder, text: String?, first: Char, second: Char): String {
        builder.append(text)
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    fun appendTwo(builder: StringBuilder, first: String?, second: String?): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    fun appendThree(builder: StringBuilder, first: String?, second: String?, third: String?): String {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        return builder.toString()
    }

}
