/*
 * Copies the map at construction, so later changes to the caller's map do not reach an existing
 * SDKParams.
 */
package com.welretia.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道参数
 */
public class SDKParams {

    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    /**
     * @return null when the key is absent
     */
    public String getString(String key) {
        return params.get(key);
    }
}
