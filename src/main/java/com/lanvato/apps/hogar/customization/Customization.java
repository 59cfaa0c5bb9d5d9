/*
 * Declares the per-build hooks that screens call for text, colors, typefaces, layout parameters
 * and ready-made views. CustomizationFactory picks the implementation by build flavor. Many
 * methods take the caller's default value (a color, typeface, TextView, layout params or text), so
 * an implementation can return that value unchanged or put its own in its place. The Context
 * parameters give implementations access to resources and assets.
 */
package com.lanvato.apps.hogar.customization;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

@SuppressWarnings("unused")
public interface Customization {

    String getForumUrl(Context context);
    String getRulesTemplateLongDescription(String longDescription);
    String getRulesTemplateName(String name);
    int getAlertCameraDisconnectColor(Context context);
    String getMeasureDataLabel(String subtitle);
    String getAppNameForShare(Context context);
    String getRulesFragmentTitleFilters(Context context);
    boolean getRulesFragmentCreateRuleAllCaps();
    boolean getRulesFragmentInitAssistantAllCaps();
    String getUtilsToLowerCase(String s);
    String getScenarioAddRulesFragmentTitleFilters(Context context);
    boolean getAliasFragmentMustSetSoftInputMode();
    boolean getHomePresenterMustShowForo();
    /**
     * Display labels for the mode time slots; the implementation shown returns 48 half-hour
     * ranges.
     */
    String[] getModesAdapterIntervals();
    int getCameraViewListPopupWindowWidth();
    boolean getConfigurationFragmentMustOpenClientesApp();
    LinearLayout.LayoutParams getSensorDetailFragmentActionsLayoutParams(Context context);
    Button getSensorDetailFragmentActionButton(Context context, String action);
    String getSensorViewSensorContainerName(String title);
    Drawable getSensorViewActionsWrapperBackground(Context context);
    LinearLayout.LayoutParams getSensorViewActionsLayoutParams(Context context);
    Button getSensorViewActionButton(Context context, String action);
    /**
     * The implementation shown returns View.VISIBLE for both, so these are View visibility
     * constants.
     */
    int getSensorViewAngleTitleSensorVisibility();
    int getSensorViewLineDownHeaderVisibility();
    LinearLayout.LayoutParams getSensorViewTextViewNameSensorLayoutParams(LinearLayout.LayoutParams viewNameSensor);
    int getAssistentViewHolderPantallaPresentacionBackgroundColor(Context context, int color);
    int getAssistentViewHolderTitleAssistentTextColor(Context context, int color);
    int getAssistentViewHolderSubtitleAssistentTextColor(int color);
    TextView getAssistentViewButtonStart(Context context, TextView buttonStart);
    TextView getAssistentViewButtonStartLater(Context context, TextView buttonStartLater);
    Typeface getRuleActionViewSubruleArrowTypeface(Context context);
    String getRuleActionViewSubruleArrowVisibleText(Context context, String text);
    String getRuleActionViewSubruleArrowGoneText(Context context, String text);
    Typeface getRuleActionViewBoldTypeface(Context context, Typeface boldTypeface);
    Typeface getRuleActionViewTitleTypeface(Context context, boolean isBold);
    /**
     * Drawer mode texts and colors receive the current manualMode flag, so each can style itself
     * by whether its mode is the active one.
     */
    String getDrawerHandlerAutoModeText(Context context, boolean manualMode);
    String getDrawerHandlerManualModeText(Context context, boolean manualMode);
    int getDrawerHandlerAutoModeColor(Context context, boolean manualMode);
    int getDrawerHandlerManualModeColor(Context context, boolean manualMode);
    boolean getMainActivityExternalLogin();
    /**
     * Maps a locale code to an alternative code; the pairing is left to the implementation.
     */
    String getAlternativeLocale(String locale);
    List<String> getAvatars();
    int getLogo();
    /**
     * Two overloads: a fixed default avatar, and one chosen by a drawable name.
     */
    Bitmap getDefaultAvatar(Context context);
    Bitmap getDefaultAvatar(Context context, String defaultAvatar);

}
