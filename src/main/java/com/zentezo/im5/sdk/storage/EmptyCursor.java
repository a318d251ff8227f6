package com.zentezo.im5.sdk.storage;

import android.database.MatrixCursor;

/**
 * The cursor a query returns while its database is closed: no columns, no rows.
 */
public class EmptyCursor extends MatrixCursor {

    public EmptyCursor() {
        super(new String[0]);
    }
}
