/*
 * Holds a list of intimacy entries; the constructor stores the given list itself, not a copy.
 */
package app.message.model;

import com.velmero.im.entity.IntimacyData;

import java.util.List;

public final class IntimacyListHolder {

    public final List<IntimacyData> intimacyData;

    public IntimacyListHolder(List<IntimacyData> intimacyData) {
        this.intimacyData = intimacyData;
    }
}
