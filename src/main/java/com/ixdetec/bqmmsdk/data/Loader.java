package com.ixdetec.bqmmsdk.data;

/**
 * The emoji loader SdkManager keeps once an edit view is bound. Nothing is asked of it yet.
 */
public interface Loader {
}
