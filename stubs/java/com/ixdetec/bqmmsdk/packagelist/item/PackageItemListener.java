// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.packagelist.item;

/** Told when a package row of a list is tapped or its download button is. */
public interface PackageItemListener {
    void onDownloadClick(String pkgId, String pkgName, int index, int count);

    void onItemClick(String pkgId, String pkgName, int index, int count);
}
