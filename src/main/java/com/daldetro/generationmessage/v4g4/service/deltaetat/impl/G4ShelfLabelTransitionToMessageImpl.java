/*
 * Holds the G4 protocol factory for this implementation of IG4ShelfLabelTransitionToMessage. The
 * factory can come from the constructor, which accepts only the concrete ProtocoleG4FactoryImpl,
 * or from the setter, which takes any IProtocoleG4Factory. afterPropertiesSet makes Assert.notNull
 * throw IllegalArgumentException when neither path supplied one.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl;

import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.g4.service.protocole.IProtocoleG4Factory;
import com.daldetro.generationmessage.g4.service.protocole.impl.ProtocoleG4FactoryImpl;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.service.deltaetat.IG4ShelfLabelTransitionToMessage;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class G4ShelfLabelTransitionToMessageImpl implements IG4ShelfLabelTransitionToMessage, InitializingBean {

    // Protocole
    private IProtocoleG4Factory protocole;

    /**
     * No-argument form for setter injection; protocole stays null until setProtocole is called.
     */
    public G4ShelfLabelTransitionToMessageImpl() {
    }

    public G4ShelfLabelTransitionToMessageImpl(final ProtocoleG4FactoryImpl protocole) {
        // Delegates to the no-argument constructor first, so anything added there also runs on
        // this path.
        this();
        this.protocole = protocole;
    }

    public void afterPropertiesSet() throws Exception {
        Assert.notNull(protocole, "protocole is required");
    }

    // Getters and setters
    public IProtocoleG4Factory getProtocole() {
        return protocole;
    }

    public void setProtocole(IProtocoleG4Factory protocole) {
        this.protocole = protocole;
    }

    @Override
    public ShelfLabelCommande getCommandes(G4ShelfLabelTransition transition) throws ProtocoleException {
        return null;
    }

    @Override
    public ShelfLabelCommande getCommandesPourChangementDePage(G4ShelfLabelState etat) throws ProtocoleException {
        return null;
    }

}
