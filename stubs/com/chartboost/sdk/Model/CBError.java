/*
 * Stand-in for the Chartboost SDK's CBError (not served): the error kinds its callbacks carry.
 */
package com.chartboost.sdk.Model;

public class CBError {
    /**
     * Only one kind each here; the SDK's enums list many more.
     */
    public enum CBImpressionError { NO_AD_FOUND }

    public enum CBClickError { URI_INVALID }
}
