// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.model;

import com.valnezo.store.model.api.collection.CollectionEntry;

/** One cell of the collection page: a collected emoji or GIF, a placeholder, or the settings cell. */
public class CollectionItem {
    public CollectionEntry emoji;
    public boolean placeholder;
    public boolean settings;
}
