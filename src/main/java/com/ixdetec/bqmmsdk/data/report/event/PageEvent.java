package com.ixdetec.bqmmsdk.data.report.event;

/**
 * The store's analytics events by full name. Calls report them under short codes; the constant
 * names the event at each call site.
 */
public enum PageEvent {
    clickBackButtonOnShopPage,
    clickBackOnEmojiPreviewPage,
    clickBackOnMyEmojisPage,
    clickBackOnPackageDetailPage,
    clickBigEmojiOnKeyboard,
    clickCollectionTab,
    clickDefaultTab,
    clickDownloadedPackage,
    clickGifOnCollectionKeyboard,
    clickPackageItemOnEmojiPreviewPage,
    clickPackageItemOnEmojisPage,
    clickPackageItemOnShopPage,
    clickRecommendTab,
    clickSettingButtonOnCollectionKeyboard,
    clickSettingButtonOnShopPage,
    clickTabAt,
    clickUnicodeEmojiOnKeyboard,
    downloadPackageOnEmojiPreviewPage,
    downloadPackageOnPackageDetailPage,
    downloadPackageOnShopPage,
    downloadRecommendPackage,
    loadPackageDetailPageFail,
    loadPackageDetailPageSuccess,
    loadShopPageFail,
    loadShopPageSuccess,
    removePackageOnMyEmojisPage,
    visitTimeOnShopPage
}
