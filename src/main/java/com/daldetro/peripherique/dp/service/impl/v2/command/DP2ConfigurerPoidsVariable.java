/*
 * Sends the variable-weight article code definitions to the handheld in two groups. The first
 * group is EAN, which also takes entries with no type; the second is ITF14. Each group is sent as
 * a header carrying its count, followed by one definition per entry in list order. An entry of any
 * other type is counted in neither group and never sent. A null list sends nothing.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticlePoidVariable;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.service.DPCommandException;

public class DP2ConfigurerPoidsVariable extends AbstractDP2MgrCommand {

	/**
	 * {@inheritDoc}.
	 */
	@Override
	protected void executeImpl() throws DPCommandException, ConnexionException {
		
		DPConfigurationTO dPConfiguration = this.sessionDpMgr.getDpConfiguration();
		int nbElementEAN = 0;
		int nbElementITF14 = 0;
		
		// A null list skips all sends, and the command still succeeds.
		if (null != dPConfiguration.getListePoidsVariable()) {
			try {
				
				//comptage des éléments EAN (type absent compris) et ITF14
				nbElementEAN = 0;
				nbElementITF14 = 0;
				for (PoidsVariableTO poidsVariable : dPConfiguration.getListePoidsVariable()) {
					// A null type is counted as EAN. The same test is repeated in the EAN send
					// loop, so the header count matches the definitions sent.
					if (null == poidsVariable.getTypeCodeArticle() || EnumTypeCodeArticlePoidVariable.EAN.equals(poidsVariable.getTypeCodeArticle())) {
						nbElementEAN++;
					}else if(EnumTypeCodeArticlePoidVariable.ITF14.equals(poidsVariable.getTypeCodeArticle())){
						nbElementITF14++;
					}
				}
				
				
				// A group's header is sent only when that group has entries, and the EAN group
				// always goes before the ITF14 group.
				if(nbElementEAN != 0){
					this.protocolDP2API.envoieConfigPoidsVariableGenerale(nbElementEAN);
					for (PoidsVariableTO poidsVariable : dPConfiguration.getListePoidsVariable()) {
						if (null == poidsVariable.getTypeCodeArticle() || EnumTypeCodeArticlePoidVariable.EAN.equals(poidsVariable.getTypeCodeArticle())) {
							this.protocolDP2API.envoieConfigPoidsVariableDefinition(poidsVariable);
						}
					}
				}
				if(nbElementITF14 != 0){
					this.protocolDP2API.envoieConfigPoidsVariableITF14(nbElementITF14);
					for (PoidsVariableTO poidsVariable : dPConfiguration.getListePoidsVariable()) {
						if(EnumTypeCodeArticlePoidVariable.ITF14.equals(poidsVariable.getTypeCodeArticle())){
							this.protocolDP2API.envoieConfigPoidsVariableDefinitionITF14(poidsVariable);
						}
					}
				}

			} catch (ProtocolAPIException exception) {
				// Protocol errors become DPCommandException; a ConnexionException passes through
				// unchanged.
				throw new DPCommandException(exception);
			}
		}
	}
	
}
