/*
 * Static holder for a UserInfo that starts as a new empty instance, not null.
 */
package app.chat.user;

import com.zentezo.im5.sdk.profile.UserInfo;

public final class UserInfoHolder {
    public static final UserInfoHolder NONE = null;
    public static UserInfo userInfo = new UserInfo();
}
