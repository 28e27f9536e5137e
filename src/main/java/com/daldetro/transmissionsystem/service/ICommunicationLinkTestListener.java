/*
 * A callback through which a communication link test reports each new LinkTestStatusTO.
 */
package com.daldetro.transmissionsystem.service;

import com.daldetro.commun.mixte.transfertobject.transmissionsystem.impl.LinkTestStatusTO;

public interface ICommunicationLinkTestListener {

	void newState(LinkTestStatusTO linkTestStatus);

}
