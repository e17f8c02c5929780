/*
 * Contract for a loadable survey, with a no-op NULL instance and a token string constant.
 */
package com.syrivel.atouch.domain.survey;

public interface FirstTimeSurvey {

    public static final String FIRST_TIME_SURVEY_HAS_BEEN_FILLED_TOKEN = "first_time_survey_has_been_loaded_once";

    public static FirstTimeSurvey NULL = new FirstTimeSurvey() {
        @Override
        public void load() {
            // Do nothing
        }
    };

    public void load();

}
