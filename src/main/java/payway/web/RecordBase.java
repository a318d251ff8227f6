/*
 * Abstract base that holds only a public lastUpdated timestamp for subclasses.
 */
package payway.web;

public abstract class RecordBase {
    public long lastUpdated;
}
