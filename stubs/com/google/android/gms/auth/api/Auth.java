// Stand-in for Google sign-in: its screen hands back the account as extras.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class Auth {
	public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
	public static final SignInApi GoogleSignInApi = new SignInApi();

	public static class SignInApi {
		public Intent getSignInIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
		}

		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			if (data == null || data.getStringExtra("id") == null) {
				return new GoogleSignInResult(null);
			}
			return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
					data.getStringExtra("displayName")));
		}

		public PendingStatus signOut(GoogleApiClient client) {
			return new PendingStatus();
		}
	}

	public static class PendingStatus {
		public void setResultCallback(ResultCallback<Status> callback) {
			// Calls back at once with status 0, where Google's result calls back after sign-out
			// completes.
			callback.onResult(new Status(0));
		}
	}
}
