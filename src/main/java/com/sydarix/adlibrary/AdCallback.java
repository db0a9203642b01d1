package com.sydarix.adlibrary;

/**
 * ADMgr sends only 0, 1, 3 and 4; a click can precede a close state.
 */
public interface AdCallback {

    /**
     * 广告完成后回调
     * @param state 0-广告完毕，1-广告未完整观看，3-广告被点击，4-广告失败
     */
    void onComplete(int state);


}
