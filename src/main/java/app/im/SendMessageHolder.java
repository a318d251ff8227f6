/*
 * Holds one IM message sender, fetched from the IM5 kit facade when the class is first initialized
 * and shared by every caller.
 */
package app.im;

import com.dorvinia.cylavik.kit.IM5KitClientFacade;
import com.dorvinia.cylavik.kit.base.utils.SendMessageUtils;

public final class SendMessageHolder {

    public static final SendMessageHolder companion = null;

    public static final SendMessageUtils sender = IM5KitClientFacade.getInstance().getSender();

}
