/*
 * Mutable record of eight public string fields, with a getter, a setter and a toString over them.
 * Each field starts as a non-null placeholder, so a record nobody filled in still prints every
 * field; setters accept null, and toString then prints the word null.
 */
package com.dorvinia.cylavik.lzlogan.combine;

public class SimpleLogout {
    /**
     * Fields are public, so callers can skip the setters; toString cannot tell a placeholder from
     * a real value with the same text.
     */
    public String aver = "Unknow";
    public String bid = "Null";
    public String lv = "Null";
    public String msg = "Null";
    public String pid = "Null";
    public String sver = "Unknow";
    public String tag = "Null";
    public String uid = "Unknow";

    public String getAver() {
        return aver;
    }

    public String getBid() {
        return bid;
    }

    public String getLv() {
        return lv;
    }

    public String getMsg() {
        return msg;
    }

    public String getPid() {
        return pid;
    }

    public String getSver() {
        return sver;
    }

    public String getTag() {
        return tag;
    }

    public String getUid() {
        return uid;
    }

    public void setAver(String aver) {
        this.aver = aver;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSver(String sver) {
        this.sver = sver;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Output order differs from declaration order: uid, sver, aver, msg, tag, lv, pid, bid.
        // Values are quoted without escaping, and a fresh instance prints
        // SimpleLogout{uid='Unknow', sver='Unknow', aver='Unknow', msg='Null', and so on.
        StringBuilder builder = new StringBuilder("SimpleLogout{uid='");
        builder.append(this.uid);
        builder.append('\'');
        builder.append(", sver='");
        builder.append(this.sver);
        builder.append('\'');
        builder.append(", aver='");
        builder.append(this.aver);
        builder.append('\'');
        builder.append(", msg='");
        builder.append(this.msg);
        builder.append('\'');
        builder.append(", tag='");
        builder.append(this.tag);
        builder.append('\'');
        builder.append(", lv='");
        builder.append(this.lv);
        builder.append('\'');
        builder.append(", pid='");
        builder.append(this.pid);
        builder.append('\'');
        builder.append(", bid='");
        builder.append(this.bid);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
