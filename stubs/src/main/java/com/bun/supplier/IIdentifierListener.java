/*
 * Stand-in for the device-id (OAID) SDK's listener, which no registry serves: only the member the
 * SDK calls.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
