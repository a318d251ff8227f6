/*
 * Holds one FileCache, built from the given file path at construction.
 */
package app.database.cache;

public class CacheFacade {

    public FileCache store;

    public CacheFacade(String fileAddr) {
        this.store = new FileCache(fileAddr);
    }
}
