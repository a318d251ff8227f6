// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.data.remote.model;

import com.valnezo.base.ad.model.AdInfo;

/** One search suggestion: a sticker (types 0, 1, 3) or an ad (type 2). */
public class AssociationItem {
    public int type;
    public String id;
    public String text;
    public String thumbUrl;
    public String mainUrl;
    public String fileType;
    public int width;
    public int height;
    public String packageId;
    public String fileSize;
    public String animated;
    public String metadata;
    public AdInfo ad;
}
