// Stand-in for a Google account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String id, displayName;

	public GoogleSignInAccount(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
