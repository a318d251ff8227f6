// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.visible.config;

public class DTStoreDefaultCollectionManagerConfigProvider implements DTStoreCollectionManagerConfigProvider {
}
