// Stand-in for the MobileAppTracker (TUNE) SDK's event (not served): holds its values.
package com.mobileapptracker;

import java.util.List;

/**
 * Each with-method stores one value and returns this event, so calls chain.
 */
public class MATEvent {
    private final String name;
    private List<MATEventItem> items;
    private double revenue;
    private String currencyCode;
    private String advertiserRefId;

    public MATEvent(String name) {
        this.name = name;
    }

    public MATEvent withEventItems(List<MATEventItem> items) {
        this.items = items;
        return this;
    }

    public MATEvent withRevenue(double revenue) {
        this.revenue = revenue;
        return this;
    }

    public MATEvent withCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public MATEvent withAdvertiserRefId(String advertiserRefId) {
        this.advertiserRefId = advertiserRefId;
        return this;
    }
}
