package org.cocos2dx.javascript.adworks;

/**
 * Hears what AdManager's ads did, for JavaScript and analytics.
 */
public interface IAdListener {
    /**
     * @param type the type of the last showIntertitial
     */
    void intertitialClosed(String type);

    /**
     * @param status true when the reward was earned during this showing
     */
    void rewardClosed(String type, boolean status);

    void rewardLoaded();

    void intertitialLoaded();

    /**
     * @param param "key,value,key,value"
     */
    void logEvent(String event, String param);
}
