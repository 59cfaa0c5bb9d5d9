package com.lanvato.apps.hogar.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.lanvato.apps.hogar.standin.BackendStandIn;
import com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosUser;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * JUnit rule for tests that reach the back end: each test gets its own BackendStandIn, with the system property
 * hogar.backend pointing every REST client at it, and fresh SDK singletons (they keep the Context of the test that
 * made them), as are the app's (MainScreen.reset). Use: {@code @Rule public final StandIns standIns = new StandIns();} then {@code standIns.backend()}.
 */
public class StandIns extends ExternalResource {

    /** The seed's hub and the backend sensor id of its device "Mi movil" (id 501). */
    public static final String HUB_ID = "1001";
    public static final String SENSOR_ID = "90";
    /** This phone's ANDROID_ID (the DeviceUuid header and device uuid); Robolectric has none by default. */
    public static final String DEVICE_UUID = "a1b2c3d4e5f60001";

    /** One port for the whole run: clients that earlier tests built keep their base URL. */
    private static int port;

    private BackendStandIn backend;

    public BackendStandIn backend() {
        return backend;
    }

    @Override
    protected void before() throws Exception {
        forget(ConfigurationManager.class, "sharedInstance");
        forget(TresOllosNotificationManager.class, "instance");
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_UUID);
        MainScreen.reset();
        backend = BackendStandIn.start(port);
        port = backend.port();
        System.setProperty("hogar.backend", backend.baseUrl());
    }

    @Override
    protected void after() {
        settle();
        System.clearProperty("hogar.backend");
        backend.stop();
    }

    /** Lets the calls a test left running come back (the back end quiet for 300 ms, 3 s at most) before the next test. */
    private void settle() {
        long end = System.currentTimeMillis() + 3_000;
        long quietSince = System.currentTimeMillis();
        int seen = backend.requests().size();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idle();
            if (backend.requests().size() != seen) {
                seen = backend.requests().size();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void forget(Class<?> type, String singleton) throws Exception {
        Field field = type.getDeclaredField(singleton);
        field.setAccessible(true);
        if (field.get(null) instanceof AutoCloseable) {
            ((AutoCloseable) field.get(null)).close();
        }
        field.set(null, null);
    }

    /** Stores an SDK session on the seed's hub and device, as login and device creation leave it. */
    public static void session(Context context, boolean admin) {
        TresOllosUser user = new TresOllosUser();
        user.setAdmin(admin);
        user.setAlias("Mi movil");
        TresOllosConfigurationData data = new TresOllosConfigurationData();
        data.setCurrentUser(user);
        data.setSessionToken("tok-test");
        data.setHubId(admin ? HUB_ID : null);
        data.setSensorId(SENSOR_ID);
        ConfigurationManager.sharedInstance(context).setConfigurationData(data);
    }

    /** A listener of any interface that records each call in {@code calls} as method name -> arguments. */
    public static <T> T recorder(Class<T> type, Map<String, Object[]> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.put(method.getName(), args);
            return null;
        }));
    }

    /** Idles the main looper (where Retrofit calls back) until the condition holds; fails after about 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Condition not met within 10 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("Interrupted");
            }
        }
    }
}
