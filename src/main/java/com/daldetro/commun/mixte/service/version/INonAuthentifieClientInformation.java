package com.daldetro.commun.mixte.service.version;

import com.daldetro.commun.mixte.service.SesTechnicalException;

/**
 * Methode a travers laquelle le client contact le service dans le cas d'une page publique.
 */
public interface INonAuthentifieClientInformation
{
    /**
     * Permet de controler si l'identification d'un appareil est correcte
     * 
     * @param clientInformation
     *            infromation sur le client
     * @return vrai si le client correctement identifie
     * @throws SesTechnicalException
     *             si le client n'a pas correctement identifie
     */
    public boolean identifyClient(IClientInformation clientInformation) throws SesTechnicalException;
}
