package com.ixdetec.sop.api.models.open.forms;

/**
 * An analytics event row kept in the local store until it is sent.
 */
public class BQMMEvent {

    private int id;
    private String open_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }
}
