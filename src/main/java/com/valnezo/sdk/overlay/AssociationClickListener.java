/*
 * Handles taps on items in the association popup. Item types 0, 1 and 3 are treated as stickers.
 * For these, the click is tracked, the item's fields are copied into a StickerImage, and the image
 * is sent along with the popup search's trending flag, keyword, request id and the tapped index.
 * Any other item that carries an ad with a link opens that link and returns, leaving the popup
 * open. Every other path, the sticker one included, ends by dismissing the popup window.
 */
package com.valnezo.sdk.overlay;

import android.text.TextUtils;

import com.valnezo.base.data.remote.model.AssociationItem;
import com.valnezo.base.image.StickerImage;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.action.LinkOpener;
import com.valnezo.sdk.association.AssociationPopupWindow;

public class AssociationClickListener implements AssociationPopupWindow.OnItemClickListener {
    public final AssociationPopupManager.AssociationPopup popup;

    public AssociationClickListener(AssociationPopupManager.AssociationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(String searchKeyword, String source, AssociationItem item,
                  int index) {
        if (item.type == 0 || item.type == 1 || item.type == 3) {
            // The tracked keyword comes from the popup's AssociationSearch, not from the
            // searchKeyword argument; searchKeyword is only stored on the image.
            ValnezoSdk.trackAction(item.id, "close", "association_click_sticker", AssociationPopupManager.AssociationPopup.getDataManager(popup).getKeyword(), source);
            StickerImage image = new StickerImage();
            image.setSearchKeyword(searchKeyword);
            image.setId(item.id);
            image.setText(item.text);
            image.setThumbUrl(item.thumbUrl);
            image.setMainUrl(item.mainUrl);
            image.setFileType(item.fileType);
            image.setWidth(item.width);
            image.setHeight(item.height);
            image.setPackageId(item.packageId);
            image.setFileSize(item.fileSize);
            // Only the exact string "1" counts as animated; TextUtils.equals yields false for null
            // or any other value.
            image.setAnimated(TextUtils.equals(item.animated, "1"));
            image.setMetadata(item.metadata);
            ValnezoSdk.sendImage(AssociationPopupManager.AssociationPopup.getDataManager(popup).isTrending(),
                    AssociationPopupManager.AssociationPopup.getDataManager(popup).getKeyword(),
                    index,
                    AssociationPopupManager.AssociationPopup.getDataManager(popup).getRequestId(),
                    image);
            // Types 1 and 3 log an extra send action after the image is sent; type 0 logs only the
            // click.
            if (item.type == 1) {
                ValnezoSdk.trackAction(item.id, "uaction", "association_1_send", AssociationPopupManager.AssociationPopup.getDataManager(popup).getKeyword(), source);
            } else if (item.type == 3) {
                ValnezoSdk.trackAction(item.id, "uaction", "association_3_send", AssociationPopupManager.AssociationPopup.getDataManager(popup).getKeyword(), source);
            }
        } else if (item.ad != null && item.ad.link != null) {
            ValnezoSdk.trackAction(item.ad.id, "close", "association_click_ad", null, null);
            LinkOpener.open(AssociationPopupManager.AssociationPopup.getActivity(popup), item.ad.link, item.ad.id, "association_adclick", AssociationPopupManager.AssociationPopup.getDataManager(popup).getKeyword(), source);
            return;
        }
        AssociationPopupManager.AssociationPopup.getPopupWindow(popup).dismiss();
    }
}
