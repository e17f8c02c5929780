package com.syrivel.atouch.domain.geolocalization.peoplefinder;

/**
 * A request sharing something (the user's location) with another user: arguments are added, then it is sent.
 */
public interface ShareRequestAggregate {

    /**
     * Returns the request, so arguments can be chained before send().
     */
    ShareRequestAggregate putArg(String key, String value);

    void send();

    void cancel();
}
