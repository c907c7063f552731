/*
 * Stand-in for the com.tkxel.ads newsletter library (outside code that can't be had): a Yes/No
 * subscribe dialog whose buttons tell the listener.
 */
package com.tkxel.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tkxel.ads.listeners.NewsletterEventListener;

public class NuttyNewsletter {
	private static final NuttyNewsletter instance = new NuttyNewsletter();

	public static NuttyNewsletter getInstance() {
		return instance;
	}

	public void showNewsletterSubscribeDialog(Activity activity, final NewsletterEventListener listener) {
		new AlertDialog.Builder(activity)
			.setTitle("Newsletter")
			.setMessage("Subscribe to our newsletter for news and updates?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onNewsletterYesButtonClick();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onNewsletterNoButtonClick();
				}
			})
			.show();
	}
}
