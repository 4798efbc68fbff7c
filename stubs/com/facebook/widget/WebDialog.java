/*
 * The requests dialog is built from local views, not loaded as a Facebook web page as in the SDK.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.GraphServer;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK's web dialog, as the requests dialog: it shows the message and the
 * addressees that it was built with and a Send button. Send records the request through
 * GraphServer and completes with its id; cancelling the dialog completes with
 * FacebookOperationCanceledException.
 */
public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Bundle parameters;
		private OnCompleteListener listener;

		/**
		 * The session is ignored here, whereas the SDK's builder uses it to authorise the dialog.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, parameters, listener);
		}
	}

	private WebDialog(Context context, final Bundle parameters, final OnCompleteListener listener) {
		super(context);
		setTitle("Invite friends");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(context);
		message.setId(android.R.id.message);
		message.setText(parameters.getString("message"));
		layout.addView(message);
		TextView to = new TextView(context);
		to.setId(android.R.id.text1);
		to.setText("To: " + parameters.getString("to", ""));
		layout.addView(to);
		Button send = new Button(context);
		send.setId(android.R.id.button1);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle values = new Bundle();
				values.putString("request", GraphServer.sendRequest(parameters.getString("message"), parameters.getString("to", "")));
				dismiss();
				complete(listener, values, null);
			}
		});
		layout.addView(send);
		setContentView(layout);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				complete(listener, null, new FacebookOperationCanceledException("User canceled the request"));
			}
		});
	}

	private static void complete(OnCompleteListener listener, Bundle values, FacebookException error) {
		if (listener != null) {
			listener.onComplete(values, error);
		}
	}
}
