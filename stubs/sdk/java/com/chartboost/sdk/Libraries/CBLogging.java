// Stand-in for the Chartboost SDK's (com.chartboost:chartboost-sdk) CBLogging.
package com.chartboost.sdk.Libraries;

public class CBLogging {

    public enum Level { NONE, INTEGRATION, ALL }
}
