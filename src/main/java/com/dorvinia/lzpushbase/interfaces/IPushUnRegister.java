package com.dorvinia.lzpushbase.interfaces;

/**
 * Told how unregistering from a push channel ended; error says why it failed.
 */
public interface IPushUnRegister {
    void onUnRegisterListener(boolean success, String error);
}
