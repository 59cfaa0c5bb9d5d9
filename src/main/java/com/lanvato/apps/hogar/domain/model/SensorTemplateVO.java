package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;

/**
 * Display templates of one sensor usage: a short one for cards and a longer one for the detail.
 */
public class SensorTemplateVO {

    @Expose
    private String resume;

    @Expose
    private String detail;

    public String getResume() {
        return resume;
    }

    public String getDetail() {
        return detail;
    }
}
