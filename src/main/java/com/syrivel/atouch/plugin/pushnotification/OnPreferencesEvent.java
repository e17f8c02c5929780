package com.syrivel.atouch.plugin.pushnotification;

/**
 * Event informing that the push notification preferences changed and have to be reloaded.
 */
public class OnPreferencesEvent {}
