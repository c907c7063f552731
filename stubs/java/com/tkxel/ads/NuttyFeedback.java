/*
 * Stand-in for the com.tkxel.ads feedback library (outside code that can't be had): it keeps the
 * activity it is initialized with.
 */
package com.tkxel.ads;

import android.app.Activity;

public class NuttyFeedback {
	private static final NuttyFeedback instance = new NuttyFeedback();
	private Activity activity;

	public static NuttyFeedback getInstance() {
		return instance;
	}

	public void initialize(Activity activity) {
		this.activity = activity;
	}
}
