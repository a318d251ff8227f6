package com.valnezo.sdk.constant;

/**
 * The user's gender as given to ValnezoStore.setUserInfo.
 */
public enum DTGender {
    MALE,
    FEMALE
}
