/*
 * Plain mutable holder for one statistics event, in which every value is a String with a getter
 * and setter and no checks. Nothing here fills it in; callers set the fields they need, and
 * toString prints all of them for logging or debugging.
 */
package com.syrivel.android.statistics;

public class StatisticEvent {

    /**
     * Every field starts as null and stays null until its setter is called.
     */
    private String action;
    private String actionParameter1;
    private String actionParameter2;
    private String actionFrom;
    /**
     * Kept as a String, so no time format is enforced here; whoever sets it decides the format.
     */
    private String eventTime;
    private String applicationVersion;
    private String applicationVersionNumber;
    private String sessionId;
    private String internetAccessType;
    private String locale;
    private String deviceOsVersion;
    private String userId;


    public String getAction() {
        return action;
    }

    /**
     * Setters accept any value, including null or empty, without validation.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getActionParameter1() {
        return actionParameter1;
    }

    public void setActionParameter1(String actionParameter1) {
        this.actionParameter1 = actionParameter1;
    }

    public String getActionParameter2() {
        return actionParameter2;
    }

    public void setActionParameter2(String actionParameter2) {
        this.actionParameter2 = actionParameter2;
    }

    public String getActionFrom() {
        return actionFrom;
    }

    public void setActionFrom(String actionFrom) {
        this.actionFrom = actionFrom;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public String getInternetAccessType() {
        return internetAccessType;
    }

    public void setInternetAccessType(String internetAccessType) {
        this.internetAccessType = internetAccessType;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getApplicationVersionNumber() {
        return applicationVersionNumber;
    }

    public void setApplicationVersionNumber(String applicationVersionNumber) {
        this.applicationVersionNumber = applicationVersionNumber;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and unset fields print as 'null'. For example,
        // an event with only action set to "open" gives StatisticEvent{action='open',
        // actionParameter1='null', …, userId='null'}, listing all fields in declaration order.
        return "StatisticEvent{" +
                "action='" + action + '\'' +
                ", actionParameter1='" + actionParameter1 + '\'' +
                ", actionParameter2='" + actionParameter2 + '\'' +
                ", actionFrom='" + actionFrom + '\'' +
                ", eventTime='" + eventTime + '\'' +
                ", applicationVersion='" + applicationVersion + '\'' +
                ", applicationVersionNumber='" + applicationVersionNumber + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", internetAccessType='" + internetAccessType + '\'' +
                ", locale='" + locale + '\'' +
                ", deviceOsVersion='" + deviceOsVersion + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
