/*
 * Three of the calls pair an entity describing the request with a callback of their own type.
 * showAchivement instead takes its callback and a string of extra parameters.
 */
package com.welrevio.client.api;

import com.welrevio.client.api.callback.InviteCallback;
import com.welrevio.client.api.callback.RequestChallengeCallback;
import com.welrevio.client.api.callback.ShowAchivementCallback;
import com.welrevio.client.api.callback.UpdateAchivementCallback;
import com.welrevio.client.api.entity.AchivementInfo;
import com.welrevio.client.api.entity.InviteInfo;
import com.welrevio.client.api.entity.RequestChallengeInfo;

/**
 * Friends: invitations, challenges and achievements.
 */
public interface ISocial {

    void invite(InviteInfo inviteInfo, InviteCallback callback);

    void requestChallenge(RequestChallengeInfo requestChallengeInfo, RequestChallengeCallback callback);

    void updateAchivement(AchivementInfo achivementInfo, UpdateAchivementCallback callback);

    /**
     * extJsonParams is declared as a plain String, not as a parsed JSON object.
     */
    void showAchivement(ShowAchivementCallback callback, String extJsonParams);
}
