/*
 * Launches ChristmasMiner under Robolectric before each test, then drives GMShareEngine's static
 * entry points and checks what they did through Robolectric shadows: started intents, toasts,
 * dialogs, and the ad view's visibility and gravity. GraphServer's lists and the active Facebook
 * session are static, so launch clears them first; otherwise posts, requests and a signed-in
 * session would carry over between tests. Facebook sign-ins are answered by hand with
 * receiveResult. Work done off the main thread is polled with waitFor.
 */
package com.branenix.christmasminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.branenix.shareEngine.GMShareEngine;
import com.facebook.GraphServer;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The game's jobs, each through ChristmasMiner launched by Robolectric and GMShareEngine's calls. */
@RunWith(RobolectricTestRunner.class)
public class ChristmasMinerTest {
	private ActivityController<ChristmasMiner> controller;
	private ChristmasMiner activity;

	/**
	 * Runs before every test, so each test gets a fresh activity and empty GraphServer lists.
	 */
	@Before
	public void launch() {
		GraphServer.friends.clear();
		GraphServer.feed.clear();
		GraphServer.requests.clear();
		Session.setActiveSession(null);
		// setup() takes the activity through create, start and resume, so whatever ChristmasMiner
		// does on start has run before any test body.
		controller = Robolectric.buildActivity(ChristmasMiner.class).setup();
		activity = controller.get();
	}

	@Test
	public void startShowsTheAdAndJoinsTheShareEngine() {
		assertSame(activity.findViewById(android.R.id.content), activity.adView.getParent());
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, activity.adView.getGravity());
		// The stub AdView's loadAd adds a banner with a colour background, so this child exists
		// only if an ad was loaded.
		assertTrue(activity.adView.getChildAt(0).getBackground() instanceof ColorDrawable);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(activity, GMShareEngine.myAndroidActivity);
		assertSame(activity.getApplicationContext(), GMShareEngine.myAndroidContext);
		assertNotNull(GMShareEngine.gmFacebook);

