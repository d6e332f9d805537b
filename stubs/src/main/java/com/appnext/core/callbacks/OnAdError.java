package com.appnext.core.callbacks;

/** Stand-in for the AppNext ad SDK's callback (no ad service here); see stubs/ in the README. */
public interface OnAdError {
    void adError(String error);
}
