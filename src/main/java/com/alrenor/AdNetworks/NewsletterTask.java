/*
 * Opens the newsletter subscribe dialog on the UI thread, with NewsletterListener reporting the
 * answer.
 */
package com.alrenor.AdNetworks;

import com.tkxel.ads.NuttyNewsletter;

class NewsletterTask implements Runnable {

	@Override
	public void run() {
		NuttyNewsletter.getInstance().showNewsletterSubscribeDialog(AdsHandler.activity, new NewsletterListener(this));
	}
}