		// After destroy, the ad thread is expected to end within two seconds.
		controller.destroy();
		assertTrue(waitFor(2000, () -> !activity.threadAdmob.isAlive()));
	}

	@Test
	public void moreGameShowsTheAdWhereAskedAndTheTimerHidesIt() {
		// about 13 visible seconds after the start, the timer hides the ad and arms click-to-hide
		assertTrue(waitFor(15000, () -> activity.adView.getVisibility() != View.VISIBLE));
		assertTrue(activity.adView.hasOnClickListeners());

		// 5 is expected to change nothing: the ad stays hidden and keeps its bottom-right gravity.
		GMShareEngine.moreGame(5);
		idle();
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, activity.adView.getGravity());

		// Each argument chooses a place: 0 is the centre, 1 is bottom-left and 2 is bottom-right.
		GMShareEngine.moreGame(0);
		idle();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, activity.adView.getGravity());
		GMShareEngine.moreGame(1);
		idle();
		assertEquals(Gravity.LEFT | Gravity.BOTTOM, activity.adView.getGravity());
		// The click listener armed by the timer hides the ad at once.
		activity.adView.performClick();
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());

		GMShareEngine.moreGame(2);
		idle();
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, activity.adView.getGravity());
		// Shown with 2, the ad must stay visible for the first 3.5 seconds and be hidden by 7.5
		// seconds, counting the two waits together.
		assertFalse(waitFor(3500, () -> activity.adView.getVisibility() != View.VISIBLE));
		assertTrue(waitFor(4000, () -> activity.adView.getVisibility() != View.VISIBLE));
	}

	@Test
	public void moreGame99OpensTheDeveloperPage() {
		assertTrue(GMShareEngine.moreGame(99));
		// getNextStartedActivity removes the intent it returns, so later checks see only newer
		// starts.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Game+Most", intent.getDataString());
	}

	@Test
	public void sendATweetOpensTheTweetPageWithTheLevel() {
		assertTrue(GMShareEngine.sendATweet(1200, 30));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
		// The level, 1200, must appear with a space on each side; the second argument is not
		// checked.
		assertTrue(intent.getDataString().contains(" 1200 "));
	}

	@Test
	public void sendEMailOpensAMailWithTheLevel() {
		assertTrue(GMShareEngine.sendEMail(1200, 30));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("message/rfc822", intent.getType());
		assertEquals("DaoVang", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains(" 1200 "));
	}

	@Test
	public void isInternetConnectionTellsWhyItIsNot() {
		// Robolectric's default active network is connected, so no toast is shown.
		assertTrue(GMShareEngine.isInternetConnection());
		assertNull(ShadowToast.getTextOfLatestToast());

		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(GMShareEngine.isInternetConnection());
		assertEquals("InternetConnection is not connected !", ShadowToast.getTextOfLatestToast());

		// A null active network gives a toast of its own, unlike a network that is merely
		// disconnected.
		setNetwork(null);
		assertFalse(GMShareEngine.isInternetConnection());
		assertEquals("isInternetConnection NULL !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendFaceBookSignsInAsksToPublishAndPostsTheLevel() {
		// Kept so the connected network can be put back after the no-network check.
		NetworkInfo connected = network().getActiveNetworkInfo();
		setNetwork(null);
		assertFalse(GMShareEngine.sendFaceBook(1200, 30));
		// With no network, no sign-in screen is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		setNetwork(connected);

		// Each sendFaceBook call returns false and starts the stub sign-in screen; a cancel leaves
		// the session unopened.
		assertFalse(GMShareEngine.sendFaceBook(1200, 30));
		shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_CANCELED, null);
		assertFalse(Session.getActiveSession().isOpened());

		// the post waits for publish_actions, and a refusal ends the share without asking again
		assertFalse(GMShareEngine.sendFaceBook(1200, 30));
		// The first OK opens the session. The second result answers the publish sign-in that
		// follows it.
		shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_OK, null);
		shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(waitFor(1000, () -> ShadowToast.getTextOfLatestToast() != null));

		// One OK is enough here because the session opened in the step above.
		assertFalse(GMShareEngine.sendFaceBook(1200, 30));
		shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_OK, null);
		assertTrue(waitFor(5000, () -> "Share to facebook SUCCESS !".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, GraphServer.feed.size());
		assertTrue(GraphServer.feed.get(0).getString("message").contains(" 1200 "));
		// a share's result is not known when the call returns, and an earlier one's is not given
		assertFalse(GMShareEngine.sendFaceBook(1500, 30));
		// The session now holds publish_actions, so the second post needs no sign-in.
		assertTrue(waitFor(5000, () -> GraphServer.feed.size() == 2));
	}

	@Test
	public void inviteFriendsAddressesTheRequestToTheirIds() throws Exception {
		// These ids are what GraphServer's me/friends path returns.
		GraphServer.friends.add("1001");
		GraphServer.friends.add("1002");
		inviteFriends();
		shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_OK, null);
		assertTrue(waitFor(5000, () -> ShadowDialog.getLatestDialog() instanceof WebDialog));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The friends' ids are joined with commas into the dialog's addressees.
		assertEquals("To: 1001,1002", ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
		dialog.findViewById(android.R.id.button1).performClick();
		assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
		// GraphServer records one request per addressee: two ids give two entries.
		assertEquals(2, GraphServer.requests.size());

		// The session is already open, so no sign-in is answered; the wait ends when a new dialog
		// instance appears.
		inviteFriends();
		assertTrue(waitFor(5000, () -> ShadowDialog.getLatestDialog() != dialog));
		ShadowDialog.getLatestDialog().cancel();
		// Dialog.cancel delivers its cancel listener through a handler message, so the looper must
		// run before the toast exists.
		idle();
		assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
		assertEquals(2, GraphServer.requests.size());
	}

	private void inviteFriends() throws Exception {
		// the native game calls this private method through JNI
		Method invite = GMShareEngine.class.getDeclaredMethod("OnInviteFriendFacce", int.class, int.class);
		invite.setAccessible(true);
		invite.invoke(null, 1200, 30);
	}

	private Intent signInScreen() {
		// Fails with a NullPointerException if nothing was started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.facebook.LoginActivity", intent.getComponent().getClassName());
		return intent;
	}

	private ConnectivityManager network() {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private void setNetwork(NetworkInfo info) {
		shadowOf(network()).setActiveNetworkInfo(info);
	}

	private static void idle() {
		// Runs every task already queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds or the time is up; the ad timer and the Graph calls run on other threads. */
	private static boolean waitFor(long millis, BooleanSupplier condition) {
		// The condition is checked after every idle and before the deadline test, so it is checked
		// at least once even with 0 ms. A success on the last check still counts. Polling is every
		// 50 ms, and an interrupt fails the test.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
