/*
 * Static bridge that the game calls with a level and time to share a score through a feed post, a
 * tweet page in the browser or an email intent, and to place an ad view or open a store page. All
 * state is held in public static fields. myAndroidContext and gmFacebook must be assigned before
 * use, since they are dereferenced without null checks, and moreGame also needs myAndroidActivity.
 * No method uses the time argument. For sharing, this class builds the post Bundle and hands it to
 * GMFacebook, whose result arrives later.
 */
package com.branenix.shareEngine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.branenix.christmasminer.ChristmasMiner;

public class GMShareEngine {

	/**
	 * moreGame codes: the first three place the ad view, and MOREGAME opens the store page. Any
	 * other value does nothing, yet moreGame still returns true.
	 */
	static final int ADMOB_CENTER = 0;
	static final int ADMOB_LEFTBOTTOM = 1;
	static final int ADMOB_RIGHTBOTTOM = 2;
	static final int MOREGAME = 99;

	public static Activity myAndroidActivity = null;
	public static Context myAndroidContext = null;

	public static GMFacebook gmFacebook;

	/**
	 * Checks in order for no active network, then not connected, then not available. Each failure
	 * logs, posts a toast when an activity is set, and returns false.
	 */
	public static boolean isInternetConnection() {
		Log.v("InternetConnection", "isInternetConnection Start");
		ConnectivityManager conMgr = (ConnectivityManager) myAndroidContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

		if (netInfo == null) {
			Log.v("InternetConnection", "isInternetConnection NULL :S");
			if (myAndroidActivity != null) {
				myAndroidActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(myAndroidContext,
								"isInternetConnection NULL !",
								Toast.LENGTH_LONG).show();
					}
				});
			}
			return false;
		} else if (!netInfo.isConnected()) {
			Log.v("InternetConnection", "isInternetConnection is not connected");
			if (myAndroidActivity != null) {
				myAndroidActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(myAndroidContext,
								"InternetConnection is not connected !",
								Toast.LENGTH_LONG).show();
					}
				});
			}
			return false;
		} else if (!netInfo.isAvailable()) {
			Log.v("InternetConnection", "isInternetConnection is not available");
			if (myAndroidActivity != null) {
				myAndroidActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(myAndroidContext,
								"InternetConnection is not available !",
								Toast.LENGTH_LONG).show();
					}
				});
			}
			return false;
		}

		Log.v("InternetConnection", "isInternetConnection DONE!");
		return true;

	}

	/**
	 * Returns false while the post is still pending; see OnshareFacce.
	 */
	public static boolean sendFaceBook(int level, int time) {
		return OnshareFacce(level, time);
	}

	public static boolean sendATweet(int level, int time) {
		Log.d("activity",
				"Tweet on Java EDITABLE (Bad way, better use a library; Current version use web navigator)");
		// The score is joined into the query text without any encoding, so spaces and non-ASCII
		// characters go to Uri.parse and the browser as they are.
		String tweetUrl = "https://twitter.com/intent/tweet?text= DaoVang :: Tôi đã hoàn thành trò chơi với "
				+ level
				+ " điểm . https://play.google.com/store/apps/details?id=com.branenix.daovangHD";
		Uri uri = Uri.parse(tweetUrl);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		// A new task is needed because startActivity is called on a Context that may not be an
		// Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // New Task for activity
		myAndroidContext.startActivity(i);
		return true;
	}

	public static boolean sendEMail(int level, int time) {
		Log.d("activity", "Send a email on Java");

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // New Task for activity
		// The empty recipient array leaves the To field to the user, and the message/rfc822 type
		// limits handlers to email apps.
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {});
		i.putExtra(Intent.EXTRA_SUBJECT, "DaoVang");
		i.putExtra(Intent.EXTRA_TEXT,
				"DaoVang ::  Tôi đã hoàn thành trò chơi với " + level
						+ " điểm . "
						+ "https://play.google.com/store/apps/details?id=com.branenix.daovangHD");
		myAndroidContext.startActivity(i);

		return true;
	}

	/**
	 * The cast assumes the activity is a ChristmasMiner. For example, idGame 1 makes adView
	 * visible, sets isShowAdmob, and sets gravity to LEFT|BOTTOM.
	 */
	public static boolean moreGame(int idGame) {
		if (idGame == ADMOB_CENTER || idGame == ADMOB_LEFTBOTTOM
				|| idGame == ADMOB_RIGHTBOTTOM) {

			myAndroidActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((ChristmasMiner) myAndroidActivity).adView
							.setVisibility(View.VISIBLE);
					((ChristmasMiner) myAndroidActivity).isShowAdmob = true;
					if (idGame == ADMOB_CENTER) {
						((ChristmasMiner) myAndroidActivity).adView
								.setGravity(Gravity.CENTER_HORIZONTAL
										| Gravity.CENTER_VERTICAL);
					}
					if (idGame == ADMOB_LEFTBOTTOM) {
						((ChristmasMiner) myAndroidActivity).adView
								.setGravity(Gravity.LEFT | Gravity.BOTTOM);
					}
					if (idGame == ADMOB_RIGHTBOTTOM) {
						((ChristmasMiner) myAndroidActivity).adView
								.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
					}
				}
			});
		}

		if (idGame == MOREGAME) {
			String link = "https://play.google.com/store/apps/developer?id=Game+Most";
			Uri uri = Uri.parse(link);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			myAndroidContext.startActivity(i);
		}

		return true;
	}

	/**
	 * When gmFacebook.isOnline is false, nothing is posted and the method returns false. The five
	 * Bundle keys become the feed post's fields, and level appears only in the message text.
	 */
	private static boolean OnshareFacce(int level, int time) {
		boolean check = false;
		if (gmFacebook.isOnline()) {
			Bundle postParams = new Bundle();
			postParams.putString("name", "DaoVangHD");
			postParams.putString("caption", "Đào Vàng Cổ Điển");
			postParams.putString("message",
					"Tôi đã hoàn thành trò chơi với " + level
							+ " điểm . Hãy tham gia cùng tôi.");
			postParams.putString("description",
					"Application is produced by SampleStudio");
			postParams
					.putString("link",
							"https://play.google.com/store/apps/details?id=com.branenix.daovangHD");
			gmFacebook.setPostParams(postParams);
			gmFacebook.isSharing = true;
			// The share completes asynchronously, so the check reads false until this share's
			// callback sets isShareSuccess; the previous share's result is cleared first.
			gmFacebook.isShareSuccess = false;
			gmFacebook.shareHighScoreDialog();
			check = gmFacebook.isShareSuccess;
		}
		System.out.println("...................SHAREFACE STATUS : ....................."
				+ check);
		return check;
	}

	@SuppressWarnings("unused")
	private static boolean OnInviteFriendFacce(int level, int time) {
		// Only message is set here; inviteFriendDialog adds "to" after fetching friends. The
		// method returns false whatever the outcome.
		if (gmFacebook.isOnline()) {
			Bundle postParams = new Bundle();

			postParams
					.putString("message",
							"https://play.google.com/store/apps/details?id=branenix.com.vn.candy");
			gmFacebook.setPostParams(postParams);
			gmFacebook.inviteFriendDialog();
		}
		return false;
	}

}
