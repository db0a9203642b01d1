package com.qq.e.comm.managers;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's load parameters: the extras travel with the request and come back in
 * the ad's extra info.
 */
public class LoadAdParams {
    private final Map<String, String> devExtra = new HashMap<>();

    public void setDevExtra(Map<String, String> extra) {
        devExtra.clear();
        devExtra.putAll(extra);
    }

    public Map<String, String> getDevExtra() {
        return devExtra;
    }
}
