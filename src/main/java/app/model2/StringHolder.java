/*
 * Mutable box for one String, null until assigned.
 */
package app.model2;

public class StringHolder {
    public String value;
}
