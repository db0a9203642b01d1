/*
 * Holds SDK settings created through the nested Builder, whose appId, debug, test-environment and
 * direct-download network values are copied by the private constructor. checkValidity must run
 * with a Context before the app bundle and version getters return anything but null. It fills
 * appId from manifest metadata when none was set, requires a FileProvider for the package's
 * authority, reads the bundle and version, and turns testEnv off for any package other than the
 * demo one. The network constants are bit flags meant to be combined with OR.
 */
package com.tencent.klevin;

import android.content.Context;
import android.util.Log;

import com.tencent.klevin.utils.AppUtils;
import com.tencent.klevin.utils.FileProvider;
import com.tencent.klevin.utils.StringUtils;

import java.io.File;

/**
 * Klevin sdk相关配置
 */
public class KlevinConfig {
    /**
     * May be null or empty after build(); checkValidity then replaces it with the Klevin.AppId
     * metadata value.
     */
    private String appId;
    /**
     * appBundle and appVersion are assigned only in checkValidity, and only once the appId and
     * FileProvider checks have passed; until then they are null.
     */
    private String appBundle;
    private String appVersion;
    private boolean debugMode;
    private boolean testEnv;
    // 直接下载的网络类型
    private int directDownloadNetworkType;

    /**
     * 2G网络
     */
    public static final int NETWORK_STATE_2G = 1;

    /**
     * 3G网络
     */
    public static final int NETWORK_STATE_3G = 2;

    /**
     * 4G网络
     */
    public static final int NETWORK_STATE_4G = 4;

    /**
     * 5G网络
     */
    public static final int NETWORK_STATE_5G = 8;

    /**
     * 无网络
     */
    public static final int NETWORK_STATE_NONE = 0;

    /**
     * 除wifi以外全部类型的网络（2g、3g、4g、5g）
     */
    public static final int NETWORK_STATE_MOBILE = NETWORK_STATE_2G | NETWORK_STATE_3G | NETWORK_STATE_4G | NETWORK_STATE_5G;

    /**
     * wifi网络
     */
    public static final int NETWORK_STATE_WIFI = 1 << 4;

    /**
     * 全部类型的网络（wifi及2g、3g、4g、5g）
     */
    public static final int NETWORK_STATE_ALL = NETWORK_STATE_WIFI | NETWORK_STATE_MOBILE;

    /**
     * Only builder values are copied here; the bundle and version need a Context and are filled in
     * later.
     */
    private KlevinConfig(Builder builder) {
        appId = builder.appIdValue;
        debugMode = builder.debugModeValue;
        testEnv = builder.testEnvValue;
        directDownloadNetworkType = builder.directDownloadNetworkTypeValue;
    }

    /**
     * Verifies the manifest setup by asking FileProvider for a Uri under the authority
     * "<package>.klevin.fileProvider". Any exception, such as one from an unregistered authority,
     * is caught and counts as a failed check.
     */
    private boolean checkFileProvider(Context context) {
        String fileProviderAuthority = context.getPackageName() + ".klevin.fileProvider";
        try {
            return FileProvider.getUriForFile(context, fileProviderAuthority, new File("")) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 配置参数校验
     *
     * @param context 上下文对象
     * @return true 配置项正确
     */
    public boolean checkValidity(Context context) {
        // The builder value wins; the metadata lookup runs only when it is null or empty, and the
        // result is stored so later getters return it.
        if (StringUtils.isEmpty(appId)) {
            appId = AppUtils.getMetaData(context, "Klevin.AppId");
            if (StringUtils.isEmpty(appId)) {
                Log.e("KLEVINSDK_config", "appId is null");
                return false;
            }
        }
        // Runs only after appId is resolved, so a missing appId fails first and this check is
        // skipped.
        if (!checkFileProvider(context)) {
            Log.e("KLEVINSDK_config", "please check FileProvider config");
            return false;
        }
        appBundle = AppUtils.getAppBundle(context);
        appVersion = AppUtils.getAppVersion(context);
        if (debugMode) {
            Log.w("KLEVINSDK_config", "调试模式, 上线前请关闭!");
        }
        // The test environment is kept only for the demo package; for any other package name this
        // clears testEnv whatever the builder set, and it does so as a side effect of validation.
        if (!context.getPackageName().equals("com.tencent.klevinDemo")) {
            testEnv = false;
        }
        return true;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppBundle() {
        return appBundle;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public int getDirectDownloadNetworkType() {
        return directDownloadNetworkType;
    }

    @Override
    public String toString() {
        return "KlevinConfig{" +
                "appId='" + appId + '\'' +
                ", debugMode=" + debugMode +
                ", testEnv=" + testEnv +
                ", directDownloadNetworkType='" + directDownloadNetworkType + '\'' +
                '}';
    }

    public static class Builder {
        /**
         * Left null unless appId() is called, in which case checkValidity falls back to manifest
         * metadata.
         */
        private String appIdValue;
        private boolean debugModeValue = false;
        private boolean testEnvValue = false;
        // 直接下载的网络类型
        private int directDownloadNetworkTypeValue = NETWORK_STATE_ALL;

        public Builder() {
        }

        /**
         * 设置appId
         *
         * @param appId appId
         * @return 构造器
         */
        public Builder appId(String appId) {
            this.appIdValue = appId;
            return this;
        }

        /**
         * 设置debugMode，标记是否开启debug模式
         * <p>
         * 仅供开发调试阶段使用，请勿在线上版本开启
         *
         * @param debugMode 是否开启debug模式[true:开启, false:关闭], 默认为false
         * @return 构造器
         */

        public Builder debugMode(boolean debugMode) {
            this.debugModeValue = debugMode;
            return this;
        }

        /**
         * 设置testEnv，标记是否开启测试环境
         * <p>
         * 包名不是com.tencent.klevinDemo时，配置校验会将其重置为false
         *
         * @param testEnv 是否开启测试环境 true 开启，false 关闭
         * @return 构造器
         */
        public Builder testEnv(boolean testEnv) {
            this.testEnvValue = testEnv;
            return this;
        }

        /**
         * 直接下载的网络类型，默认为{@link KlevinConfig#NETWORK_STATE_ALL}
         *
         * @param directDownloadNetworkType 直接下载的网络类型
         * @return 构造器
         * @see KlevinConfig#NETWORK_STATE_ALL
         * @see KlevinConfig#NETWORK_STATE_WIFI
         * @see KlevinConfig#NETWORK_STATE_MOBILE
         * @see KlevinConfig#NETWORK_STATE_2G
         * @see KlevinConfig#NETWORK_STATE_3G
         * @see KlevinConfig#NETWORK_STATE_4G
         * @see KlevinConfig#NETWORK_STATE_5G
         */
        public Builder directDownloadNetworkType(int directDownloadNetworkType) {
            // Takes a bit mask of NETWORK_STATE flags; for example, NETWORK_STATE_WIFI |
            // NETWORK_STATE_4G is 16 | 4 = 20, and the default NETWORK_STATE_ALL is 16 | 15 = 31.
            // The value is stored without any range check.
            this.directDownloadNetworkTypeValue = directDownloadNetworkType;
            return this;
        }

        /**
         * 构造KlevinConfig
         *
         * @return KlevinConfig
         */
        public KlevinConfig build() {
            // Each call makes a new config from the builder's current values, so the builder can
            // be changed and reused afterwards.
            return new KlevinConfig(this);
        }
    }
}
