/*
 * Factory that makes first-time surveys from a context; its NULL instance ignores the context and
 * always returns FirstTimeSurvey.NULL.
 */
package com.syrivel.atouch.domain.survey;

import android.content.Context;

public interface FirstTimeSurveyFactory {

    public static FirstTimeSurveyFactory NULL = new FirstTimeSurveyFactory() {
        @Override
        public FirstTimeSurvey createFirstTimeSurvey(Context anyContext) {
            return FirstTimeSurvey.NULL;
        }
    };

    public FirstTimeSurvey createFirstTimeSurvey(Context anyContext);

}
