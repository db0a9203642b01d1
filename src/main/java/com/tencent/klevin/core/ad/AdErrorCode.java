package com.tencent.klevin.core.ad;

/**
 * The errors the SDK hands its listeners; codes from 2000 are the ad server's.
 */
public enum AdErrorCode {
    INIT_CONFIG_INVALID(1000, "初始化配置无效"),
    AD_SDK_NOT_INIT(1001, "SDK未初始化"),
    AD_REQUEST_TIMEOUT(1002, "广告请求超时"),
    AD_REQUEST_INVALID_RESPONSE(1003, "广告返回数据无效"),
    AD_REQUEST_PARSEDATA_FAIL(1004, "广告数据解析失败"),
    AD_RESOURCE_DOWNLOAD_FAIL(1005, "广告素材下载失败"),
    AD_VIDEO_PLAY_ERROR(1006, "视频播放失败"),
    AD_NO_FILL(2001, "无广告填充");

    public final int code;
    public final String message;

    AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The constant with this code; null for a code the SDK does not know.
     */
    public static AdErrorCode fromCode(int code) {
        for (AdErrorCode error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return null;
    }
}
