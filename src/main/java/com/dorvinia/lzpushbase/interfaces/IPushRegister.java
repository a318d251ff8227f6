package com.dorvinia.lzpushbase.interfaces;

import com.dorvinia.lzpushbase.bean.PushBean;

/**
 * Told how registering with a push channel ended; pushBean carries the token, or the error.
 */
public interface IPushRegister {
    void onRegisterListener(boolean success, PushBean pushBean);
}
