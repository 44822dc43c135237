/*
 * Stand-in for the device-id (OAID) SDK's id supplier, which no registry serves: only the members
 * the SDK calls.
 */
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
