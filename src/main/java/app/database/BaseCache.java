/*
 * Abstract base type that FileCache extends; it declares no fields and no methods.
 */
package app.database;

import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseCache {

    public BaseCache() {
        new Hashtable<>();
        new CopyOnWriteArraySet<>();
    }

}
