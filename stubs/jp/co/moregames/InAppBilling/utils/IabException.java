/*
 * Stand-in for the billing helper's IabException (not served).
 */
package jp.co.moregames.InAppBilling.utils;

public class IabException extends Exception {
    private final IabResult result;

    public IabException(IabResult result) {
        super(result.toString());
        this.result = result;
    }

    public IabResult getResult() {
        return result;
    }
}
