/*
 * Declares no methods; IQuestionnaire.initQuestionnaire takes it as its callback type.
 */
package com.welrevio.client.api.callback;

public interface QuestionnaireCallBack {
}
