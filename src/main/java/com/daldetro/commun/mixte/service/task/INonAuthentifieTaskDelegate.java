/*
 * Exposes the server's customization description through a method whose interface carries no
 * @Secured role annotation.
 */
package com.daldetro.commun.mixte.service.task;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;

public interface INonAuthentifieTaskDelegate
{
    public CustomizationDescription getServerCustomizationDescription() throws SesTechnicalException;
}
