package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.listener.InitializationListener;

/**
 * Klevin sdk入口类
 * <p>
 * sdk初始化请调用{@link KlevinManager#init(Context, KlevinConfig, InitializationListener)}
 */

public final class KlevinManager {

    /**
     * 初始化sdk
     *
     * @param context  上下文
     * @param config   初始化配置项
     * @param listener 初始化监听
     * @see KlevinManager#init(Context, InitializationListener)
     */
    public static void init(Context context, KlevinConfig config, InitializationListener listener) {
        KlevinCore.getInstance().init(context, config, listener);
    }

    /**
     * 使用默认配置初始化sdk
     *
     * @param context  上下文
     * @param listener 初始化监听回调
     * @see KlevinManager#init(Context, KlevinConfig, InitializationListener)
     */
    public static void init(Context context, InitializationListener listener) {
        // The default builder leaves appId null, so KlevinConfig.checkValidity has to find it
        // under the Klevin.AppId meta-data. Network type defaults to NETWORK_STATE_ALL.
        KlevinConfig config = new KlevinConfig.Builder().build();
        KlevinManager.init(context, config, listener);
    }

    /**
     * 获取sdk标识符
     *
     * @return sdk标识符
     */
    public static String getIdentifier() {
        return KlevinCore.getInstance().getIdentifier();
    }

    /**
     * 获取sdk版本号
     *
     * @return sdk当前版本号
     */
    public static String getVersion() {
        // Fixed literal. It is not read from the package at run time.
        return "2.2.0.36";
    }
}
