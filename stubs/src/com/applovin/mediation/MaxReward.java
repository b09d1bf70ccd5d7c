// Stand-in for the AppLovin MAX SDK (not served as a usable jar): the reward handed to onUserRewarded.
package com.applovin.mediation;

public interface MaxReward {
}
