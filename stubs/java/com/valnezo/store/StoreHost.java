// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store;

/** The store client that asked for an access token. The store's sign-in is not rebuilt. */
public class StoreHost {
}
