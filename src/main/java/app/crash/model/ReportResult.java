/*
 * Plain result holder with a success flag and a message.
 */
package app.crash.model;

public class ReportResult {

    public boolean success;
    public String message;
}
