package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.sp.BooleanGetHandler;
import app.sp.FloatGetHandler;
import app.sp.IntGetHandler;
import app.sp.LongGetHandler;
import app.sp.MmkvContainsHandler;
import app.sp.SpEditorBatchHandler;
import app.sp.StringGetHandler;
import app.sp.StringSetGetHandler;

/**
 * Serves the stores that ProviderSharedPreferences reads and writes from other processes. Each
 * call names a method (getString, getInt, ..., contains, editor), the store name as arg and its
 * extras; the handler registered for the method answers it.
 */
public class SharedPreferencesProvider extends ContentProvider {

    public static final String AUTHORITY_SUFFIX = ".sp_provider";

    public static final Uri contentUri = Uri.parse("content://com.talletra" + AUTHORITY_SUFFIX);

    public interface CallHandler {
        Bundle handle(String name, Bundle extra);
    }

    private static final Map<String, CallHandler> handlers = new HashMap<>();

    static {
        handlers.put("getString", new StringGetHandler());
        handlers.put("getStringSet", new StringSetGetHandler());
        handlers.put("getInt", new IntGetHandler());
        handlers.put("getLong", new LongGetHandler());
        handlers.put("getFloat", new FloatGetHandler());
        handlers.put("getBoolean", new BooleanGetHandler());
        handlers.put("contains", new MmkvContainsHandler());
        handlers.put("editor", new SpEditorBatchHandler());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        CallHandler handler = handlers.get(method);
        if (handler == null) {
            return super.call(method, arg, extras);
        }
        return handler.handle(arg, extras == null ? new Bundle() : extras);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
