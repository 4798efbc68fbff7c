package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the Facebook SDK's sign-in screen: its one button signs in and answers OK; going
 * back answers a cancel.
 */
public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button signIn = new Button(this);
		signIn.setText("Sign in with Facebook");
		signIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(signIn);
	}
}
