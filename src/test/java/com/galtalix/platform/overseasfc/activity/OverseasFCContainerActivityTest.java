/*
 * Robolectric tests of the member center. Each test starts it through
 * OverseasFCConnection.showMemberCenter from a bare game Activity, then drives its buttons and
 * checks the web pages, bind toasts, logout dialog and support-mail screen they lead to. Static
 * state lives across tests in one process, so logIn restores the bind flags, the login flag and
 * the role before each test.
 */
package com.galtalix.platform.overseasfc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtalix.platform.core.FCWebViewActivity;
import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.overseasfc.OverseasFCConnection;
import com.galtalix.platform.overseasfc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import signin.SignInStandIn;

@RunWith(RobolectricTestRunner.class)
public class OverseasFCContainerActivityTest {

    private Activity game;

    @Before
    public void logIn() {
        OverseasFCConnection.bindFacebookable = true;
        OverseasFCConnection.bindGoogleable = true;
        OverseasFCConnection.isLogined = true;
        // Role "r-42" is what the User_Id label and the mail body are expected to show.
        UserSession.instance().setRoleInfo(new RoleInfo("r-42"));
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Asserts that the next start from from targets screen, then builds that screen from the same
     * Intent so its extras arrive.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Each call gives a fresh center, which reads the session as it is at that moment.
     */
    private OverseasFCContainerActivity center() {
        OverseasFCConnection.showMemberCenter(game);
        return next(game, OverseasFCContainerActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCurrentRoleOrAnEmptyOne() {
        assertEquals("r-42", text(center(), R.id.User_Id));
        // After clear() the role id is "", and the screen both shows it and keeps it in its static
        // RoleID.
        UserSession.clear();
        assertEquals("", text(center(), R.id.User_Id));
        assertEquals("", OverseasFCContainerActivity.RoleID);
    }

    private static String loadedUrl(Activity page) {
        // FCWebViewActivity makes the WebView its whole content, so it is the first child of
        // android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void communityAndFanPageOpenInAppWebPages() {
        OverseasFCContainerActivity center = center();
        center.findViewById(R.id.Community).performClick();
        // Each click starts a fresh FCWebViewActivity, and next takes the starts in order, so each
        // page is checked right after its click.
        assertEquals(OverseasFCConnection.URL, loadedUrl(next(center, FCWebViewActivity.class)));
        center.findViewById(R.id.FanPage).performClick();
        assertEquals(OverseasFCConnection.FanPage_URL, loadedUrl(next(center, FCWebViewActivity.class)));
    }

    @Test
    public void facebookBindToastsClearsFlagAndLeavesButtonInert() {
        // Facebook sign-in now answers "fb-9", so the bind completes inside the click.
        SignInStandIn.answer("facebook", "fb-9", null);
        OverseasFCContainerActivity center = center();
        center.findViewById(R.id.Facebook_Bind).performClick();
        assertEquals("Bind Facebook fb-9 Success!", ShadowToast.getTextOfLatestToast());
        assertFalse(OverseasFCConnection.bindFacebookable);
        assertTrue(center.isFinishing());
        // A new center reads bindFacebookable as false, so its button gets no listener and a
        // bitmap background instead.
        View again = center().findViewById(R.id.Facebook_Bind);
        assertFalse(again.hasOnClickListeners());
        assertTrue(again.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void googleBindCancelAndErrorToastOncePerBind() {
        // A null id and a null error make the sign-in cancel; the next answer sets an error for
        // the same provider.
        SignInStandIn.answer("google", null, null);
        center().findViewById(R.id.Google_Bind).performClick();
        assertEquals("Bind Google Cancel!", ShadowToast.getTextOfLatestToast());
        SignInStandIn.answer("google", null, "denied");
        center().findViewById(R.id.Google_Bind).performClick();
        assertEquals("Bind Google Failed!", ShadowToast.getTextOfLatestToast());
        // Two toasts for two binds show that each BindListener heard only its own bind.
        assertEquals(2, ShadowToast.shownToastCount());
        // Only a success clears the flag, so a cancel or an error leaves the Google button usable.
        assertTrue(OverseasFCConnection.bindGoogleable);
    }

    @Test
    public void logoutConfirmEndsTheSessionAndCloses() {
        // Channel 16 lets the test show that logout resets the channel to -1.
        UserSession.instance().setAofeiChannelId(16);
        OverseasFCContainerActivity center = center();
        center.findViewById(R.id.Logout).performClick();
        // The Logout button shows the confirmation dialog, and getLatestDialog picks it up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.Logout_Confirm).performClick();
        // Confirm dismisses the dialog, blanks the UserSession, clears isLogined and finishes the
        // center.
        assertFalse(dialog.isShowing());
        assertEquals("", UserSession.instance().getRoleInfo().getRoleId());
        assertEquals(-1, UserSession.instance().getAofeiChannelId());
        assertFalse(OverseasFCConnection.isLogined);
        assertTrue(center.isFinishing());
    }

    @Test
    public void logoutCancelKeepsTheSession() {
        OverseasFCContainerActivity center = center();
        center.findViewById(R.id.Logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only dismisses, so the role, the login flag and the screen stay.
        dialog.findViewById(R.id.Logout_Cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("r-42", UserSession.instance().getRoleInfo().getRoleId());
        assertTrue(OverseasFCConnection.isLogined);
        assertFalse(center.isFinishing());
    }

    @Test
    public void sendMailOpensSupportScreenWhoseBackAndCloseFinish() {
        OverseasFCContainerActivity center = center();
        center.findViewById(R.id.SendMail).performClick();
        OverseasFCSelectTypeActivity mail = next(center, OverseasFCSelectTypeActivity.class);
        // UserCenter neither finishes the mail screen nor starts anything, while fc_membercenter
        // finishes it.
        mail.findViewById(R.id.UserCenter).performClick();
        assertFalse(mail.isFinishing());
        assertNull(shadowOf(mail).getNextStartedActivity());
        mail.findViewById(R.id.fc_membercenter).performClick();
        assertTrue(mail.isFinishing());
        center.findViewById(R.id.Close).performClick();
        assertTrue(center.isFinishing());
    }

    @Test
    public void supportMailTakesTheTappedButtonAndRoleId() {
        OverseasFCContainerActivity center = center();
        center.findViewById(R.id.SendMail).performClick();
        OverseasFCSelectTypeActivity mail = next(center, OverseasFCSelectTypeActivity.class);
        mail.findViewById(R.id.GameRelated).performClick();
        // The started Intent carries the mail Intent under EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(mail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        // The recipient is the FCAddress string resource, and the subject is the tapped button's
        // own label.
        assertEquals("mailto:" + mail.getString(R.string.FCAddress), send.getDataString());
        assertEquals(text(mail, R.id.GameRelated), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body opens with the role line, "RoleID : r-42" then a newline, and sending finishes
        // the screen.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("RoleID : r-42\n"));
        assertTrue(mail.isFinishing());
    }
}
