/*
 * Grid layout settings that read columns, rows and page size from DisplayHolder on every call, so
 * they follow what DisplayHolder currently holds. StoreManager.init initializes DisplayHolder
 * before it installs this config.
 */
package com.valnezo.store;

import com.valnezo.sdk.visible.config.GridConfig;
import com.valnezo.store.data.DisplayHolder;

public final class StoreDisplayConfig implements GridConfig {
    @Override
    public int getColumnCount() {
        return DisplayHolder.get().columns;
    }

    @Override
    public int getRowCount() {
        return DisplayHolder.get().rows;
    }

    @Override
    public int getPageSize() {
        return DisplayHolder.get().pageSize;
    }
}
