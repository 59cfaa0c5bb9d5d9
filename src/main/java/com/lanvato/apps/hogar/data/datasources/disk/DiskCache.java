/*
 * Static helpers over Prefser on the default SharedPreferences, each creating a fresh DiskCache.
 * Single objects are read through read, which looks up a Class with Prefser or a parameterized
 * Type with Gson. That type either comes from the caller or from the listener's generic interface.
 * Lists are stored wrapped in TTL so that callers can check their age.
 */
package com.lanvato.apps.hogar.data.datasources.disk;

import android.content.Context;
import android.preference.PreferenceManager;

import com.github.pwittchen.prefser.library.Prefser;
import com.github.pwittchen.prefser.library.TypeToken;
import com.google.gson.Gson;
import com.lanvato.apps.hogar.data.TTL;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Disk cache over the default SharedPreferences. Objects are stored as JSON; every read answers
 * its listener at once.
 */
public class DiskCache extends Prefser {

    private static final String LOCALE = "locale";

    public DiskCache(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Each call wraps the same default SharedPreferences, so all instances share the same data.
     */
    public static DiskCache getPref(Context context) {
        return new DiskCache(context);
    }

    public static String getLocale(Context context) {
        // Falls back to "es" when no locale is stored.
        return getPref(context).get(LOCALE, String.class, "es");
    }

    public static void putLocale(String locale, Context context) {
        getPref(context).put(LOCALE, locale);
    }

    public static void clear(Context context) {
        getPref(context).clear();
    }

    /**
     * The stored type is the type argument of the listener's DiskUserDataListener; null when the
     * key is not stored.
     */
    public static <T> void getUserData(String key, DiskUserDataListener<T> listener, Context context) {
        // An anonymous new DiskUserDataListener<AddressVO>() gives AddressVO; a lambda or raw
        // listener carries no type argument and is read as Object.
        listener.onDiskResponse(DiskCache.<T>read(key, listenerType(listener), context));
    }

    public static <T> void getData(String key, Class<T> classOfT, DiskUserDataListener<T> listener, Context context) {
        listener.onDiskResponse(DiskCache.<T>read(key, classOfT, context));
    }

    /**
     * Always answers a TTL; its data is null when the key is not stored.
     */
    public static <T> void getList(String key, TypeToken<TTL<List<T>>> typeToken, DiskListListener<T> listener, Context context) {
        TTL<List<T>> data = getPref(context).get(key, typeToken, null);
        // A missing key gives a TTL with null data: it counts as alive, since its expiry is 0, but
        // isValid returns false.
        listener.onDiskResponse(data != null ? data : new TTL<List<T>>(null));
    }

    public static <T> void putList(String key, TTL<List<T>> data, TypeToken<TTL<List<T>>> typeToken, Context context) {
        getPref(context).put(key, data, typeToken);
    }

    public static <T> void putUserData(String key, T data, TypeToken<T> typeToken, Context context) {
        getPref(context).put(key, data, typeToken);
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(String key, Type type, Context context) {
        DiskCache disk = getPref(context);
        // A missing key returns null without any parsing.
        if (!disk.contains(key)) return null;
        if (type instanceof Class) return disk.get(key, (Class<T>) type, null);
        // Parameterized types such as List<AddressVO> are not Class objects, so the stored JSON
        // string is parsed directly by Gson with the full type.
        return new Gson().fromJson(disk.getPreferences().getString(key, null), type);
    }

    private static Type listenerType(Object listener) {
        for (Type type : listener.getClass().getGenericInterfaces()) {
            // Only an interface declared directly on the listener's class is found; one inherited
            // from a superclass is missed.
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == DiskUserDataListener.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        // Object.class makes read ask Prefser for a plain Object.
        return Object.class;
    }

    public interface DiskUserDataListener<T> {
        void onDiskResponse(T data);
    }

    public interface DiskListListener<T> {
        void onDiskResponse(TTL<List<T>> data);
    }
}
