/*
 * Holds sales-target summary figures with getters and no setters or Parcelable support. Amounts
 * are longs and the two percentages are doubles. No field is derived in this class, so any
 * relation between the amounts and the percentages comes from whoever fills the fields.
 */
package alrelio.retailer.godrej.model;

public class DetailsOverviewResponse
{
    private String ImageUrl;
    /**
     * IsTargetAchieved is an int flag rather than a boolean, so callers compare its value
     * themselves.
     */
    private int IsTargetAchieved;
    private long TargetAmount;
    private long SalesAmount;
    private double TotalAchievedPercentage;
    private long VerifiedAmount;
    private double VerifiedAchievedPercentage;
    private long UnverifiedAmount;
    private String Name;

    public int getIsTargetAchieved()
    {
        return IsTargetAchieved;
    }

    public String getName()
    {
        return Name;
    }

    public long getSalesAmount()
    {
        return SalesAmount;
    }

    public long getTargetAmount()
    {
        return TargetAmount;
    }

    public double getTotalAchievedPercentage()
    {
        return TotalAchievedPercentage;
    }

    public long getUnverifiedAmount()
    {
        return UnverifiedAmount;
    }

    public double getVerifiedAchievedPercentage()
    {
        return VerifiedAchievedPercentage;
    }

    public long getVerifiedAmount()
    {
        return VerifiedAmount;
    }
}
