/*
 * Maps store network models (banners, categories, packages, emoji items) onto the SDK's bean
 * classes by copying fields one by one. Banners and categories convert their package lists through
 * toEmojiPackages, and each package converts its emoji list through toEmojis, so a single call
 * converts a whole tree. The list helpers return null for a null input list instead of an empty
 * list, except toPackageCategories, which requires a non-null list. The chat-icon flag decides
 * whether a package gets a local chat-icon path and is marked as downloaded.
 */
package com.ixdetec.bqmmsdk.data2;

import android.content.Context;

import com.valnezo.store.net.model.BannerItem;
import com.valnezo.store.net.model.CategoryItem;
import com.valnezo.store.net.model.EmojiItem;
import com.valnezo.store.net.model.PackageItem;
import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.AdBannerInfoBean;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class StoreBeanConverter {

    /**
     * Banner packages go through the two-argument overload, so they are always converted with
     * needChatIcon true.
     */
    public static AdBannerInfoBean toAdBannerInfo(Context context, BannerItem banner) {
        AdBannerInfoBean result = new AdBannerInfoBean();
        result.setGuid(banner.getGuid());
        result.setBannerName(banner.getBannerName());
        result.setCodeField(banner.getCodeField());
        result.setCreatetime(banner.getCreatetime());
        result.setUpdatetime(banner.getUpdatetime());
        result.setActive(banner.getActive());
        result.setEmojiPackages(toEmojiPackages(context, banner.getEmojiPackages()));
        return result;
    }

    public static Emoji toEmoji(EmojiItem emojiItem) {
        Emoji result = new Emoji();
        result.setGuid(emojiItem.getGuid());
        result.setEmoCode(emojiItem.getEmoCode());
        // emoText is trimmed, so a null emoText from the store item throws here.
        result.setEmoText(emojiItem.getEmoText().trim());
        result.setMainImage(emojiItem.getMainImage());
        result.setThumbail(emojiItem.getThumbail());
        // packageId is copied only when present, leaving the Emoji's own default in place
        // otherwise.
        if (emojiItem.getPackageId() != null) {
            result.setPackageId(emojiItem.getPackageId());
        }
        result.setIsEmoji(emojiItem.getIsEmoji());
        return result;
    }

    /**
     * needChatIcon sets both the local chat-icon path and the ishaddown flag. Every converted
     * package is marked as a default package with "1", whatever the input says.
     */
    public static EmojiPackage toEmojiPackage(Context context, PackageItem packageItem, boolean needChatIcon) {
        EmojiPackage result = new EmojiPackage();
        result.setBanner(packageItem.getBanner());
        result.setChatIcon(packageItem.getChatIcon());
        if (needChatIcon) {
            result.setPathofchatIcon(FileUtil.getFilePath(context, packageItem.getGuid(), "", 0));
        }
        result.setCopyright(packageItem.getCopyright());
        result.setCover(packageItem.getCover());
        result.setCreatetime(packageItem.getCreatetime());
        result.setDisplayOrder(packageItem.getDisplayOrder());
        result.setGuid(packageItem.getGuid());
        result.setIntro(packageItem.getIntro());
        result.setName(packageItem.getName());
        result.setType(packageItem.getType());
        result.setUpdatetime(packageItem.getUpdatetime());
        result.setIshaddown(needChatIcon);
        result.setIsDefaultPackage("1");
        result.setPromotion(packageItem.getPromotion());
        result.setIs_emoji(packageItem.getIsEmoji());
        result.setRecommend_pic(packageItem.getRecommendPic());
        result.setPreload(packageItem.getPreload());
        // A null emoji list on the item leaves the package's emojis null.
        result.setEmojis(toEmojis(packageItem.getEmojis()));
        return result;
    }

    public static PackageCategoryBean toPackageCategory(Context context, CategoryItem categoryItem) {
        PackageCategoryBean result = new PackageCategoryBean();
        result.setGuid(categoryItem.getGuid());
        result.setCategoryName(categoryItem.getCategoryName());
        result.setCodeField(categoryItem.getCodeField());
        result.setActive(categoryItem.getActive());
        List<EmojiPackage> packages = toEmojiPackages(context, categoryItem.getEmojiPackages());
        result.setEmojiPackages(packages);
        return result;
    }

    /**
     * Defaults needChatIcon to true.
     */
    public static List<EmojiPackage> toEmojiPackages(Context context, List<PackageItem> items) {
        return toEmojiPackages(context, items, true);
    }

    /**
     * needChatIcon is a boxed Boolean that is unboxed when passed on, so a null flag with a
     * non-empty list throws. A null items list returns null.
     */
    public static List<EmojiPackage> toEmojiPackages(Context context, List<PackageItem> items, Boolean needChatIcon) {
        if (items != null) {
            List<EmojiPackage> result = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                result.add(toEmojiPackage(context, items.get(i), needChatIcon));
            }
            return result;
        }
        return null;
    }

    public static List<Emoji> toEmojis(List<EmojiItem> emojiItems) {
        if (emojiItems != null) {
            List<Emoji> result = new ArrayList<>();
            for (int i = 0; i < emojiItems.size(); i++) {
                result.add(toEmoji(emojiItems.get(i)));
            }
            return result;
        }
        return null;
    }

    /**
     * Unlike the other list converters, a null categoryItems list throws instead of returning
     * null.
     */
    public static List<PackageCategoryBean> toPackageCategories(Context context, List<CategoryItem> categoryItems) {
        List<PackageCategoryBean> result = new ArrayList<>();
        for (int i = 0; i < categoryItems.size(); i++) {
            result.add(toPackageCategory(context, categoryItems.get(i)));
        }
        return result;
    }
}
