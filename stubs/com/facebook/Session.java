package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's session. Opening it and asking it for new permissions start the
 * sign-in screen, LoginActivity, for a result; the activity hands that result to
 * onActivityResult, which opens the session with a new access token from GraphServer and the
 * permissions asked for on OK. Each change of state is told to the session's status callbacks.
 */
public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}
	}

	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	/** The permissions asked for by the sign-in screen that is open, or null when none is. */
	private List<String> pendingPermissions;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Opens a new active session through the sign-in screen; without the login UI there is none to open. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// Always null here; the SDK opens a session from a cached token without the login UI.
		if (!allowLoginUI) {
			return null;
		}
		Session session = new Session();
		activeSession = session;
		session.callbacks.add(callback);
		session.setState(SessionState.OPENING, null);
		session.startSignIn(activity, Collections.<String>emptyList());
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(permissions);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		startSignIn(newPermissionsRequest.activity, newPermissionsRequest.permissions);
	}

	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || pendingPermissions == null) {
			return false;
		}
		List<String> asked = pendingPermissions;
		pendingPermissions = null;
		if (resultCode == Activity.RESULT_OK) {
			accessToken = GraphServer.newAccessToken();
			for (String permission : asked) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
			setState(isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED, null);
		} else {
			setState(isOpened() ? state : SessionState.CLOSED_LOGIN_FAILED,
					new FacebookOperationCanceledException("Login was cancelled"));
		}
		return true;
	}

	private void startSignIn(Activity activity, List<String> asked) {
		pendingPermissions = new ArrayList<String>(asked);
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), DEFAULT_AUTHORIZE_ACTIVITY_CODE);
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}
}
