/*
 * Column names of logan_up, in the order the table creates them.
 */
package upload.db.column;

public class UploadColumns {
    public static final String[] columns = new String[]{
            "_id",
            "name",
            "path",
            "retry",
            "status"
    };
}
