package com.lanvato.apps.hogar.domain.model;

import java.util.Map;

/**
 * Wraps the sensor templates map, keyed by sensor usage, so it can be stored on disk.
 */
public class TemplatesVO {

    private Map<String, SensorTemplateVO> response;

    public TemplatesVO(Map<String, SensorTemplateVO> response) {
        this.response = response;
    }

    public Map<String, SensorTemplateVO> getResponse() {
        return response;
    }
}
