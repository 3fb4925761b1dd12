package com.evsarel.sdk.duotsdk.model;

import java.util.List;
import java.util.Map;

/**
 * Wraps a list of log records so that Gson writes it as {"data": [...]}.
 */
public class ArrayLogParamsHolder {
    public List<Map<String, String>> data;

    public ArrayLogParamsHolder(List<Map<String, String>> data) {
        this.data = data;
    }
}
