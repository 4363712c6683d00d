// Stand-in for the MobileAppTracker (TUNE) SDK's event item (not served): plain fields.
package com.mobileapptracker;

public class MATEventItem {
    public String item;
    public double unitPrice;
    public int quantity;
    public double revenue;
    public String attribute_sub1;
    public String attribute_sub2;

    public MATEventItem(String item) {
        this.item = item;
    }
}
