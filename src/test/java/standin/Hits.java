/*
 * Reads back the analytics hits logged under the GAv4 tag as plain messages, and builds the text
 * that one event hit carries so tests can compare the two.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * The analytics hits that the analytics stand-in logged (tag GAv4), oldest first.
 */
public final class Hits {

	public static List<String> logged() {
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
			hits.add(item.msg);
		}
		return hits;
	}

	/** The hit for an event: its category, action and label, each hit counting 1. */
	public static String event(String category, String action, String label) {
		// Action comes first, then category and label, each separated by ", "; event("c", "a",
		// "l") gives "&ea=a, &ec=c, &el=l, &ev=1".
		return "&ea=" + action + ", &ec=" + category + ", &el=" + label + ", &ev=1";
	}
}
