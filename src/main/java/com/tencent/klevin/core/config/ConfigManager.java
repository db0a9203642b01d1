package com.tencent.klevin.core.config;

import com.tencent.klevin.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings the ad server sends with its answers: switches, and per-template settings keyed
 * by template id. Each has a default until the first answer brings it.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private JSONObject switches = new JSONObject();
    private JSONObject templates = new JSONObject();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the server's settings, {"switches": {...}, "templates": {"100": {...}}}; an empty text
     * keeps the settings held.
     */
    public synchronized void update(String config) throws JSONException {
        if (StringUtils.isEmpty(config)) {
            return;
        }
        JSONObject json = new JSONObject(config);
        switches = json.has("switches") ? json.getJSONObject("switches") : new JSONObject();
        templates = json.has("templates") ? json.getJSONObject("templates") : new JSONObject();
    }

    private synchronized JSONObject template(long templateId) {
        JSONObject template = templates.optJSONObject(String.valueOf(templateId));
        return template == null ? new JSONObject() : template;
    }

    /** Seconds the splash counts down. */
    public int getSplashCountdown(long templateId) {
        return template(templateId).optInt("splash_countdown", 5);
    }

    /** Non-zero: only the compliance bar takes ad clicks. */
    public int getComplianceFlag(long templateId) {
        return template(templateId).optInt("compliance_flag", 0);
    }

    public String getComplianceText(long templateId) {
        return template(templateId).optString("compliance_text", "");
    }

    /** 2: the whole reward screen takes ad clicks. */
    public int getAdClickMode(long templateId) {
        return template(templateId).optInt("ad_click_mode", 1);
    }

    /** Seconds before the end of a reward video that the close button may not show. */
    public int getSkipOffset(long templateId) {
        return template(templateId).optInt("skip_offset", 5);
    }

    /** 1: the whole end card takes clicks, else only its button. */
    public int getEndcardClickMode(long templateId) {
        return template(templateId).optInt("endcard_click_mode", 0);
    }

    /** 0: only the pop window's download button takes clicks, else the whole window. */
    public int getClickType(long templateId) {
        return template(templateId).optInt("click_type", 0);
    }

    public synchronized boolean isDownloadDisabled() {
        return switches.optBoolean("download_disabled", false);
    }

    public synchronized boolean isDownloadCallbackDisabled() {
        return switches.optBoolean("download_callback_disabled", false);
    }

    public synchronized boolean isInstallHandlingDisabled() {
        return switches.optBoolean("install_handling_disabled", false);
    }
}
