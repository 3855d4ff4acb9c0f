// Stand-in for Google Play services.
package com.google.android.gms.common.api;

public class Status {
	private final int code;

	public Status(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		// The real Status also counts negative codes as success.
		return code == 0;
	}
}
