/*
 * Mutable holder pairing a month label with a revenue figure; no validation or formatting.
 */
package at.chaos.hungry_hungry_hippo.models;

public class RevenueOverview {
    private String Month;
    private double Revenue;

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public double getRevenue() {
        return Revenue;
    }

    public void setRevenue(double revenue) {
        Revenue = revenue;
    }
}
