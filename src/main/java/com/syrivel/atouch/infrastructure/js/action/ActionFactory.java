/*
 * Builds a fresh handler for each bridge action, so callers outside the package, such as
 * JSBridgeTemplateEngineDecorator, can get package-private actions like CreateUserDataAction.
 * Every method creates a new object on each call, so handlers share no state through the factory.
 * Most take only a context; newStatistic also takes a template name and newGetConfiguration a
 * TemplateDetail.
 */
package com.syrivel.atouch.infrastructure.js.action;

import android.content.Context;

import com.syrivel.android.core.service.template.TemplateDetail;
import com.syrivel.android.core.service.template.WebViewJavascriptBridge;

public class ActionFactory {
    public static JSActionHandler newLogin(Context context) {
        return new LoginAction(context);
    }

    public static JSActionHandler newLogout(Context context) {
        return new LogoutAction(context);
    }

    public static JSActionHandler newSmartAction(Context context) {
        return new SmartActionAction(context);
    }

    /**
     * JSBridgeTemplateEngineDecorator passes the template id as this name.
     */
    public static JSActionHandler newStatistic(Context context, String templateName) {
        return new StatisticAction(context, templateName);
    }

    public static JSActionHandler newUserID(Context context) {
        return new UserIDAction(context);
    }

    public static JSActionHandler newUser(Context context) {
        return new UserAction(context);
    }

    public static JSActionHandler newGetTemplateData(Context context) { return new GetTemplateDataAction(context); }

    public static JSActionHandler newCreateUserData(Context context) { return new CreateUserDataAction(context); }

    public static JSActionHandler newFindUserData(Context context) { return new FindUserDataAction(context); }

    public static JSActionHandler newDeleteUserData(Context context) { return new DeleteUserDataAction(context); }

    public static JSActionHandler newSynchronizeUserData(Context context) { return new SynchronizeUserDataAction(context); }

    public static JSActionHandler newRefreshNotificationCount(Context context) {
        return new RefreshNotificationCountAction(context);
    }

    public static JSActionHandler newHasInternetConnectionAction(Context context) {
        return new HasInternetConnectionAction(context);
    }

    public static JSActionHandler newHasNetworkConnectionAction(Context context) {
        return new HasNetworkConnectionAction(context);
    }

    /**
     * This method is declared with the broader WVJBHandler type, the only one not returning
     * JSActionHandler, even though GetConfigurationAction extends JSActionHandler.
     */
    public static WebViewJavascriptBridge.WVJBHandler newGetConfiguration(Context context, TemplateDetail templateDetail) {
        return new GetConfigurationAction(context, templateDetail);
    }

    public static JSActionHandler newGetUserPosition(Context context){
        return new GetUserPosition(context);
    }

    public static JSActionHandler newGetUserPositionStatus(Context context){
        return new GetUserPositionStatus(context);
    }
}
