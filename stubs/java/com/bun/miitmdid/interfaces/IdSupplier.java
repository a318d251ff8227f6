/*
 * Stand-in for the MSA OAID SDK's id supplier (com.bun.miitmdid, a vendor aar that no registry
 * serves; the ids come from the device). Only the members this app calls.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
