/*
 * Loads a serialized Map<Integer, Object> from a file once, at construction, and answers lookups
 * by integer key from that in-memory copy. Callers reach the copy through the Store interface,
 * which FileStore implements.
 */
package app.database.cache;

import app.database.BaseCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileCache extends BaseCache {

    public Store store;

    public FileCache(String fileAddr) {
        this.store = new FileStore(fileAddr);
    }

    public interface Store {

        <T> T getValue(int key);

    }

    public static class FileStore implements Store {

        public Map<Integer, Object> data = new ConcurrentHashMap<>();

        public FileStore(String fileAddr) {
            File file = new File(fileAddr);
            // A missing or empty file leaves the map empty.
            if (file.exists() && file.length() != 0) {
                try (FileInputStream fis = new FileInputStream(file);
                     ObjectInputStream is = new ObjectInputStream(fis)) {
                    Map<Integer,Object> map = (Map<Integer, Object>) is.readObject();
                    data.putAll(map);
                            is.close();
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Unchecked cast: asking for the wrong T fails with ClassCastException at the caller, and
         * an absent key gives null.
         */
        @Override
        public <T> T getValue(int key) {
            return (T) data.get(key);
        }
    }
}
