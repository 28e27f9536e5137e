package com.daldetro.session.entity.notification;

import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotification;

/**
 * Printing demand in progress for a client: the notification that opened it and its time in
 * milliseconds.
 */
public class PrintingDemand {

	private final ImpressionNotification notification;

	private final long date;

	public PrintingDemand(ImpressionNotification notification, long date) {
		this.notification = notification;
		this.date = date;
	}

	public ImpressionNotification getNotification() {
		return notification;
	}

	public long getDate() {
		return date;
	}
}
