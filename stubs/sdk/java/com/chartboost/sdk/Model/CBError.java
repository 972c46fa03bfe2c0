// Stand-in for the Chartboost SDK's (com.chartboost:chartboost-sdk) CBError.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError { NETWORK_FAILURE, NO_AD_FOUND, INVALID_LOCATION, ASSETS_DOWNLOAD_FAILURE }
}
