/*
 * Wraps a lazily created singleton around a private SharedPreferences file. init must be given a
 * non-null context before get or put do anything: until then, get returns the default and put
 * drops the value. The storage type is picked from the runtime class of the default or the value.
 * Integer, Float, Boolean and String use the native calls. Any other object is Java-serialized,
 * its bytes mapped one-to-one to ISO-8859-1 characters, and the result URL-encoded into a string;
 * reading reverses these steps.
 */
package app.push.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.download.CoroutineUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SharedPrefsStore {
    public static SharedPrefsStore instance;
    public SharedPreferences prefs;

    /**
     * The second null test inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static SharedPrefsStore getInstance() {
        if (null == instance) {
            synchronized (SharedPrefsStore.class) {
                if (null == instance) {
                    instance =  new SharedPrefsStore();
                }
            }
        }

        return instance;
    }

    /**
     * A null context leaves prefs unchanged, so a later call with a real context still works;
     * calling init again replaces prefs.
     */
    public void init(Context context) {

        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences("lizhi_push_key_db", Context.MODE_PRIVATE);
    }

    /**
     * The caller must pass a default of the stored type. For example, asking for a String stored
     * under an int key makes SharedPreferences throw a ClassCastException, which is caught below
     * and the default is returned.
     */
    public <T> T get(String key, T defaultValue) {
        if (prefs == null) {
            CoroutineUtils.logError("key == null || sharedPreferences == null");
            return defaultValue;
        }
        T res = null;
        try {
            // A null default matches no branch, so nothing is read and the method returns null.
            if (defaultValue != null) {

                if (defaultValue instanceof Integer) {
                    res = (T) (Integer) prefs.getInt(key, (Integer) defaultValue);

                } else if (defaultValue instanceof Float) {
                    res = (T) (Float) prefs.getFloat(key, (Float) defaultValue);

                } else if (defaultValue instanceof Boolean) {
                    res = (T) (Boolean) prefs.getBoolean(key, (Boolean) defaultValue);

                } else if (defaultValue instanceof String) {
                    res = (T) prefs.getString(key, (String) defaultValue);

                } else {
                    // Other values are kept as URL-encoded Java serialization.
                    String data = prefs.getString(key, null);
                    // A missing key returns the default rather than null.
                    if (data == null) {
                        return defaultValue;
                    }
                    try {
                        data = URLDecoder.decode(data, "UTF-8");
                        // ISO-8859-1 turns each character back into exactly one byte, undoing the
                        // mapping used by put.
                        ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes("ISO-8859-1"));
                        ObjectInputStream ois = new ObjectInputStream(bais);
                        res = (T) ois.readObject();
                        ois.close();
                        bais.close();
                    } catch (Exception e) {
                        // Unlike the other failure paths, a failed decode or deserialization
                        // returns null, not the default.
                        CoroutineUtils.logException(e);
                        res = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }

        return res;
    }

    /**
     * A null value is ignored, so put cannot remove a key. Types not listed go through
     * serialization; for example, put(k, 5L) stores an encoded serialized Long, which get(k, 0L)
     * reads back as 5L.
     */
    public <T> void put(String key, T value) {
        if (prefs == null) {
            CoroutineUtils.logError("key == null || sharedPreferences == null");
            return;
        }
        if (value != null) {
            try {
                SharedPreferences.Editor editor = null;
                if (value instanceof Integer) {
                    editor = prefs.edit().putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor = prefs.edit().putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    editor = prefs.edit().putFloat(key, (Float) value);
                } else if (value instanceof String) {
                    editor = prefs.edit().putString(key, (String) value);
                } else {
                    String data = "";
                    editor = prefs.edit();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ObjectOutputStream oos;
                    try {
                        oos = new ObjectOutputStream(baos);
                        oos.writeObject(value);
                        // Each byte becomes one character from 0 to 255, so the binary stream
                        // survives as a String, and URL-encoding then turns it into plain text.
                        data = new String(baos.toString("ISO-8859-1"));
                        data = URLEncoder.encode(data, "UTF-8");
                        oos.close();
                        baos.close();
                    } catch (IOException e) {
                        CoroutineUtils.logException(e);
                        // A failed write stores an empty string under the key; reading it back
                        // fails to deserialize and get returns null.
                        data = "";
                    }
                    editor.putString(key, data);
                }
                // apply updates the in-memory values at once and writes to disk in the background,
                // so put does not wait for storage.
                editor.apply();
            } catch (Exception e) {
                // Any other failure is logged and nothing is stored; the previous value under the
                // key stays.
                CoroutineUtils.logException(e);
            }
        }
    }


}
