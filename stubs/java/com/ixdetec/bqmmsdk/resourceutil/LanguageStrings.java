// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.resourceutil;

/** Texts of the store pages in the current language. */
public class LanguageStrings {
    public static LanguageStrings current = new LanguageStrings();

    public String titlePackageSetting = "My stickers";
    public String titleServiceDeclaration = "Service terms";
    public String sortText = "Sort";
    public String finishText = "Done";
    public String downloadingText = "Downloading";
    public String downloadCompleteText = "Download complete";
    public String downloadedText = "Downloaded";
}
