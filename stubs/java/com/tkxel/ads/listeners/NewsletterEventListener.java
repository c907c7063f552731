/*
 * Stand-in for the com.tkxel.ads newsletter listener (outside code that can't be had).
 */
package com.tkxel.ads.listeners;

public interface NewsletterEventListener {
	void onNewsletterYesButtonClick();

	void onNewsletterNoButtonClick();
}
