// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.resourceutil;

/** Texts of the shop and package pages. */
public class ResourceKeys {
    public static class ButtonKeys {
        public static final String storeTitle = "Sticker Store";
        public static final String downloadText = "Download";
        public static final String downloadingText = "Downloading";
        public static final String downloadFinishedText = "Done";
        public static final String downloadedText = "Downloaded";
    }

    public static class Strings {
        public static final String packagesText = "My packages";
        public static final String emptyPackagesText = "No packages yet";
        public static final String deleteButtonText = "Delete";
        public static final String deletePackageText = "Delete this package?";
    }
}
