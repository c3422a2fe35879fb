/*
 * Stand-in for AdGeneration's ADGConsts (not served): the error codes the app names.
 */
package com.socdm.d.adgeneration;

public class ADGConsts {
    public enum ADGErrorCode { EXCEED_LIMIT, NEED_CONNECTION }
}
