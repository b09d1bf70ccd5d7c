/*
 * Questionnaire calls: init takes a QuestionnaireCallBack, open takes a scene and forceIntercept
 * as ints, and the two refresh calls name a questionnaire for a role either by ids or by a
 * QuestInfo.
 */
package com.welrevio.client.api;

import android.app.Activity;

import com.welrevio.client.api.callback.QuestionnaireCallBack;
import com.welrevio.client.api.entity.QuestInfo;
import com.welrevio.client.api.entity.RoleInfo;

public interface IQuestionnaire {

    void initQuestionnaire(Activity activity, QuestionnaireCallBack callback);

    void openSgQuestionnaire(Activity activity, int scene, int forceIntercept, String customParams);

    void refreshQuestionnaire(RoleInfo roleInfo, String questionnaireId, String questionnaireItemId, String customParams);

    void refreshQuestionnaireByQuestInfo(RoleInfo roleInfo, QuestInfo questInfo);
}
