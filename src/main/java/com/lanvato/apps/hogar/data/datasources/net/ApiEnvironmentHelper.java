package com.lanvato.apps.hogar.data.datasources.net;

import com.lanvato.apps.hogar.BuildConfig;

import okhttp3.HttpUrl;

/**
 * Base URL of the app's REST client. The app serves the same mobile API as the SDK, under
 * /{tenant}/api/mobile/1/ (the tenant is the flavor). The system property hogar.backend, when set,
 * replaces the scheme, host and port, keeping the path.
 */
public class ApiEnvironmentHelper {

    public static String getCurrentEnvironmentBasePath() {
        return getBackendUrl(BuildConfig.BASE_PATH) + BuildConfig.FLAVOR + "/api/mobile/1/";
    }

    /**
     * The given URL (ending in "/") with its scheme, host and port taken from hogar.backend when
     * that property is set.
     */
    public static String getBackendUrl(String url) {
        String backend = System.getProperty("hogar.backend");
        if (backend == null || backend.isEmpty()) return url;
        return backend.replaceAll("/+$", "") + HttpUrl.parse(url).encodedPath();
    }
}
