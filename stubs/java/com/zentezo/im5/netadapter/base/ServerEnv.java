/*
 * Stand-in for the relocated IM5 network adapter (outside code): which server environment the
 * built-in addresses are taken from.
 */
package com.zentezo.im5.netadapter.base;

public enum ServerEnv {
    PRODUCT,
    PRODUCT_DOMESTIC,
    DOCKER
}
