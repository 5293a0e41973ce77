/*
 * Robolectric tests of the login screen's guest and Facebook paths, including the READ_PHONE_STATE
 * prompts that guard guest login. Each test opens the screen through
 * OverseasFCConnection.showLogin and records every FCLoginEvent outcome in heard, as
 * "userId/sessionId/username;" or "error;". Guest login finishes behind a progress dialog, so
 * those tests call await before reading heard.
 */
package com.galtalix.platform.overseasfc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.overseasfc.OverseasFCConnection;
import com.galtalix.platform.overseasfc.R;
import com.galtalix.platform.overseasfc.event.FCLoginEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import signin.SignInStandIn;

@RunWith(RobolectricTestRunner.class)
public class OverseasFCLoginActivityTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private final StringBuilder heard = new StringBuilder();
    private Activity game;
    private OverseasFCLoginActivity login;

    @Before
    public void openLogin() {
        // The prompt flags are static and an earlier test may leave them changed, so each test
        // restarts before the first prompt.
        OverseasFCConnection.readytologin = false;
        OverseasFCConnection.firstdeny = true;
        // One listener is added per test and never removed, but each writes only to its own test's
        // heard, so earlier ones leave later checks alone.
        FCLoginEvent.add(new FCLoginEvent.LoginListener() {
            public void onLoginSuccess(String userId, String sessionId, String username) {
                heard.append(userId + "/" + sessionId + "/" + username + ";");
            }

            public void onLoginError(String msg) {
                heard.append("error;");
            }
        });
        game = Robolectric.buildActivity(Activity.class).setup().get();
        OverseasFCConnection.showLogin(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        login = Robolectric.buildActivity(OverseasFCLoginActivity.class, intent).setup().get();
    }

    private void tap(int id) {
        login.findViewById(id).performClick();
    }

    private void await() throws InterruptedException {
        // Up to 200 rounds of 10 ms, about two seconds, each draining main-thread tasks, until
        // some outcome arrives.
        for (int i = 0; i < 200 && heard.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Answers the pending request as Android does, which ends it first. */
    private void answer(int result, boolean rationale) {
        // Without this, the Activity would still count the request as open and would answer the
        // next requestPermissions with empty arrays.
        ReflectionHelpers.setField(login, "mHasCurrentPermissionsRequest", false);
        // Rationale true models a plain refusal; false after a refusal models "don't ask again".
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, rationale);
        login.onRequestPermissionsResult(3, new String[]{PHONE}, new int[]{result});
    }

    private void deviceId(String id) {
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private void promptShows(int stringId) {
        assertEquals(login.getString(stringId),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private void clickPrompt() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guestLoginReportsDeviceIdAndFinishes() throws Exception {
        // With the permission already granted, no prompt shows and the tap goes straight to guest
        // login.
        shadowOf(login.getApplication()).grantPermissions(PHONE);
        deviceId("dev-1");
        tap(R.id.Local_Login);
        await();
        // Guest login sets channel 0 and reports the device id as both user id and username, with
        // session id "1".
        assertEquals(0, UserSession.instance().getAofeiChannelId());
        assertEquals("dev-1/1/dev-1;", heard.toString());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(progress).getMessage().toString());
        // The "Loading..." progress dialog was shown and is closed again once the login is
        // reported.
        assertFalse(progress.isShowing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void noDeviceIdReportsErrorAndAllowsRetry() throws Exception {
        shadowOf(login.getApplication()).grantPermissions(PHONE);
        // With no ANDROID_ID the screen reports an error and stays open, so a second tap with an
        // id can succeed.
        deviceId(null);
        tap(R.id.Local_Login);
        await();
        assertEquals("error;", heard.toString());
        assertFalse(login.isFinishing());
        deviceId("dev-2");
        heard.setLength(0);
        tap(R.id.Local_Login);
        await();
        assertEquals("dev-2/1/dev-2;", heard.toString());
    }

    @Test
    public void grantedPromptReplaysTheTap() throws Exception {
        deviceId("dev-3");
        tap(R.id.Local_Login);
        // Without the permission, the first tap shows the first prompt instead of logging in.
        promptShows(R.string.fc_guestlogin_tips_first);
        clickPrompt();
        // The prompt's button asks Android for READ_PHONE_STATE.
        assertEquals(PHONE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(login.getApplication()).grantPermissions(PHONE);
        // A grant replays the original tap, so the login goes ahead.
        answer(PackageManager.PERMISSION_GRANTED, false);
        await();
        assertEquals("dev-3/1/dev-3;", heard.toString());
    }

    @Test
    public void refusalShowsSecondPromptThenLetsLoginThrough() throws Exception {
        deviceId("dev-4");
        tap(R.id.Local_Login);
        clickPrompt();
        // A refusal with rationale brings the second prompt; clicking it sets readytologin, after
        // which even another refusal lets login through.
        answer(PackageManager.PERMISSION_DENIED, true);
        promptShows(R.string.fc_guestlogin_tips_second);
        clickPrompt();
        assertTrue(OverseasFCConnection.readytologin);
        answer(PackageManager.PERMISSION_DENIED, true);
        await();
        assertEquals("dev-4/1/dev-4;", heard.toString());
    }

    @Test
    public void dontAskAgainExplainsThenReplays() throws Exception {
        deviceId("dev-5");
        tap(R.id.Local_Login);
        clickPrompt();
        // A refusal without rationale brings the meaning text, and its button goes on to log in.
        answer(PackageManager.PERMISSION_DENIED, false);
        promptShows(R.string.fc_guestlogin_meaning_content);
        clickPrompt();
        await();
        assertEquals("dev-5/1/dev-5;", heard.toString());
    }

    @Test
    public void interruptedOrRecreatedPromptKeepsTheScreenUsable() throws Exception {
        deviceId("dev-6");
        tap(R.id.Local_Login);
        clickPrompt();
        // Empty arrays are what Android delivers for an interrupted request, and the screen must
        // drop its prompt and stay usable.
        login.onRequestPermissionsResult(3, new String[0], new int[0]);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A screen rebuilt with no Intent, as after recreation, must accept a late grant and still
        // log in on a tap.
        login = Robolectric.buildActivity(OverseasFCLoginActivity.class).setup().get();
        answer(PackageManager.PERMISSION_GRANTED, false);
        tap(R.id.Local_Login);
        await();
        assertEquals("dev-6/1/dev-6;", heard.toString());
    }

    @Test
    public void facebookLoginSignsInOnTheGameAndFinishes() throws Exception {
        shadowOf(login.getApplication()).grantPermissions(PHONE);
        // Facebook sign-in answers at once, so everything is checked right after the tap with no
        // await.
        SignInStandIn.answer("facebook", "fb-7", null);
        tap(R.id.Facebook_Login);
        assertEquals("facebook", OverseasFCConnection.loginMethod);
        // Facebook login sets channel 16, and the empty middle of "fb-7//fb-7" is the empty
        // session id from OverseasFCSignInConnection.
        assertEquals(16, UserSession.instance().getAofeiChannelId());
        assertEquals("fb-7//fb-7;", heard.toString());
        assertTrue(OverseasFCConnection.isLogined);
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledFacebookLoginReachesTheGameAsError() throws Exception {
        shadowOf(login.getApplication()).grantPermissions(PHONE);
        // The game has no cancel callback, so a cancelled sign-in reaches it as an error.
        SignInStandIn.answer("facebook", null, null);
        tap(R.id.Facebook_Login);
        assertEquals("error;", heard.toString());
    }
}
