package ads;

/**
 * What happens to the rewarded ad, from loading to the reward.
 */
public interface RewardedAdCallbacks {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdClosed();

    void onRewardEarned();

    void onAdFailedToShow();
}
