/*
 * Builds the 0x44 request frame that configures a single bar-code article type on the DP.
 * fabriqueDataFrame first loads the usable code article, the priority setting and the request type
 * from the session's code-article request data into fields. It then writes the request code, and a
 * switch on the request type writes a type selector followed by that type's fields. Each case has
 * a real branch and a placeholder branch with the same field order. The helper ecrireLongueur
 * reads the same fields, so it is only called from inside the switch, after they are loaded.
 * ecrireChainePriorite turns an article type into the two-character code used by priority frames.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluCodeCleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluCodeMsiTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableUpcTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigCodeArticlePrioriteTO;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.request.data.EnumTypeRequeteCodeArticle;

import org.apache.log4j.Logger;

/**
 * <p>
 * Configuration d'une serie de code articles a un type uniquement.
 * </p>
 *  
 */
public class ReqDDP2ConfigCodeArticle extends AbstractRequeteDP2 {

    /**
     * First byte of the frame, written before the type selector whatever the request type.
     */
    private static final byte REQUEST_CODE = 0x44;

    private static final Logger LOGGER = Logger.getLogger(ReqDDP2ConfigCodeArticle.class);

    /**
     * These four fields are overwritten at the start of each fabriqueDataFrame call, so a frame
     * never reuses values from the previous one.
     */
    private CodeArticleUtilisableTO codeArticleUtilisable;
    private DPConfigCodeArticlePrioriteTO codeArticlePriorite;
    private EnumTypeRequeteCodeArticle typeRequete;
    /**
     * Computed once per frame and read by both the switch and ecrireLongueur, so the two always
     * agree on whether to send real or placeholder values.
     */
    private boolean codeArticleActif;

