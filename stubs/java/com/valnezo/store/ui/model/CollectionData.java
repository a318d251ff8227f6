// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.model;

/** The collection page's content: a CollectionState while loading or failed, else a CollectionItem[]. */
public class CollectionData {
    public enum CollectionState {
        INITIALIZING, FAILED
    }

    public Object data = CollectionState.INITIALIZING;
}
