/*
 * Most calls name the acting role through a RoleInfo. onPayFinish takes a PayInfo instead, and the
 * game-load, announcement-open and announcement-close calls take no arguments at all.
 */
package com.welrevio.client.api;

import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.RoleInfo;

import org.json.JSONObject;

/**
 * Game data reporting: roles, missions, virtual currency, custom events and game milestones.
 */
public interface IDataMonitor {

    /**
     * Begin, success and fail share one parameter list, so all three reports for one mission can
     * carry the same id, name, count and type.
     */
    void onMissionBegin(RoleInfo roleInfo, String missionId, String missionName, int missionCount, int missionType, String customParams);

    void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionName, int missionCount, int missionType, String customParams);

    void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, int missionCount, int missionType, String customParams);

    void onVirtualCurrencyPurchase(RoleInfo roleInfo, int vcType, String vcModel, int vcAmount, String customParams);

    void onVirtualCurrencyReward(RoleInfo roleInfo, int vcType, String vcModel, int vcAmount, String gainChannel, String gainChannelType, String customParams);

    /**
     * Consumption names an item, its count and a consumeType. Unlike purchase and reward, it takes
     * no customParams.
     */
    void onVirtualCurrencyConsume(RoleInfo roleInfo, int vcType, String vcModel, int vcAmount, String itemName, int itemCount, String consumeType);

    void onEvent(RoleInfo roleInfo, String id, String label, int value, JSONObject customerEvent);

    void onPayFinish(PayInfo payInfo);

    void onGameLoadResource();

    void onGameLoadConfig();

    void onOpenAnnouncement();

    void onCloseAnnouncement();

    void onNewUserMission(RoleInfo roleInfo);

    void onPrivateFunCodeUse(RoleInfo roleInfo, String codeId, String codeName, String codeType, String customParams);

    void onPublicFunCodeUse(RoleInfo roleInfo, String codeId, String codeName, String codeType, String customParams);

    /**
     * Adds a key and value sent with every later report.
     */
    void addCommonAttribute(String key, String value);

    void onCreateRole(RoleInfo roleInfo);

    void onEnterGame(RoleInfo roleInfo);

    void onRoleLevelup(RoleInfo roleInfo);
}