    @Override
    protected void fabriqueDataFrame() {

	codeArticleUtilisable = session.getReqCodeArticleData().getCodeArticleUtilisableTO();
	codeArticlePriorite = session.getReqCodeArticleData().getCodeArticlePriorite();
	typeRequete = session.getReqCodeArticleData().getRequete();

	// True only when there is no priority setting and a usable code article exists. When it is
	// false, each branch writes fixed placeholder values in the same field order (the code id as
	// '0', its default), so the frame layout does not change.
	codeArticleActif = (null == codeArticlePriorite) && (null != codeArticleUtilisable);

	// Because this is written before the switch, a request type that falls to the default branch
	// still yields a frame containing only this code.
	writeByte(REQUEST_CODE);

	switch (typeRequete) {
	case PLU_GENERAL:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for PLU_GENERAL");
	    }
	    // The simple types use a single selector letter. The PLU variants further down all write
	    // 'n' and add a sub-letter after the active flag.
	    writeChar('m');
	    if (codeArticleActif) {
		// Layout for the simple types is selector, active flag, then the code id character.
		writeBoolean(codeArticleUtilisable.isActif());
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());

	    } else {
		writeBoolean(false);
		writeChar('0');
	    }
	    break;
	case ITF14:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for ITF14");
	    }
	    writeChar('E');
	    if (codeArticleActif) {
		writeBoolean(codeArticleUtilisable.isActif());
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());

	    } else {
		writeBoolean(false);
		writeChar('0');
	    }
	    break;
	case EAN:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for EAN");
	    }
	    writeChar('A');
	    if (codeArticleActif) {
		writeBoolean(codeArticleUtilisable.isActif());
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());

	    } else {
		writeBoolean(false);
		writeChar('0');
	    }
	    break;
	case CIP39:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for CIP39");
	    }
	    writeChar('C');
	    if (codeArticleActif) {
		writeBoolean(codeArticleUtilisable.isActif());
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());

	    } else {
		writeBoolean(false);
		writeChar('0');
	    }
	    break;
	case APB:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for APB");
	    }
	    writeChar('D');
	    if (codeArticleActif) {
		writeBoolean(codeArticleUtilisable.isActif());
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());

	    } else {
		writeBoolean(false);
		writeChar('0');
	    }
	    break;
	case UPC:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for UPC");
	    }
	    writeChar('B');
	    if (codeArticleActif) {
		writeBoolean(codeArticleUtilisable.isActif());
		// UPC places a UPC-E conversion flag between the active flag and the code id. When active,
		// the cast requires the usable code article to be a CodeArticleUtilisableUpcTO.
		writeBoolean(((CodeArticleUtilisableUpcTO) codeArticleUtilisable).isConversionUpcE());
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());

	    } else {
		writeBoolean(false);
		writeBoolean(false);
		writeChar('0');
	    }
	    break;
	case PZN:
	    writeChar('F');
	    if (codeArticleActif) {
		writeBoolean(codeArticleUtilisable.isActif());
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());

	    } else {
		writeBoolean(false);
		writeChar('0');
	    }
	    break;
	case INCONNU:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for UNKNOW");
	    }
	    writeChar('s');
	    if (codeArticleActif) {
		// For INCONNU the flag is sent inverted: an active code gives false, and the placeholder
		// branch sends true.
		writeBoolean(!codeArticleUtilisable.isActif());
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());

	    } else {
		writeBoolean(true);
		writeChar('0');
	    }
	    break;
	case PLU_LONGUEUR:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for PLU_LONGUEUR");
	    }
	    // PLU_LONGUEUR carries no code id. After 'n', the flag and sub-letter 'a', it sends only
	    // the maximum and minimum lengths.
	    writeChar('n');
	    if (codeArticleActif) {
		writeBoolean(codeArticleUtilisable.isActif());
		writeChar('a');
		ecrireLongueur();

	    } else {
		writeBoolean(false);
		writeChar('a');
		ecrireLongueur();
	    }
	    break;
	case PLU_CODE39:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for PLU_CODE39");
	    }
	    writeChar('n');
	    if (codeArticleActif) {
		writeBoolean(codeArticleUtilisable.isActif());
		writeChar('b');
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());
		ecrireLongueur();
		// When active, the object must be a CodeArticleUtilisablePluCodeCleTO. The with-key and
		// key-sent flags follow the lengths, and the description closes the frame with width
		// argument 40.
		writeBoolean(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).isAvecCleDeControle());
		writeBoolean(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).isCleTransmise());
		writeJustifieGaucheCompletionEspace(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).getTexteDescription(), 40);

	    } else {
		writeBoolean(false);
		writeChar('b');
		writeChar('0');
		ecrireLongueur();
		writeBoolean(false);
		writeBoolean(false);
		writeJustifieGaucheCompletionEspace("", 40);
	    }
	    break;
	case PLU_MSI:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for PLU_MSI");
	    }
	    writeChar('n');
	    if (codeArticleActif) {
		writeBoolean(codeArticleUtilisable.isActif());
		writeChar('c');
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());
		ecrireLongueur();
		// MSI sends a check-key mode as a one-digit decimal where CODE39 and 2I5 send a with-key
		// boolean. Its placeholder branch sends 0.
		writeIntDecimal(((CodeArticleUtilisablePluCodeMsiTO) codeArticleUtilisable).getModeCleDeControle(), 1);
		writeBoolean(((CodeArticleUtilisablePluCodeMsiTO) codeArticleUtilisable).isCleTransmise());

		String description = ((CodeArticleUtilisablePluCodeMsiTO) codeArticleUtilisable).getTexteDescription();

		// Only an exactly empty description is replaced, with the string form of the request
		// type's article type. A null description is not replaced.
		if ("".equals(description)) {
		    description = typeRequete.getTypeCodeArticle().toString();
		}

		writeJustifieGaucheCompletionEspace(description, 40);

	    } else {
		writeBoolean(false);
		writeChar('c');
		writeChar('0');
		ecrireLongueur();
		writeIntDecimal(0, 1);
		writeBoolean(false);
		writeJustifieGaucheCompletionEspace("", 40);
	    }
	    break;
	case PLU_CODE128:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for PLU_CODE128");
	    }
	    writeChar('n');
	    if (codeArticleActif) {
		writeBoolean(codeArticleUtilisable.isActif());
		writeChar('d');
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());
		ecrireLongueur();
		// CODE128 has no key fields; its cast only needs the general CodeArticleUtilisablePluTO.
		writeJustifieGaucheCompletionEspace(((CodeArticleUtilisablePluTO) codeArticleUtilisable).getTexteDescription(), 40);

	    } else {
		writeBoolean(false);
		writeChar('d');
		writeChar('0');
		ecrireLongueur();
		writeJustifieGaucheCompletionEspace("", 40);
	    }
	    break;
	case PLU_2I5:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for PLU_2I5");
	    }
	    writeChar('n');
	    if (codeArticleActif) {
		writeBoolean(codeArticleUtilisable.isActif());
		writeChar('e');
		writeChar(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getCodeId());
		ecrireLongueur();
		writeBoolean(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).isAvecCleDeControle());
		writeBoolean(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).isCleTransmise());
		writeJustifieGaucheCompletionEspace(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).getTexteDescription(), 40);

	    } else {
		writeBoolean(false);
		writeChar('e');
		writeChar('0');
		ecrireLongueur();
		writeBoolean(false);
		writeBoolean(false);
		writeJustifieGaucheCompletionEspace("", 40);
	    }
	    break;
	case PRIORITE:
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug("Create data frame for PRIORITE");
	    }
	    writeChar('p');
	    // Priority frames write a constant true after 'p', then two two-character codes: the
	    // prioritary type, then the non-prioritary one. For example, EAN over UPC gives "A " then
	    // "B ".
	    writeBoolean(true);
	    if (codeArticleActif) {
		writeJustifieGaucheCompletionEspace(ecrireChainePriorite(codeArticlePriorite.getTypeCodeArticlePrioritaire()), 2);
		writeJustifieGaucheCompletionEspace(ecrireChainePriorite(codeArticlePriorite.getTypeCodeArticleNonPrioritaire()), 2);

	    } else {
		writeJustifieGaucheCompletionEspace(ecrireChainePriorite(codeArticlePriorite.getTypeCodeArticlePrioritaire()), 2);
		writeJustifieGaucheCompletionEspace(ecrireChainePriorite(codeArticlePriorite.getTypeCodeArticleNonPrioritaire()), 2);

	    }
	    break;
	default:
	    // The frame is left holding just the request code; only a warning is logged.
	    LOGGER.warn("CodeArticle type not supported: " + codeArticleUtilisable.getTypeCodeArticle());
	    break;
	}
    }

    /**
     * Writes the maximum length and then the minimum length, each as a decimal with width argument
     * 2. It reads codeArticleActif and, when that is true, casts codeArticleUtilisable to
     * CodeArticleUtilisablePluTO, so it is only valid inside the PLU cases after fabriqueDataFrame
     * has loaded the fields.
     */
    private void ecrireLongueur() {

	if (codeArticleActif) {
	    writeIntDecimal(((CodeArticleUtilisablePluTO) codeArticleUtilisable).getLongueurMaximum(), 2);
	    writeIntDecimal(((CodeArticleUtilisablePluTO) codeArticleUtilisable).getLongueurMinimum(), 2);
	} else {
	    // Placeholder lengths are 1 and 1, sent in the same maximum-then-minimum order.
	    writeIntDecimal(1, 2);
	    writeIntDecimal(1, 2);
	}
    }

    /**
     * Maps an article type to the two-character code of a priority frame. For every listed type
     * other than INCONNU, this is the selector written by fabriqueDataFrame, padded with a space,
     * or 'n' plus the PLU sub-letter. For example, PLU_MSI gives "nc".
     */
    private String ecrireChainePriorite(EnumTypeCodeArticle typeCodeArticle) {

	switch (typeCodeArticle) {
	case PZN:
	    return "F ";
	case APB:
	    return "D ";
	case CIP39:
	    return "C ";
	case EAN:
	    return "A ";
	case ITF14:
	    return "E ";
	case INCONNU:
	    return "K ";
	case UPC:
	    return "B ";
	case PLU_2I5:
	    return "ne";
	case PLU_CODE128:
	    return "nd";
	case PLU_CODE39:
	    return "nb";
	case PLU_MSI:
	    return "nc";
	default:
	    LOGGER.error("Type code article not supported: " + typeCodeArticle);
	    // Unsupported types are logged as errors and sent as two spaces, which keeps the
	    // two-character width.
	    return "  ";
	}
    }
}
