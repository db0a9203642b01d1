package com.sydarix.adlibrary;

import com.qq.e.comm.managers.LoadAdParams;

import java.util.HashMap;
import java.util.Map;

public class DemoUtil {

    /**
     * Load parameters that tag a request with the ad scene it comes from, e.g. "banner".
     */
    public static LoadAdParams getLoadAdParams(String value) {
        Map<String, String> info = new HashMap<>();
        info.put("mp", value);
        LoadAdParams params = new LoadAdParams();
        params.setDevExtra(info);
        return params;
    }
}
