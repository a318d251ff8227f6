/*
 * Stand-in for the MSA OAID SDK's result callback (com.bun.miitmdid, a vendor aar that no
 * registry serves).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
