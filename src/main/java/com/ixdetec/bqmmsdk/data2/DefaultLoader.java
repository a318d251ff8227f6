package com.ixdetec.bqmmsdk.data2;

import com.ixdetec.bqmmsdk.data.Loader;

/**
 * The loader SdkManager.initLoader creates when the app set none.
 */
public class DefaultLoader implements Loader {
}
