package com.lanvato.apps.hogar.customization;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.utils.Constants;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

/**
 * Customization of the "life" flavor (operator K). It differs from TresOllosCustomization in the
 * forum entry, the keyboard mode of the alias screen, the sign-in (its own user and password instead of the external sign-in app), the
 * alternative language (Basque) and the avatar set.
 */
@SuppressWarnings("unused")
public class LifeCustomization implements Customization {

    @Override
    public String getForumUrl(Context context) {
        // The cached locale is appended without URL encoding.
        return "http://forum.example/foro?locale=" + DiskCache.getLocale(context);
    }

    @Override
    public String getRulesTemplateLongDescription(String longDescription) {
        // toLowerCase() uses the device's default locale, so results can differ per device
        // language. The same holds for the other toLowerCase calls here.
        return longDescription.toLowerCase();
    }

    @Override
    public String getRulesTemplateName(String name) {
        return name.toLowerCase();
    }

    @Override
    public int getAlertCameraDisconnectColor(Context context) {
        return context.getResources().getColor(R.color.white);
    }

    @Override
    public String getMeasureDataLabel(String subtitle) {
        return subtitle.toLowerCase();
    }

    @Override
    public String getAppNameForShare(Context context) {
        // A name saved under the "APPNAME" preference overrides R.string.app_name.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("APPNAME", context.getString(R.string.app_name));
    }

    @Override
    public String getRulesFragmentTitleFilters(Context context) {
        return context.getString(R.string.filters);
    }

    @Override
    public boolean getRulesFragmentCreateRuleAllCaps() {
        return false;
    }

    @Override
    public boolean getRulesFragmentInitAssistantAllCaps() {
        return false;
    }

    @Override
    public String getUtilsToLowerCase(String s) {
        return s.toLowerCase();
    }

    @Override
    public String getScenarioAddRulesFragmentTitleFilters(Context context) {
        return context.getString(R.string.filters);
    }

    @Override
    public boolean getAliasFragmentMustSetSoftInputMode() {
        return true;
    }

    @Override
    public boolean getHomePresenterMustShowForo() {
        return Constants.MOSTRAR_FORO_MENU_EUSKATEL;
    }

    @Override
    public String[] getModesAdapterIntervals() {
        // 48 half-hour slots covering one day. Index i starts at i * 30 minutes, e.g. index 3 is
        // "01:30 a 02:00". The last slot wraps to "00:00".
        return new String[]{"00:00 a 00:30", "00:30 a 01:00", "01:00 a 01:30",
                "01:30 a 02:00", "02:00 a 02:30", "02:30 a 03:00", "03:00 a 03:30",
                "03:30 a 04:00", "04:00 a 04:30", "04:30 a 05:00", "05:00 a 05:30",
                "05:30 a 06:00", "06:00 a 06:30", "06:30 a 07:00", "07:00 a 07:30",
                "07:30 a 08:00", "08:00 a 08:30", "08:30 a 09:00", "09:00 a 09:30",
                "09:30 a 10:00", "10:00 a 10:30", "10:30 a 11:00", "11:00 a 11:30",
                "11:30 a 12:00", "12:00 a 12:30", "12:30 a 13:00", "13:00 a 13:30",
                "13:30 a 14:00", "14:00 a 14:30", "14:30 a 15:00", "15:00 a 15:30",
                "15:30 a 16:00", "16:00 a 16:30", "16:30 a 17:00", "17:00 a 17:30",
                "17:30 a 18:00", "18:00 a 18:30", "18:30 a 19:00", "19:00 a 19:30",
                "19:30 a 20:00", "20:00 a 20:30", "20:30 a 21:00", "21:00 a 21:30",
                "21:30 a 22:00", "22:00 a 22:30", "22:30 a 23:00", "23:00 a 23:30",
                "23:30 a 00:00"};
    }

    @Override
    public int getCameraViewListPopupWindowWidth() {
        // 200 dp converted to pixels for the current screen density.
        return App.dpToPx(200);
    }

    @Override
    public boolean getConfigurationFragmentMustOpenClientesApp() {
        return false;
    }

    @Override
    public LinearLayout.LayoutParams getSensorDetailFragmentActionsLayoutParams(Context context) {
        // Fixed height of 32 dp with 5 dp above and 10 dp below, centered horizontally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, App.getPXfromDP(32, context));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, App.getPXfromDP(5, context), 0, App.getPXfromDP(10, context));

        return params;
    }

