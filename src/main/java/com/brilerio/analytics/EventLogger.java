/*
 * Static wrapper that forwards session start, session end and event logging to AnalyticsService;
 * logEvent turns the caller's params into AnalyticsParams, or sends the stored launch count when
 * params is null.
 */
package com.brilerio.analytics;

import com.brilerio.platform.ObjectMap;
import com.brilerio.platform.Storage;
import com.brilerio.riextensions.analytics.AnalyticsService;
import com.brilerio.riextensions.utilities.AnalyticsParams;

public class EventLogger {

	public static void startSession () {
		AnalyticsService.startSession(); 
	}

	public static void endSession () {
		AnalyticsService.endSession(); 
	}

	public static void logEvent(String eventID, ObjectMap<String, String> params, boolean isUniqueEvent) {

		if(params != null) {
			AnalyticsParams analyticsParams = new AnalyticsParams();
			analyticsParams.hashtable = params.toHashtable();
			AnalyticsService.logEvent(eventID, analyticsParams, isUniqueEvent); 
		}else{
			// Without explicit params, the stored launch count is reported instead
			AnalyticsParams analyticsParams = new AnalyticsParams();
			// A missing key yields 0; a stored value that is not an integer makes parseInt throw
			// NumberFormatException, so no event is logged.
			analyticsParams.put("launchCount", Integer.parseInt(Storage.readWithDefault("launchCount", "0")));
			AnalyticsService.logEvent(eventID, analyticsParams, isUniqueEvent); 
		}		
	}

}
