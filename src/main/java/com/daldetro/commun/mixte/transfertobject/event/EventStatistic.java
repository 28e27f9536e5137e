/*
 * Groups statistic events: each subclass fixes a type, domain and action, and SesEventObject
 * stamps the creation time in milliseconds.
 */
package com.daldetro.commun.mixte.transfertobject.event;

public class EventStatistic extends SesEventObject {

    private static final long serialVersionUID = -5442908439392681731L;

    /**
     * Protected, so only subclasses or code in this package can build one with arbitrary codes.
     */
    protected EventStatistic(Object source, int eventType, int domain, int action) {
        super(source, eventType, domain, action);
    }
}
