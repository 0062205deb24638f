package com.quadarix.core;

/** Reports whether an operation succeeded. */
public interface MPSuccessListener {
    void onSuccess();
    void onFailure();
}
