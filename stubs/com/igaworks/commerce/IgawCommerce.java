/*
 * Stand-in for IgaWorks' commerce constants (not served).
 */
package com.igaworks.commerce;

public class IgawCommerce {
    public enum Currency { JP_JPY }

    public enum IgawPaymentMethod { MobilePayment }
}
