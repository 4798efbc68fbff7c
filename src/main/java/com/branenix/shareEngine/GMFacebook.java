/*
 * Posts a prepared Bundle to the signed-in user's feed and opens a friend-request dialog, using
 * the Facebook SDK's Session, Request and WebDialog classes. Both public entry points show one
 * shared progress dialog and use the active session. When no open session exists, each opens one
 * and calls itself again from the session callback, so one call can run twice. The caller sets
 * postParams first: the share sends it as the POST body, and the invite path adds a "to" list of
 * friend ids before building the dialog. isSharing and isShareSuccess are set from asynchronous
 * callbacks, so they hold a result only after the request finishes.
 */
package com.branenix.shareEngine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GMFacebook {
	
	/**
	 * Both flows share this dialog: each shows it at the start and hides it in its callbacks. The
	 * isShowing check keeps a re-entered call from showing it again.
	 */
	private ProgressDialog progressBar;
	
	private Activity activity;
	/**
	 * The share path checks this one permission against the session's granted list with isSubsetOf
	 * before it posts.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	
	/**
	 * Cleared to false on every completion path of the share request and on a login exception;
	 * only the caller sets it true.
	 */
	public boolean isSharing = false;
	/**
	 * True only when the feed response has a graph object and no request error.
	 */
	public boolean isShareSuccess = false;
	/**
	 * Null until setPostParams is called; the invite path writes a "to" entry into this same
	 * Bundle.
	 */
	private Bundle postParams ;
	
	public GMFacebook(Activity activity) {
		this.activity = activity;
		progressBar = new ProgressDialog(this.activity);
		progressBar.setMessage("Waiting ...");
	}
	
	public Bundle getPostParams() {
		return postParams;
	}

	public void setPostParams(Bundle postParams) {
		this.postParams = postParams;
	}
	
	
	@SuppressWarnings("deprecation")
	public void shareHighScoreDialog(){
		
		// runOnUiThread posts the show when the caller is on another thread and runs it at once on
		// the UI thread.
		if (!progressBar.isShowing()){
			activity.runOnUiThread(new Runnable() {			
	            @Override
	            public void run() {
	            	progressBar.show();
	            }
	        });
		}
		
		// Null before any login, which leads to the openActiveSession branch.
		Session session = Session.getActiveSession();
		
		if (session != null && session.isOpened()) {
			
			// Check for publish permissions
			List<String> permissions = session.getPermissions();
			// Without publish_actions the post waits: the session's callback calls this method
			// again once the permission is granted.
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				Session.NewPermissionsRequest newPermissionsRequest = new Session
						.NewPermissionsRequest(activity, PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
				return;
			}
			
				// Null responses, responses with no graph object, and responses carrying an error
				// all count as failure. The post id is read only for logging, so a missing "id"
				// logs a JSON error but leaves the outcome to getError.
				Request.Callback callback = new Request.Callback() {
					public void onCompleted(Response response) {
						progressBar.hide();
						
						if (response != null) {
							GraphObject gObject = response.getGraphObject();
							if(gObject!=null) {
								JSONObject graphResponse = gObject.getInnerJSONObject();
								String postId = null;
								try {
									postId = graphResponse.getString("id");
								} catch (JSONException e) {
									Log.i("aaa", "JSON error "+ e.getMessage());
								}
								FacebookRequestError error = response.getError();
								System.out.println("id post " + postId);
								
								if (error != null) {
									Toast.makeText(activity.getApplicationContext(), "Share to facebook FAIL !", Toast.LENGTH_LONG).show();
									isShareSuccess = false;
									isSharing = false;
								} else {
									Toast.makeText(activity.getApplicationContext(), "Share to facebook SUCCESS !", Toast.LENGTH_LONG).show();
									isShareSuccess = true;
									isSharing = false;
								}
							} else {
								Toast.makeText(activity.getApplicationContext(), "Share to facebook FAIL !", Toast.LENGTH_LONG).show();
								isShareSuccess = false;
								isSharing = false;
							}
							
							
						} else {
							Toast.makeText(activity.getApplicationContext(), "Share to facebook FAIL !", Toast.LENGTH_LONG).show();
							isShareSuccess = false;
							isSharing = false;
						}
					}
				};
				
				// The Bundle entries become the form fields of a POST to the user's feed edge.
				final Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
	
				final RequestAsyncTask task = new RequestAsyncTask(request);
	
				// AsyncTask.execute has to be called from the UI thread; the network call itself
				// then runs in the background.
				activity.runOnUiThread(new Runnable() {
					
					@Override
		            public void run() {
						task.execute();
		            }
		        });
				
		} else {
			// When the session is not open, login is shown and the method calls itself again once
			// the session opens or its permissions change; if login or the permission request
			// fails or is cancelled, the share ends there.
			Session.openActiveSession(activity, true, new Session.StatusCallback() {

				@Override
				public void call(Session session, SessionState state, Exception exception) {
					// A state that is neither failed nor opened, such as a session still opening,
					// does nothing here; the callback fires again when the state changes.
					if (exception != null) {
						progressBar.hide();
						isSharing = false;
					} else if (session.isOpened()) {
						shareHighScoreDialog();
					}

				}
			});
		}

		return;
	}
	
	/**
	 * Counts a network that is still connecting as online, so it accepts more states than
	 * GMShareEngine.isInternetConnection, which needs isConnected and isAvailable.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Each element is matched with contains, so an empty subset gives true; the result is false as
	 * soon as one element is missing.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		 for (String string : subset) {
		    if (!superset.contains(string)) {
		        return false;
		    }
		 }
		 return true;
	}
	
	/**
	 * Gives no result beyond a toast and does not touch the sharing flags. Building and showing
	 * the WebDialog are posted to the UI thread because the dialog is a view.
	 */
	private void inviteFriendDialog(Session session, Bundle postParams){
		final WebDialog.RequestsDialogBuilder requestsDialogBuilder = new WebDialog
			.RequestsDialogBuilder(activity, session, postParams);
		requestsDialogBuilder.setOnCompleteListener(new WebDialog.OnCompleteListener() {
			
				@Override
				public void onComplete(Bundle values, FacebookException error) {
					progressBar.hide();
					if (error != null) {
						if (error instanceof FacebookOperationCanceledException) {
							Toast.makeText(activity.getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
						} 
						else {
							Toast.makeText(activity.getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
						}
					} 
					else {
						// If there is no "request" id, the dialog closed without sending, and this
						// is reported like a cancel.
						final String requestId = values.getString("request");
						if (requestId != null) {
							Toast.makeText(activity.getApplicationContext(), "Request sent", Toast.LENGTH_SHORT).show();
						} 
						else {
							Toast.makeText(activity.getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
						}
					}   
				}
				
			});
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebDialog requestsDialog = requestsDialogBuilder.build();
				requestsDialog.show();
			}
		});
	}
	
	/**
	 * Fetches the friend ids first and opens the request dialog only from that response's
	 * callback.
	 */
	public void inviteFriendDialog(){
		
		if (!progressBar.isShowing()){
			activity.runOnUiThread(new Runnable() {			
	            @Override
	            public void run() {
	            	progressBar.show();
	            }
	        });
		}
		
		final Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			
			// Asks only for the id field with a limit of 500. Only this first page is read, so at
			// most 500 ids reach the dialog.
			Request.executeGraphPathRequestAsync(session,
					"me/friends/?access_token="
							+ session.getAccessToken()
							+ "&fields=id&limit=500",
					new Request.Callback() {
						
						@Override
						public void onCompleted(Response response) {
							try {
								if (response != null) {
									// Collect the friend ids as a comma-separated list
									String friendIds = "";
									JSONObject jobj;

									JSONArray jarr = response.getGraphObject()
											.getInnerJSONObject()
											.getJSONArray("data");
									// Entries whose id is null or absent are skipped, and the
									// first id starts the string so there is no leading comma. For
									// ids 11, null, 12 the list is "11,12"; an empty data array
									// gives "".
									for (int i = 0; i < jarr.length(); i++) {
										jobj = jarr.getJSONObject(i);
										if (!jobj.isNull("id")) {
											if ( friendIds.equals("") ){
												friendIds = jobj.getString("id");
											}else {
												friendIds = friendIds + ","
														+ jobj.getString("id");
											}
											
										}
									}
									
									// postParams must be set before calling; any exception here,
									// including a missing graph object, hides the progress dialog
									// with a toast.
									postParams.putString("to", friendIds);
									// Runs on the request callback; the overload posts the dialog
									// itself to the UI thread.
									inviteFriendDialog(session, postParams);
									
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								progressBar.hide();
								Toast.makeText(activity.getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
							}

						}
					});
		} else {
			// Same login-and-retry pattern as the share path: the method calls itself again once
			// the session opens, and a failed or cancelled login hides the progress dialog.
			Session.openActiveSession(activity, true,
					new Session.StatusCallback() {

						@Override
						public void call(Session session,
								SessionState state, Exception exception) {

							// Unlike the share path, there is no flag to reset here; only the
							// dialog is hidden.
							if (exception != null) {
								progressBar.hide();
							} else if (session.isOpened()) {
								inviteFriendDialog();
							}

						}
					});
		}
		return;
	}
	
}
