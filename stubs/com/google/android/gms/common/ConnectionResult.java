// Stand-in for Google Play services.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	private final int code;

	public ConnectionResult(int code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + code + "}";
	}
}
