package com.qq.e.comm.listeners;

/**
 * Stand-in for the ad SDK's feedback callback: a user's complaint about an ad was taken.
 */
public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
