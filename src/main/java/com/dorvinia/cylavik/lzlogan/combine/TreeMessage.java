/*
 * Mutable carrier for the arguments of one logging call. Each constructor stores logType and tag,
 * plus only the fields for its own argument shape, and leaves the others null, so a reader can
 * tell which constructor built it by which fields are set. No constructor sets j; only setJ does.
 * toString prints every field except logType.
 */
package com.dorvinia.cylavik.lzlogan.combine;

import java.util.Arrays;

public class TreeMessage {
    public Object[] args;
    public String x;
    public String j;
    public int logType;
    public String message;
    public Object o;
    public String tag;
    public Throwable t;

    /**
     * Overloads are chosen by compile-time type, so a String or Throwable passed as Object lands
     * in o, not in x or t.
     */
    public TreeMessage(int logType, Object o, String tag) {
        this.logType = logType;
        this.o = o;
        this.tag = tag;
    }

    /**
     * Sets no payload, so every field other than logType and tag stays null.
     */
    public TreeMessage(int logType, String tag) {
        this.logType = logType;
        this.tag = tag;
    }

    /**
     * A single String goes to x, not message. A bare null as the second argument does not compile:
     * this constructor, the Object one and the Throwable one all match, and none is most specific.
     */
    public TreeMessage(int logType, String x, String tag) {
        this.logType = logType;
        this.x = x;
        this.tag = tag;
    }

    /**
     * The array is stored as given, so later changes to the caller's array show in getArgs and
     * toString.
     */
    public TreeMessage(int logType, String message, Object[] args, String tag) {
        this.logType = logType;
        this.message = message;
        this.args = args;
        this.tag = tag;
    }

    public TreeMessage(int logType, Throwable t, String tag) {
        this.t = t;
        this.logType = logType;
        this.tag = tag;
    }

    public TreeMessage(int logType, Throwable t, String message, Object[] args, String tag) {
        this.logType = logType;
        this.t = t;
        this.message = message;
        this.args = args;
        this.tag = tag;
    }

    public Object[] getArgs() {
        return this.args;
    }

    public String getJ() {
        return this.j;
    }

    public int getLogType() {
        return this.logType;
    }

    public String getMessage() {
        return this.message;
    }

    public Object getO() {
        return this.o;
    }

    public Throwable getT() {
        return this.t;
    }

    public String getTag() {
        return this.tag;
    }

    public String getX() {
        return this.x;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setJ(String j) {
        this.j = j;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setO(Object o) {
        this.o = o;
    }

    public void setT(Throwable t) {
        this.t = t;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setX(String x) {
        this.x = x;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("TreeMessage{x='");
        stringBuilder.append(this.x);
        stringBuilder.append('\'');
        stringBuilder.append(", j='");
        stringBuilder.append(this.j);
        stringBuilder.append('\'');
        stringBuilder.append(", o=");
        stringBuilder.append(this.o);
        stringBuilder.append(", t=");
        stringBuilder.append(this.t);
        stringBuilder.append(", message='");
        stringBuilder.append(this.message);
        stringBuilder.append('\'');
        stringBuilder.append(", args=");
        // Arrays.toString prints null for a null args array.
        stringBuilder.append(Arrays.toString(this.args));
        stringBuilder.append(", tag='");
        stringBuilder.append(this.tag);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
