/*
 * Drives StartupActivity under Robolectric through onboarding. It covers where a launch leads for
 * the stored configuration, accepting or cancelling the terms, the start screen's admin and help
 * buttons, and the expired-session dialogs for admin and slave sessions. Each test builds the
 * activity with launch() or an Onboarding helper and acts through Onboarding.click or the views.
 * It then checks the shown fragment, dialog texts, started intents and the configuration read back
 * through stored(). Backend errors are set with answerNext before the screen that makes the
 * request is reached.
 */
package com.lanvato.apps.hogar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.StartupFragment;
import com.lanvato.apps.hogar.presentation.view.TermsAndConditionsFragment;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.Onboarding;
import com.lanvato.apps.hogar.testing.Screen;
import com.lanvato.apps.hogar.testing.StandIns;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    /**
     * JUnit applies this rule around every test; its backend() is what tests tune with answerNext
     * before acting.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Robolectric's application context, used for ConfigurationManager lookups and for
     * StandIns.session.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume before returning it, so any
     * routing done in those callbacks has already happened. MainScreen.reset() runs before every
     * build, including the repeated launches inside one test.
     */
    private StartupActivity launch() throws Exception {
        MainScreen.reset();
        return Robolectric.buildActivity(StartupActivity.class).setup().get();
    }

    /**
     * Reads back what ConfigurationManager persisted; the tests expect null when nothing was
     * saved, as after cancelling the terms or after an expired session is cleared.
     */
    private TresOllosConfigurationData stored() {
        return ConfigurationManager.sharedInstance(context).getConfigurationData();
    }

    @Test
    public void firstStartFromTheLauncherShowsTheTermsFromTheBackEnd() throws Exception {
        StartupActivity activity = launch();

        // The terms body is awaited before the title is checked, so the assertion runs only once
        // text containing the phrase is on screen.
        StandIns.await(() -> Screen.texts(activity).stream().anyMatch(t -> t.contains("condiciones del servicio")));
        assertTrue(Screen.texts(activity).contains(activity.getString(R.string.terms_title)));
    }

    @Test
    public void routesByTheStoredConfiguration() throws Exception {
        // One configuration object is reused: flipping acceptedEula and saving it again decides
        // which fragment the next launch shows, StartupFragment when accepted and the terms
        // otherwise.
        TresOllosConfigurationData data = new TresOllosConfigurationData();
        data.setAcceptedEula(true);
        ConfigurationManager.sharedInstance(context).setConfigurationData(data);
        assertTrue(Onboarding.shown(launch()) instanceof StartupFragment);

        data.setAcceptedEula(false);
        ConfigurationManager.sharedInstance(context).setConfigurationData(data);
        assertTrue(Onboarding.shown(launch()) instanceof TermsAndConditionsFragment);

        // With the session from StandIns.session(context, false) stored, launch shows no fragment;
        // it starts SlaveActivity and finishes itself.
        StandIns.session(context, false);
        StartupActivity activity = launch();
        assertEquals(SlaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptingTheTermsRecordsItAndOpensTheStartScreen() throws Exception {
        StartupActivity activity = launch();

        // Accepting must both persist isAcceptedEula and replace the terms with StartupFragment in
        // the same activity, whose admin entry text is then visible.
        Onboarding.click(activity, R.id.bt_terms_accept);

        assertTrue(stored().isAcceptedEula());
        assertTrue(Onboarding.shown(activity) instanceof StartupFragment);
        assertTrue(Screen.texts(activity).contains(activity.getString(R.string.startup_enter_admin)));
    }

    @Test
    public void cancellingTheTermsLeavesTheApp() throws Exception {
        StartupActivity activity = launch();

        Onboarding.click(activity, R.id.bt_terms_cancel);

        // Cancelling finishes the activity without saving anything, so stored() is still null.
        assertTrue(activity.isFinishing());
        assertNull(stored());
    }

    @Test
    public void signInAppTokenOpensTheAliasScreenAsAdmin() throws Exception {
        // Onboarding.aliasScreen reaches the alias screen by way of the sign-in app token; the
        // stored session must be an admin one with token "tok-signin", and the activity stays
        // open.
        StartupActivity activity = Onboarding.aliasScreen();

        assertTrue(stored().getCurrentUser().isAdmin());
        assertEquals("tok-signin", stored().getSessionToken());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutTheSignInAppTheStoreDialogShows() throws Exception {
        StartupActivity activity = Onboarding.startScreen();

        // The admin button is expected to find no sign-in app here, which brings up the store
        // dialog.
        Onboarding.click(activity, R.id.bt_startup_admin);

        String missing = activity.getString(R.string.authorization_app_missing_title);
        StandIns.await(() -> Screen.dialogSaying(missing) != null);
        AlertDialog dialog = Screen.dialogSaying(missing);
        // The dialog uses its own views, textViewTitle and buttonOK, rather than AlertDialog's
        // buttons; pressing OK only dismisses it and the start screen stays.
        assertEquals(missing, ((android.widget.TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString());
        dialog.findViewById(R.id.buttonOK).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Onboarding.shown(activity) instanceof StartupFragment);
    }

    @Test
    public void helpOpensAndBackReturnsToTheStartScreen() throws Exception {
        StartupActivity activity = Onboarding.startScreen();

        Onboarding.click(activity, R.id.bt_startup_help);

        // Screen.next gives the activity started from the current one; back finishes only
        // HelpActivity, not the start screen beneath it.
        HelpActivity help = (HelpActivity) Screen.next(activity);
        assertTrue(Screen.texts(help).contains(help.getString(R.string.help_text)));
        help.onBackPressed();
        assertTrue(help.isFinishing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSessionExpiredBroadcastWithoutExtrasLeavesTheStartScreenAsItIs() throws Exception {
        StartupActivity activity = Onboarding.startScreen();

        // An ERROR_403_INTENT broadcast with no extras must not change the screen; idling the main
        // looper delivers it to any registered receiver before the checks run.
        activity.sendBroadcast(new Intent(SdkConstants.ERROR_403_INTENT));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Onboarding.shown(activity) instanceof StartupFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void expiredAdminSessionAsksToSignInAgainAndReturnsToTheStart() throws Exception {
        // The next request to the "services" path answers 403, so the first such call after
        // reaching the alias screen fails.
        standIns.backend().answerNext("services", 403);
        StartupActivity activity = Onboarding.aliasScreen();

        String expired = activity.getString(R.string.sesion_expirada_admin);
        StandIns.await(() -> Screen.dialogSaying(expired) != null);
        AlertDialog dialog = Screen.dialogSaying(expired);
        // The dialog cannot be cancelled, so its positive button is the only way out; that button
        // clears the stored configuration and restarts StartupActivity.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        StandIns.await(() -> stored() == null);
        assertEquals(StartupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredSlaveSessionAsksForANewCodeAndReturnsToTheStart() throws Exception {
        StandIns.session(context, false);
        // A slave session sends launch() on to SlaveActivity, whose next "locations" request gets
        // the 403.
        standIns.backend().answerNext("locations", 403);
        SlaveActivity slave = (SlaveActivity) Screen.next(launch());

        String expired = slave.getString(R.string.sesion_expirada_slave);
        StandIns.await(() -> Screen.dialogSaying(expired) != null);
        AlertDialog dialog = Screen.dialogSaying(expired);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        StandIns.await(() -> stored() == null);
        Intent service = shadowOf(slave).getNextStartedService();
        // Other services can be started before the stop request, so started services are taken in
        // order until the one whose action is STOP_FOREGROUND_ACTION.
        while (!"com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION".equals(service.getAction())) {
            service = shadowOf(slave).getNextStartedService();
        }
        assertEquals(IoTForegroundService.class.getName(), service.getComponent().getClassName());
        assertEquals(StartupActivity.class.getName(), shadowOf(slave).getNextStartedActivity().getComponent().getClassName());
    }
}
