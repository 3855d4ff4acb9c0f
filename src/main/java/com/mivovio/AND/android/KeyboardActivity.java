package com.mivovio.AND.android;

import android.graphics.Rect;
import android.view.View;

public class KeyboardActivity {
	private MainActivity activity;

	public KeyboardActivity(MainActivity activity) {
		this.activity = activity;
	}

	// The soft keyboard covers the part of the root view below the visible frame
	public void GetKeyboardHeight() {
		View rootView = activity.getWindow().getDecorView().getRootView();
		Rect visible = new Rect();
		rootView.getWindowVisibleDisplayFrame(visible);
		// A 1920-pixel root with the frame ending at 1620 gives 300; never below 0.
		int height = Math.max(0, rootView.getHeight() - visible.bottom);
		activity.SendToUnityMessage("GetKeyboardHeight," + height);
	}
}