    @Override
    public Button getSensorDetailFragmentActionButton(Context context, String action) {
        Button buttonAction = new Button(context);
        // Each button gets its own params object, so changing one button's layout does not affect
        // others.
        buttonAction.setLayoutParams(getSensorDetailFragmentActionsLayoutParams(context));
        buttonAction.setBackground(context.getResources().getDrawable(R.drawable.bg_button_option));
        buttonAction.setText(Utils.toLowerCase(action));
        buttonAction.setPadding(App.getPXfromDP(10, context), App.getPXfromDP(0, context), App.getPXfromDP(10, context), App.getPXfromDP(0, context));
        buttonAction.setTextColor(context.getResources().getColor(R.color.white));
        // Loads the font asset again for every button created.
        buttonAction.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular)));

        return buttonAction;
    }

    @Override
    public String getSensorViewSensorContainerName(String title) {
        return Utils.toLowerCase(title);
    }

    @Override
    public Drawable getSensorViewActionsWrapperBackground(Context context) {
        // Context.getDrawable(int) requires API 21 or later, as do the other Context.getDrawable
        // calls here.
        return context.getDrawable(R.drawable.bg_actions_grey);
    }

    @Override
    public LinearLayout.LayoutParams getSensorViewActionsLayoutParams(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, App.getPXfromDP(32, context));
        params.setMargins(0, App.getPXfromDP(10, context), 0, App.getPXfromDP(10, context));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    @Override
    public Button getSensorViewActionButton(Context context, String action) {
        Button buttonAction = new Button(context);
        buttonAction.setLayoutParams(getSensorViewActionsLayoutParams(context));
        buttonAction.setBackground(context.getDrawable(R.drawable.shape_rounders_borders_ok_button));
        buttonAction.setText(Utils.toLowerCase(action));
        buttonAction.setPadding(App.getPXfromDP(10, context), App.getPXfromDP(0, context), App.getPXfromDP(10, context), App.getPXfromDP(0, context));
        buttonAction.setTextColor(context.getResources().getColor(R.color.white));
        buttonAction.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular)));

        return buttonAction;
    }

    @Override
    public int getSensorViewAngleTitleSensorVisibility() {
        return View.VISIBLE;
    }

    @Override
    public int getSensorViewLineDownHeaderVisibility() {
        return View.VISIBLE;
    }

    @Override
    public LinearLayout.LayoutParams getSensorViewTextViewNameSensorLayoutParams(LinearLayout.LayoutParams viewNameSensor) {
        return viewNameSensor;
    }

    @Override
    public int getAssistentViewHolderPantallaPresentacionBackgroundColor(Context context, int color) {
        return color;
    }

    @Override
    public int getAssistentViewHolderTitleAssistentTextColor(Context context, int color) {
        return color;
    }

    @Override
    public int getAssistentViewHolderSubtitleAssistentTextColor(int color) {
        return color;
    }

    @Override
    public TextView getAssistentViewButtonStart(Context context, TextView buttonStart) {
        return buttonStart;
    }

    @Override
    public TextView getAssistentViewButtonStartLater(Context context, TextView buttonStartLater) {
        return buttonStartLater;
    }

    @Override
    public Typeface getRuleActionViewSubruleArrowTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_awesome));
    }

    @Override
    public String getRuleActionViewSubruleArrowVisibleText(Context context, String text) {
        // The text argument is ignored; the result is always the fa_angle_down resource.
        return context.getString(R.string.fa_angle_down);
    }

    @Override
    public String getRuleActionViewSubruleArrowGoneText(Context context, String text) {
        // The text argument is ignored; the result is always the fa_angle_right resource.
        return context.getString(R.string.fa_angle_right);
    }

    @Override
    public Typeface getRuleActionViewBoldTypeface(Context context, Typeface boldTypeface) {
        return boldTypeface;
    }

    @Override
    public Typeface getRuleActionViewTitleTypeface(Context context, boolean isBold) {
        return isBold ? Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_bold)) :
                Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular));
    }

    @Override
    public String getDrawerHandlerAutoModeText(Context context, boolean manualMode) {
        // The label never depends on manualMode; only the colors below do.
        return context.getString(R.string.auto);
    }

    @Override
    public String getDrawerHandlerManualModeText(Context context, boolean manualMode) {
        return context.getString(R.string.manual);
    }

    @Override
    public int getDrawerHandlerAutoModeColor(Context context, boolean manualMode) {
        // The active mode is shown white and the other grey18. Auto is white only when manualMode
        // is false; the manual method is the mirror image.
        return manualMode ? context.getResources().getColor(R.color.grey18) :
                context.getResources().getColor(R.color.white);
    }

    @Override
    public int getDrawerHandlerManualModeColor(Context context, boolean manualMode) {
        return manualMode ? context.getResources().getColor(R.color.white) :
                context.getResources().getColor(R.color.grey18);
    }

    @Override
    public boolean getMainActivityExternalLogin() {
        return false;
    }

    @Override
    public String getAlternativeLocale(String locale) {
        // "es" in any case maps to "eu"; every other code, including "eu", maps to "es".
        return locale.equalsIgnoreCase("es") ? "eu" : "es";
    }

    @Override
    public List<String> getAvatars() {
        return SdkConstants.AVATARS_K;
    }

    @Override
    public int getLogo() {
        return R.drawable.logo_header;
    }

    @Override
    public Bitmap getDefaultAvatar(Context context) {
        Resources resources = context.getResources();
        // The first avatar of the set is the default one.
        int resourceId = resources.getIdentifier(getAvatars().get(0), "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(),resourceId);
    }

    @Override
    public Bitmap getDefaultAvatar(Context context, String avatarName) {
        Resources resources = context.getResources();
        // avatarName must be a drawable resource name without extension; an unknown name also
        // yields null.
        int resourceId = resources.getIdentifier(avatarName, "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(),resourceId);
    }

}
