package galnofen.android.appevent.impl;

/**
 * One in-app purchase: the package id bought, how many, the unit price and the revenue.
 */
public class TrackIapInfo {

    private final String packageId;
    private final int quantity;
    private final double price;
    private final double revenue;

    public TrackIapInfo(String packageId, int quantity, double price, double revenue) {
        this.packageId = packageId;
        this.quantity = quantity;
        this.price = price;
        this.revenue = revenue;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public double getRevenue() {
        return revenue;
    }
}
