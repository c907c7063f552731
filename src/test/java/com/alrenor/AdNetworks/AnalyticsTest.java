/*
 * Checks that AdsHandler's analytics sends nothing before GAStartServices, and which tracker and
 * screen each later hit carries.
 */
package com.alrenor.AdNetworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Hits;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void hitsAreSentOnlyOnceTheServicesStarted() throws Exception {
		Start.launch();
		ShadowLog.clear();
		AdsHandler.GASendScreenMeasure("menu");
		AdsHandler.GASendEvent("Game", "Play", "level1");
		// Calls made before the services start are dropped, not queued.
		assertTrue(Hits.logged().isEmpty());

		AdsHandler.GAStartServices("UA-1");
		AdsHandler.GASendScreenMeasure("menu");
		AdsHandler.GASendEvent("Game", "Play", "level1");
		AdsHandler.GAStartUniversalServices("UA-ALL", "Doctors Office");
		AdsHandler.GASendEvent("Game", "Win", "level2");

		List<String> hits = Hits.logged();
		assertEquals(4, hits.size());
		assertEquals("hit {&ate=1, &cd=menu, &t=appview, &tid=UA-1}", hits.get(0));
		assertEquals("hit {&ate=1, &cd=menu, " + Hits.event("Game", "Play", "level1") + ", &t=event, &tid=UA-1}", hits.get(1));
		// Starting the universal services sends one appview to the second tracker, with the app
		// name as the screen.
		assertEquals("hit {&cd=Doctors Office, &t=appview, &tid=UA-ALL}", hits.get(2));
		// The next event still goes to UA-1 with the menu screen, so the first tracker keeps
		// receiving events after the universal one starts.
		assertEquals("hit {&ate=1, &cd=menu, " + Hits.event("Game", "Win", "level2") + ", &t=event, &tid=UA-1}", hits.get(3));
	}
}
