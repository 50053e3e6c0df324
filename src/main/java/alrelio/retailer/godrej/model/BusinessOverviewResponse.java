/*
 * Holds business figures for a retail user: product and consumer counts, target and achieved
 * amounts, verified amounts, and percentages.
 */
package alrelio.retailer.godrej.model;

/**
 * There is no constructor argument or setter, so values get in only by reflection, such as a JSON
 * parser. Counts and amounts are long, and percentages are float.
 */
public class BusinessOverviewResponse {

    private long productCount;
    private long consumerCount;
    private long target;
    private long achieved;
    private float percentageAchievedTarget;
    private long verifiedAmount;
    private float verifiedAmountPercentage;
    private float unVerifiedAmountPercentage;
    private String createdDate;
    private long retailUserID;
    private long totalAchieved;
    private long month;

    public long getAchieved() {
        return achieved;
    }

    public long getConsumerCount() {
        return consumerCount;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public float getPercentageAchievedTarget() {
        return percentageAchievedTarget;
    }

    public long getProductCount() {
        return productCount;
    }

    public long getTarget() {
        return target;
    }

    public long getTotalAchieved() {
        return totalAchieved;
    }

    public float getUnVerifiedAmountPercentage() {
        return unVerifiedAmountPercentage;
    }

    public long getVerifiedAmount() {
        return verifiedAmount;
    }

    public float getVerifiedAmountPercentage() {
        return verifiedAmountPercentage;
    }

}
