package com.lanvato.apps.hogar.data;

import java.util.Collection;
import java.util.Map;

/**
 * Cached data with an optional time to live. Without a time to live the data never expires; it
 * lasts until the cache replaces it.
 */
public class TTL<T> {

    private T data;
    /**
     * Expiry time in epoch milliseconds; 0 means it never expires.
     */
    private long expiresAt;

    public TTL(T data) {
        this.data = data;
    }

    public TTL(T data, long ttl) {
        this.data = data;
        this.expiresAt = System.currentTimeMillis() + ttl;
    }

    public T getData() {
        return data;
    }

    /**
     * Only time is checked: the data itself may be null or empty.
     */
    public boolean isAlive() {
        return expiresAt == 0 || System.currentTimeMillis() < expiresAt;
    }

    /**
     * Null data, an empty list or an empty map is not valid, whatever its age.
     */
    public boolean isValid() {
        if (data == null) return false;
        if (data instanceof Collection && ((Collection) data).isEmpty()) return false;
        if (data instanceof Map && ((Map) data).isEmpty()) return false;
        return isAlive();
    }
}
