/*
 * Static helpers used across the app: relative and absolute date text for the UI, naming and
 * lookup of services, validation of rule parameters, device and app details, a text buffer for
 * notifications kept in preferences, and battery icon lookup. Several helpers read or write
 * default SharedPreferences under fixed keys ("token_fcm", "NOTIFICATION_CONTENT", "APPNAME"), so
 * those values persist between calls. HttpsTrustManager sets process-wide HTTPS defaults: a
 * hostname verifier limited to listed host substrings, and a socket factory whose trust checks
 * delegate to the platform's default trust manager.
 */
package com.lanvato.apps.hogar.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.model.DeviceOsVO;
import com.lanvato.apps.hogar.domain.model.DeviceVO;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;

import java.io.File;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class Utils {

    /**
     * Returns the code as decimal text, e.g. 404 gives "404".
     */
    public static String errorCodeToString(int errorCode) {
        return "" + errorCode;
    }

    public static String errorCauseToString(String error) {
        return error;
    }

    public static String errorNotInDisk() {
        return "no tenemos la información en el dispositivo";
    }

    /**
     * Compares the timestamp's calendar day, formatted as dd/MM/yyyy in the default locale and
     * time zone, with yesterday's and the day before's; those two days insert only "HH:mm" into
     * their own string resources, and any other day, today included, gets "HH:mm - dd/MM/yyyy".
     * Example: yesterday at 18:30 fills ayer_a_las with "18:30".
     */
    public static String formatdate(long mivodate, Context context) {

        final SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String smivodate = sdf1.format(mivodate);
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so on 1 March yesterday is the last
        // day of February.
        cal.add(Calendar.DAY_OF_MONTH,-1);
        String scompdate = sdf1.format(cal.getTime());

        String date;
        if (smivodate.equals(scompdate)) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            date = String.format(context.getString(R.string.ayer_a_las), formatter.format(mivodate));
        } else {
            // A fresh instance from now, since cal was already moved back one day.
            cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -2);
            scompdate = sdf1.format(cal.getTime());
            if (smivodate.equals(scompdate)) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                date = String.format(context.getString(R.string.antes_de_ayer_a_las), formatter.format(mivodate));
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm - dd/MM/yyyy", Locale.getDefault());
                date = String.format(context.getString(R.string.a_las), formatter.format(mivodate));
            }
        }

        return date;
    }

    public static String formatdateForMeasuresDetail(long mivodate) {
        // "H" prints hours without a leading zero, e.g. 9:05:07 rather than 09:05:07.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy H:mm:ss", Locale.getDefault());
        return formatter.format(mivodate);
    }

    public static String formatDateTimeForDevicesList(long mivodate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        return formatter.format(mivodate);
    }

    /**
     * Picks the coarsest fitting unit: under 60 s seconds, under 60 min minutes, under 23 h hours,
     * under 31 days days, else months of 31 days. Each test uses the truncated difference, while
     * the shown number is rounded from the next smaller unit, so 59 min 40 s passes the minute
     * test (59) but shows round(3580 / 60) = 60 minutes.
     */
    public static String formatDateEventsAndMessages(long mivodate, Context context) {
        String s;
        Date d = new Date(mivodate);
        // A timestamp in the future gives a negative difference, which lands here and, being below
        // 1, shows the "now" text.
        if (getDateDiff(d, TimeUnit.SECONDS) < 60) {
            int segs = (int) getDateDiff(d, TimeUnit.SECONDS);
            if (segs == 1) {
                s = setDate(segs, context.getString(R.string.hace_un_segundo), 1);
            } else if (segs < 1) {
                s = setDate(segs, context.getString(R.string.now), 1);
            } else {
                s = setDate(segs, String.format(context.getString(R.string.hace_segundos), String.valueOf(segs)), 1);
            }

        } else if (getDateDiff(d, TimeUnit.MINUTES) < 60) {
            // E.g. 90 s gives 1.5, which rounds to 2 minutes.
            int minutes1 = Math.round((getDateDiff(d, TimeUnit.SECONDS)) / 60.0f);
            if (minutes1 == 1) {
                s = setDate(minutes1, context.getString(R.string.hace_un_minuto), 1);
            } else {
                s = setDate(minutes1, String.format(context.getString(R.string.hace_minutos), String.valueOf(minutes1)), 1);
            }

        } else if (getDateDiff(d, TimeUnit.HOURS) < 23) {
            // E.g. 22 h 40 min gives 1360 / 60 = 22.67, shown as 23 hours; from 23 h on the days
            // branch takes over.
            int hours = Math.round((getDateDiff(d, TimeUnit.MINUTES)) / 60.0f);
            if (hours == 1) {
                s = setDate(hours, context.getString(R.string.hace_una_hora), 1);
            } else {
                s = setDate(hours, String.format(context.getString(R.string.hace_horas), String.valueOf(hours)), 1);
            }

        } else if (getDateDiff(d, TimeUnit.DAYS) < 31) {
            // At 23 h, 23 / 24 rounds to 1 and shows the "ayer" text; 36 h gives 1.5, rounded to
            // 2, and shows "antesdeayer".
            int dias = Math.round((getDateDiff(d, TimeUnit.HOURS)) / 24.0f);
            if (dias == 1) {
                s = setDate(dias, context.getString(R.string.ayer), 1);
            } else if (dias == 2) {
                s = setDate(dias, context.getString(R.string.antesdeayer), 1);
            } else {
                s = setDate(dias, String.format(context.getString(R.string.hace_dias), String.valueOf(dias)), 1);
            }

        } else {
            // E.g. 45 days gives 1.45, so 1 month; 50 days gives 1.61, so 2 months.
            int numMeses = Math.round((getDateDiff(d, TimeUnit.DAYS)) / 31.0f);
            if (numMeses == 1) {
                s = setDate(numMeses, context.getString(R.string.hace_un_meses), 1);
            } else {
                s = setDate(numMeses, String.format(context.getString(R.string.hace_meses), String.valueOf(numMeses)), 2);
            }
        }


    return s;
    }

    /**
     * When unit is 1, keeps the first length + 1 - charSubstring characters: charSubstring 1 keeps
     * the whole text and 2 drops its last character; any other unit returns text unchanged.
     */
    private static String setDate(long unit, String text, int charSubstring) {
        if (unit == 1) {
            text = text.substring(0, text.length()+1-charSubstring);
        }
        return text;
    }

   public static long getDateDiff(Date date, TimeUnit timeUnit) {
        // Positive for past dates and negative for future ones; TimeUnit.convert truncates toward
        // zero, so 119 999 ms is 1 minute.
        long diffInMillies = (new Date().getTime()) - date.getTime();
        return timeUnit.convert(diffInMillies,TimeUnit.MILLISECONDS);
    }

    public static String formatDatForChart(long d) {
        // Two-digit year, e.g. "14:05 03/07/24".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm dd/MM/yy", Locale.getDefault());
        return formatter.format(d);
    }

    /**
     * Names come out in the same order as services, so an index from getServicePosition selects
     * the matching entry. A null alias is replaced by the "APPNAME" preference, which falls back
     * to the app_name resource.
     */
    public static CharSequence[] getServicesNames(Context context, List<MobileApiService> services) {
        List<CharSequence> servicesNames = new ArrayList<>();
        for (MobileApiService element: services) {
            if (element.getAlias() == null) {
                servicesNames.add(PreferenceManager.getDefaultSharedPreferences(context).getString("APPNAME", context.getString(R.string.app_name)));
            } else {
                servicesNames.add(toLowerCase(element.getAlias()));
            }
        }

        return servicesNames.toArray(new CharSequence[servicesNames.size()]);
    }

    /**
     * Returns the index of the first service with an equal id, or -1 when none matches, so callers
     * must check before indexing.
     */
    public static int getServicePosition(MobileApiService currentService, List<MobileApiService> services) {

        int selectPosition = -1;
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).getId().equals(currentService.getId())) {
                selectPosition = i;
                break;
            }
        }
        return selectPosition;
    }

    /**
     * Accepts whatever Double.parseDouble accepts, including exponent forms such as "1e3".
     */
    public static boolean isNumeric(String str) {
        try  {
            Double.parseDouble(str);
        }  catch(NumberFormatException nfe)  {
            return false;
        }
        return true;
    }

    /**
     * Splits the text into entries of at most 4000 characters by recursing on the rest; 9500
     * characters log as 4000, 4000 and 1500.
     */
    public static  void longInfo(String str) {
        if (str.length() > 4000) {
            Log.i("-->", str.substring(0, 4000));
            longInfo(str.substring(4000));
        } else
            Log.i("-->",str);
    }

    /**
     * Builds "part1 part2" with only part2 clickable, underlined and in the primary color; a click
     * opens the trimmed part3_msg string as an ACTION_VIEW URI.
     */
    public static SpannableString getMsgDialogNotSubscribe(final Activity activity) {
        String mPart1 = activity.getString(R.string.part1_msg)+" ";
        String mPart2 = activity.getString(R.string.part2_msg);
        SpannableString ss = new SpannableString(mPart1+mPart2);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            public void onClick(View textView) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(activity.getString(R.string.part3_msg).trim())));
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(activity.getResources().getColor(R.color.colorPrimary));
            }
        };

        // mPart1 already ends with the space, so the span covers exactly the characters of mPart2.
        ss.setSpan(clickableSpan2, mPart1.length(), mPart1.length()+mPart2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Checks every rule with no early exit, so each BOOLEAN default below is applied; returns
     * false if any required rule lacks a value, and true for an empty list.
     */
    public static boolean checkDataRulesComplete(List<ConditionParameterRulesModel> data) {
        boolean dataOK= true;
        for (ConditionParameterRulesModel rule : data) {
            // Sets missing BOOLEAN values to "false" on the caller's models, so such rules never
            // count as missing.
            if (rule.getType().equals("BOOLEAN") && (rule.getValue()== null || rule.getValue().equals(""))) {
                rule.setValue("false");
            }
            if (!rule.isOptional() && ((rule.getValue()== null || rule.getValue().equals("")))) {
                dataOK =false;
            } else if (!rule.isOptional() && (rule.getValue().equals("[0,0,0,0,0,0,0]"))){
                dataOK =false;
            }
        }
        return dataOK;
    }

    /**
     * Pairs entries by index, so copyParameters must be at least as long as updateParameters.
     * Pairs where either value is null are ignored; returns true once any pair differs, e.g. "5"
     * against "7", and false for empty lists.
     */
    public static boolean checkSetData(List<ConditionParameterRulesModel> updateParameters, List<ConditionParameterRulesModel> copyParameters) {
        boolean dataUpdate=false;
        for (int i = 0; i<updateParameters.size(); i++) {

            if (updateParameters.get(i).getValue()!=null && copyParameters.get(i).getValue() != null  && !(updateParameters.get(i).getValue().equals(copyParameters.get(i).getValue()))) {
                dataUpdate = true;
            }
        }
        return dataUpdate;
    }

    /**
     * mkdir creates one level only, so each parent is made before its child; existing folders are
     * left alone.
     */
    public static void createFolders() {
        File f = new File(Environment.getExternalStorageDirectory() + "/tresollosr");
        if(!f.exists()) {
            f.mkdir();
        }

        f = new File(Environment.getExternalStorageDirectory() + "/tresollosr/media");
        if(!f.exists()) {
            f.mkdir();
        }

        f = new File(Environment.getExternalStorageDirectory() + "/tresollosr/media/audio");
        if(!f.exists()) {
            f.mkdir();
        }
    }

    /**
     * Turns seconds into mm:ss with no cap on minutes: 125 gives "02:05", 45 gives "00:45", 3725
     * gives "62:05".
     */
    public static String getDuration(int duration) {
        if (duration != 0) {
            if (duration >= 60) {
                return String.format("%02d", duration / 60) + ":" + String.format("%02d", (duration % 60));
            } else {
                return "00:" + String.format("%02d", (duration));
            }
        } else {
            return "00:00";
        }
    }

    /**
     * Combines the alias with the ANDROID_ID, the manufacturer, the model, the OS release and SDK
     * level, and the stored token.
     */
    public static DeviceVO getDeviceData(String alias, Context context) {

        return new  DeviceVO(alias,
                getUuid(context),
                android.os.Build.MANUFACTURER,
                android.os.Build.MODEL,
                new DeviceOsVO( android.os.Build.VERSION.RELEASE,android.os.Build.VERSION.SDK_INT+""),
                getToken(context), true);

    }

    public static String getUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getToken(Context context) {
        // Empty string when no token has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("token_fcm", "");
    }

    /**
     * Returns false, starting nothing, when the package has no launchable activity.
     */
    public static boolean openApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty text returns false before the pattern is tried.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static String getNotificationContent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("NOTIFICATION_CONTENT", "");
    }

    /**
     * Prepends the newest message, separated by a newline: stored "a" plus "b" becomes "b\na"; an
     * empty buffer stores just the message, with no newline.
     */
    public static void addContentNotification(String msg, Context context) {
        if (getNotificationContent(context).equals("")) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("NOTIFICATION_CONTENT", msg).apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("NOTIFICATION_CONTENT", msg+"\n"+getNotificationContent(context)).apply();
        }
    }

    public static void clearNotificationContent(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("NOTIFICATION_CONTENT", "").apply();
    }

    /**
     * Cancels the app's notification with id 111 and empties the buffer, so the next
     * addContentNotification starts fresh.
     */
    public static void clearNotification (Context context) {
        // Remove notification
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(111);
        clearNotificationContent(context);
    }

    /**
     * Stays empty if the package lookup fails.
     */
    public static String getVersionApp(Context context) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {}

        return version;
    }


    /**
     * Null gives an empty string; anything else is lower-cased by the active customization, which
     * decides the result.
     */
    public static String toLowerCase(String text) {
        String newText = "";
        if (text != null) {
            newText = CustomizationFactory.getCustomization().getUtilsToLowerCase(text);
        }

        return newText;
    }

    /**
     * Maps four activity codes, matched exactly and case-sensitively, to string resources; null or
     * any other code gives an empty string.
     */
    public static String parseUserStatus(String status, Context context) {
        if (status == null) {
            return "";
        }
        if (status.equals("STILL")) {
            return context.getString(R.string.status_parado);
        } else if (status.equals("ON_FOOT")) {
            return context.getString(R.string.status_andando);
        }
        else if (status.equals("ON_BIKE")) {
            return context.getString(R.string.status_en_bici);
        } else if (status.equals("IN_VEHICLE")) {
            return context.getString(R.string.status_en_vehiculo);
        }

        return "";

    }

    public static String showDateAsShortHour(long timestamp) {
        Date date = new Date(timestamp);
        // Default-locale time with " h." appended, e.g. "14:05 h.".
        SimpleDateFormat formatterday = new SimpleDateFormat("HH:mm");
        return formatterday.format(date) +" h.";
    }


    /**
     * Rounds the percentage up to the next multiple of 10: 37 gives 40, 0 gives 10; negative
     * values or values above 90 give 100. getIdentifier returns 0 when no drawable has the built
     * name.
     */
    public static  int getBatteryStatusIcon(int percentage, Context context) {
        int level = 0;
        if (percentage >= 0 && percentage <= 10) {
            level = 10;
        } else if (percentage > 10 && percentage <= 20) {
            level = 20;
        } else if (percentage > 20 && percentage <= 30) {
            level = 30;
        } else if (percentage > 30 && percentage <= 40) {
            level = 40;
        } else if (percentage > 40 && percentage <= 50) {
            level = 50;
        } else if (percentage > 50 && percentage <= 60) {
            level = 60;
        } else if (percentage > 60 && percentage <= 70) {
            level = 70;
        } else if (percentage > 70 && percentage <= 80) {
            level = 80;
        } else if (percentage > 80 && percentage <= 90) {
            level = 90;
        } else {
            level = 100;
        }

        return context.getResources().getIdentifier("ic_battery_" + level+ "_grey", "drawable", context.getPackageName());
    }

    /**
     * Scans the running services ActivityManager reports, matching this app's package
     * case-insensitively and the class name exactly.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        String packageName = context.getPackageName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (packageName.equalsIgnoreCase(service.service.getPackageName())) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getColorTheme(Context context, int resourceAttr) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so references are followed to the final value; if the theme lacks
        // the attribute, data stays at its default of 0.
        context.getTheme().resolveAttribute(resourceAttr, typedValue, true);
        return typedValue.data;
    }

    /**
     * X509TrustManager whose checks all delegate to the platform's default trust manager;
     * allowAllSSL installs it as the only trust manager of its SSL context.
     */
    public static class HttpsTrustManager implements X509TrustManager {

        /**
         * Static, so repeated allowAllSSL calls reuse the same array and manager instance.
         */
        private static TrustManager[] trustManagers;
        /**
         * Holds the verifier that was in place before the first allowAllSSL call.
         */
        private static HostnameVerifier defaultHostnameVerifier;
        /**
         * Empty fallback returned when the default trust manager cannot be obtained.
         */
        private X509Certificate[] acceptedIssuers = new X509Certificate[] {};
        private X509TrustManager defaultTrustManager;

        /**
         * Built lazily and cached per instance; synchronized so concurrent handshakes build it
         * only once. Initializing the factory with a null KeyStore selects the system's default
         * trust store, and the first X509 manager found is used. Lookup failures are rethrown as
         * CertificateException, so the check that asked for it fails rather than passing.
         */
        private synchronized X509TrustManager getDefaultTrustManager() throws CertificateException {
            if (defaultTrustManager == null) {
                try {
                    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    factory.init((KeyStore) null);
                    for (TrustManager tm : factory.getTrustManagers()) {
                        if (tm instanceof X509TrustManager) {
                            defaultTrustManager = (X509TrustManager) tm;
                            break;
                        }
                    }
                } catch (NoSuchAlgorithmException | KeyStoreException e) {
                    throw new CertificateException(e);
                }
                if (defaultTrustManager == null) {
                    throw new CertificateException("No X509TrustManager available");
                }
            }
            return defaultTrustManager;
        }

        public void checkClientTrusted(
                X509Certificate[] x509Certificates, String s) throws CertificateException {
            getDefaultTrustManager().checkClientTrusted(x509Certificates, s);
        }

        public void checkServerTrusted(
                X509Certificate[] x509Certificates, String s) throws CertificateException {
            getDefaultTrustManager().checkServerTrusted(x509Certificates, s);
        }


        /**
         * This method cannot throw CertificateException, so a failed lookup returns the empty
         * array instead.
         */
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return getDefaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return acceptedIssuers;
            }

        }

        /**
         * Sets two process-wide defaults for HttpsURLConnection, a hostname verifier and an SSL
         * socket factory, which connections created after the call pick up.
         */
        public static void allowAllSSL() {

            // Captured only once, so a second call wraps the platform verifier rather than the
            // wrapper installed by the first call.
            if (defaultHostnameVerifier == null) {
                defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            }
            final HostnameVerifier platformVerifier = defaultHostnameVerifier;

            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // A hostname containing one of these substrings is passed on to the platform
                    // verifier; every other hostname fails verification.
                    if (hostname.contains("home-operator.example") || hostname.contains("home-operator-net.example") || hostname.contains("google.com") || hostname.contains("gstatic.com")) {
                        return platformVerifier.verify(hostname, session);
                    } else {
                        return false;
                    }
                }

            });


            SSLContext context = null;


            if (trustManagers == null) {
                trustManagers = new TrustManager[] {new HttpsTrustManager() };
            }

            try {
                context = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate; trust decisions go to
                // HttpsTrustManager.
                context.init(null, trustManagers, new SecureRandom());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                Log.d("allowAllSSL", e.getLocalizedMessage());
            }

            // If the context could not be created, the default socket factory is left unchanged.
            if (context != null)
                HttpsURLConnection.setDefaultSSLSocketFactory(context
                        .getSocketFactory());
        }
    }



}
