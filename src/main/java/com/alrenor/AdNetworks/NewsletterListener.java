/*
 * Counts the player's answer to the newsletter dialog as a Viral analytics event, labelled
 * NewsletterYes or NewsletterNo.
 */
package com.alrenor.AdNetworks;

import com.tkxel.ads.listeners.NewsletterEventListener;

class NewsletterListener implements NewsletterEventListener 
{
	final NewsletterTask outer;
	NewsletterListener(NewsletterTask outer) {
		this.outer = outer;
	}

	@Override
	public void onNewsletterYesButtonClick() {
		AdsHandler.GASendEvent("Viral", "Button", "NewsletterYes");
	}

	@Override
	public void onNewsletterNoButtonClick() {
		AdsHandler.GASendEvent("Viral", "Button", "NewsletterNo");
	}
}
