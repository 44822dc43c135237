/*
 * Completion callback that carries a Bundle on success, or a message on failure.
 */
package com.priterix.sdk.framework.interfaces;

import android.os.Bundle;

public interface ResultCallback2 {
    void onSuccess(Bundle data);

    void onFail(String msg);
}
