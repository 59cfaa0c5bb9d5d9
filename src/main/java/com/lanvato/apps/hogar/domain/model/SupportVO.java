/*
 * Holds a token with its issue and expiry values, all set only through the constructor since there
 * are no setters; each field carries Expose, so a Gson built to honour that annotation writes all
 * three.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;

public class SupportVO {

    @Expose
    private long issuedAt;

    @Expose
    private String token;

    @Expose
    private long validUntil;

    public SupportVO(long issuedAt, String token, long validUntil) {
        this.issuedAt = issuedAt;
        this.token = token;
        this.validUntil = validUntil;
    }

    public long getIssuedAt() {
        return issuedAt;
    }

    public String getToken() {
        return token;
    }

    public long getValidUntil() {
        return validUntil;
    }
}
