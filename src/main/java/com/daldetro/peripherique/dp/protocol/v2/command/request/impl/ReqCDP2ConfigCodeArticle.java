/*
 * Builds the 'C' request frame that configures one article-code type on the device from session
 * data. fabriqueDataFrame reads the code-article entry, the priority entry and the request type
 * from the session and stores them in fields. It writes 'C', then picks a type-letter writer
 * (setXxx) and a payload writer (addXxx) by request type. The payload writers share
 * ecrirePrefixeCleOffset and ecrireLongueur, which read the codeArticleActif field, so the fields
 * must be set before any of them run. When there is no active entry, each writer emits fixed
 * defaults in the same layout.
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

public class ReqCDP2ConfigCodeArticle extends AbstractRequeteDP2 {

    private static final byte REQUEST_CODE = 'C';
    private static final Logger LOGGER = Logger.getLogger(ReqCDP2ConfigCodeArticle.class);

    /**
     * Entry whose settings are sent. The PLU, MSI and UPC writers cast it to subclasses, so when
     * codeArticleActif is true its runtime type must match the request type.
     */
    private CodeArticleUtilisableTO codeArticleUtilisable;
    /**
     * Priority pair; when it is non-null it forces codeArticleActif to false.
     */
    private DPConfigCodeArticlePrioriteTO codeArticlePriorite;
    private EnumTypeRequeteCodeArticle typeRequete;
    /**
     * True only when there is no priority entry and a code-article entry exists. For example, a
     * null priorite with utilisable set gives true, while any non-null priorite gives false. The
     * writers use it to choose between real values and defaults.
     */
    private boolean codeArticleActif;

    @Override
    protected void fabriqueDataFrame() {

        // All three fields are overwritten from the session's request data on each build, so
        // nothing from an earlier frame carries over.
        codeArticleUtilisable = session.getReqCodeArticleData().getCodeArticleUtilisableTO();
        codeArticlePriorite = session.getReqCodeArticleData().getCodeArticlePriorite();
        typeRequete = session.getReqCodeArticleData().getRequete();
        codeArticleActif = (null == codeArticlePriorite && null != codeArticleUtilisable);

        // The request code is written before the switch, so an unsupported type still yields a
        // frame whose data is just 'C'.
        writeByte(REQUEST_CODE);
        // typeRequete must not be null, because a switch on a null enum throws
        // NullPointerException. Every PLU variant except PLU_GENERAL writes the shared 'n' letter
        // and is told apart by the subtype letter its writer adds next.
        switch (typeRequete) {
            case PLU_GENERAL:
                setNord();
                addPlu(codeArticleActif);
                break;
            case ITF14:
                setItf14();
                addActifInactif(codeArticleActif);
                break;
            case EAN:
                setEAN();
                addActifInactif(codeArticleActif);
                break;
            case CIP39:
                setCIP39();
                addActifInactifPrefixeCleOffset(codeArticleActif);
                break;
            case APB:
                setAPB();
                addActifInactifPrefixeCleOffset(codeArticleActif);
                break;
            case UPC:
                setUPC();
                addUpc(codeArticleActif);
                break;
            case PZN:
                setPZN();
                addActifInactifPrefixeCleOffset(codeArticleActif);
                break;
            case INCONNU:
                setInconnu();
                addInconnu(codeArticleActif);
                break;
            case PLU_LONGUEUR:
                setSud();
                addActifInactifLongueur(codeArticleActif);
                break;
            case PLU_CODE39:
                setSud();
                addPlu39(codeArticleActif);
                break;
            case PLU_MSI:
                setSud();
                addPluMsi(codeArticleActif);
                break;
            case PLU_CODE128:
                setSud();
                addPlu128(codeArticleActif);
                break;
            case PLU_2I5:
                setSud();
                addPlu2i5(codeArticleActif);
                break;
            case PRIORITE:
                setPriorite(codeArticleActif);
                break;
            default:
                // Only logs, so no exception reaches the caller for an unsupported type.
                LOGGER.warn("CodeArticle type not supported: " + codeArticleUtilisable.getTypeCodeArticle());
        }
    }

    private void setNord() {
        writeChar('m');
    }

    private void setItf14() {
        writeChar('E');
    }

    private void setEAN() {
        writeChar('A');
    }

    private void setCIP39() {
        writeChar('C');
    }

    private void setAPB() {
        writeChar('D');
    }

    private void setUPC() {
        writeChar('B');
    }

    private void setPZN() {
        writeChar('F');
    }

    private void setInconnu() {
        writeChar('s');
    }

    private void setSud() {
        writeChar('n');
    }

    /**
     * Writes 'p' and a true flag, then the prioritized and the non-prioritized types as
     * two-character codes from ecrireChainePriorite, each in a 2-wide field. Both branches emit
     * the same fields, so the output does not depend on codeArticleActif. codeArticlePriorite is
     * dereferenced, so it must be non-null here.
     */
    private void setPriorite(boolean codeArticleActif) {
        writeChar('p');
        writeBoolean(true);
        if (codeArticleActif) {
            writeJustifieGaucheCompletionEspace(ecrireChainePriorite(codeArticlePriorite.getTypeCodeArticlePrioritaire()), 2);
            writeJustifieGaucheCompletionEspace(ecrireChainePriorite(codeArticlePriorite.getTypeCodeArticleNonPrioritaire()), 2);
        } else {
            writeJustifieGaucheCompletionEspace(ecrireChainePriorite(codeArticlePriorite.getTypeCodeArticlePrioritaire()), 2);
            writeJustifieGaucheCompletionEspace(ecrireChainePriorite(codeArticlePriorite.getTypeCodeArticleNonPrioritaire()), 2);
        }
    }

    /**
     * The payload is a single flag: the entry's isActif value when active, otherwise false. It is
     * used for ITF14 and EAN.
     */
    private void addActifInactif(boolean codeArticleActif) {
        if (codeArticleActif) {
            writeBoolean(codeArticleUtilisable.isActif());
        } else {
            writeBoolean(false);
        }
    }

    /**
     * Writes a flag as in addActifInactif, followed by the prefix/key/offset block; used for
     * CIP39, APB and PZN.
     */
    private void addActifInactifPrefixeCleOffset(boolean codeArticleActif) {
        if (codeArticleActif) {
            writeBoolean(codeArticleUtilisable.isActif());
            ecrirePrefixeCleOffset();
        } else {
            writeBoolean(false);
            ecrirePrefixeCleOffset();
        }
    }

    // The unknown code type is sent with its flag inverted
    private void addInconnu(boolean codeArticleActif) {
        if (codeArticleActif) {
            writeBoolean(!codeArticleUtilisable.isActif());
            ecrirePrefixeCleOffset();
        } else {
            // With no active entry this writes true, which under the inverted convention reads as
            // not active.
            writeBoolean(true);
            ecrirePrefixeCleOffset();
        }
    }

    /**
     * PLU_GENERAL layout: flag, prefix in a 5-wide field, then the offset with width 1. Unlike
     * ecrirePrefixeCleOffset, it writes no add-key flag. The inactive case writes false, an empty
     * 5-wide field and 0.
     */
    private void addPlu(boolean codeArticleActif) {
        if (codeArticleActif) {
            writeBoolean(codeArticleUtilisable.isActif());
            writeJustifieGaucheCompletionEspace(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getPrefixeEanV2Adresse(), 5);
            writeIntDecimal(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getOffsetCleEanV2Adresse(), 1);
        } else {
            writeBoolean(false);
            writeJustifieGaucheCompletionEspace("", 5);
            writeIntDecimal(0, 1);
        }
    }

    /**
     * PLU_LONGUEUR layout after the 'n' letter: flag, subtype letter 'a', then the maximum and
     * minimum lengths.
     */
    private void addActifInactifLongueur(boolean codeArticleActif) {
        if (codeArticleActif) {
            writeBoolean(codeArticleUtilisable.isActif());
            writeChar('a');
            ecrireLongueur();
        } else {
            writeBoolean(false);
            writeChar('a');
            ecrireLongueur();
        }
    }

    /**
     * Reads the field, not a parameter. When active, the entry must be a
     * CodeArticleUtilisablePluTO or the cast throws ClassCastException; it then writes maximum
     * then minimum length, each with width 2. The inactive case writes 1 and 1.
     */
    private void ecrireLongueur() {
        if (codeArticleActif) {
            writeIntDecimal(((CodeArticleUtilisablePluTO) codeArticleUtilisable).getLongueurMaximum(), 2);
            writeIntDecimal(((CodeArticleUtilisablePluTO) codeArticleUtilisable).getLongueurMinimum(), 2);
        } else {
            writeIntDecimal(1, 2);
            writeIntDecimal(1, 2);
        }
    }

    /**
     * PLU_MSI layout after the 'n' letter: flag, 'c', prefix/key/offset, lengths, check-key mode
     * with width 1, key-transmitted flag, then the description in a 40-wide field. The inactive
     * case keeps the same layout with false, 0 and an empty description.
     */
    private void addPluMsi(boolean codeArticleActif) {
        if (codeArticleActif) {
            writeBoolean(codeArticleUtilisable.isActif());
            writeChar('c');
            ecrirePrefixeCleOffset();
            ecrireLongueur();
            writeIntDecimal(((CodeArticleUtilisablePluCodeMsiTO) codeArticleUtilisable).getModeCleDeControle(), 1);
            writeBoolean(((CodeArticleUtilisablePluCodeMsiTO) codeArticleUtilisable).isCleTransmise());
            writeJustifieGaucheCompletionEspace(((CodeArticleUtilisablePluCodeMsiTO) codeArticleUtilisable).getTexteDescription(), 40);
        } else {
            writeBoolean(false);
            writeChar('c');
            ecrirePrefixeCleOffset();
            ecrireLongueur();
            writeIntDecimal(0, 1);
            writeBoolean(false);
            writeJustifieGaucheCompletionEspace("", 40);
        }
    }

    /**
     * PLU_CODE39 layout, subtype 'b': flag, prefix/key/offset and lengths, then the with-check-key
     * and key-transmitted flags and a 40-wide description. When active, the entry must be a
     * CodeArticleUtilisablePluCodeCleTO.
     */
    private void addPlu39(boolean codeArticleActif) {
        if (codeArticleActif) {
            writeBoolean(codeArticleUtilisable.isActif());
            writeChar('b');
            ecrirePrefixeCleOffset();
            ecrireLongueur();
            writeBoolean(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).isAvecCleDeControle());
            writeBoolean(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).isCleTransmise());
            writeJustifieGaucheCompletionEspace(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).getTexteDescription(), 40);
        } else {
            writeBoolean(false);
            writeChar('b');
            ecrirePrefixeCleOffset();
            ecrireLongueur();
            writeBoolean(false);
            writeBoolean(false);
            writeJustifieGaucheCompletionEspace("", 40);
        }
    }

    /**
     * PLU_CODE128 layout, subtype 'd': the same as PLU_CODE39 but without the two key flags. The
     * description comes from the CodeArticleUtilisablePluTO view.
     */
    private void addPlu128(boolean codeArticleActif) {
        if (codeArticleActif) {
            writeBoolean(codeArticleUtilisable.isActif());
            writeChar('d');
            ecrirePrefixeCleOffset();
            ecrireLongueur();
            writeJustifieGaucheCompletionEspace(((CodeArticleUtilisablePluTO) codeArticleUtilisable).getTexteDescription(), 40);
        } else {
            writeBoolean(false);
            writeChar('d');
            ecrirePrefixeCleOffset();
            ecrireLongueur();
            writeJustifieGaucheCompletionEspace("", 40);
        }
    }

    /**
     * PLU_2I5 layout, subtype 'e': the same fields, in the same order and with the same casts, as
     * addPlu39.
     */
    private void addPlu2i5(boolean codeArticleActif) {
        if (codeArticleActif) {
            writeBoolean(codeArticleUtilisable.isActif());
            writeChar('e');
            ecrirePrefixeCleOffset();
            ecrireLongueur();
            writeBoolean(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).isAvecCleDeControle());
            writeBoolean(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).isCleTransmise());
            writeJustifieGaucheCompletionEspace(((CodeArticleUtilisablePluCodeCleTO) codeArticleUtilisable).getTexteDescription(), 40);
        } else {
            writeBoolean(false);
            writeChar('e');
            ecrirePrefixeCleOffset();
            ecrireLongueur();
            writeBoolean(false);
            writeBoolean(false);
            writeJustifieGaucheCompletionEspace("", 40);
        }
    }

    /**
     * UPC layout: flag, UPC-E conversion flag, then prefix/key/offset. When active, the entry must
     * be a CodeArticleUtilisableUpcTO.
     */
    private void addUpc(boolean codeArticleActif) {
        if (codeArticleActif) {
            writeBoolean(codeArticleUtilisable.isActif());
            writeBoolean(((CodeArticleUtilisableUpcTO) codeArticleUtilisable).isConversionUpcE());
            ecrirePrefixeCleOffset();
        } else {
            writeBoolean(false);
            writeBoolean(false);
            ecrirePrefixeCleOffset();
        }
    }

    /**
     * Shared block: the EAN V2 address prefix in a 5-wide field, the add-key flag, then the key
     * offset with width 1, all taken from the entry's address configuration. It reads the
     * codeArticleActif field; the inactive case writes an empty 5-wide field, false and 0.
     */
    private void ecrirePrefixeCleOffset() {
        if (codeArticleActif) {
            writeJustifieGaucheCompletionEspace(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getPrefixeEanV2Adresse(), 5);
            writeBoolean(codeArticleUtilisable.getConfigCodeArticleVersAdresse().isAjoutCleEanV2Adresse());
            writeIntDecimal(codeArticleUtilisable.getConfigCodeArticleVersAdresse().getOffsetCleEanV2Adresse(), 1);
        } else {
            writeJustifieGaucheCompletionEspace("", 5);
            writeBoolean(false);
            writeIntDecimal(0, 1);
        }
    }

    /**
     * Maps an article-code type to the two characters that name it in a priority frame.
     * Single-letter types match the letters written by setItf14, setEAN and the like, padded with
     * a space, so EAN gives "A ". PLU subtypes are 'n' plus their subtype letter, so PLU_MSI gives
     * "nc". A null argument throws NullPointerException in the switch.
     */
    private String ecrireChainePriorite(final EnumTypeCodeArticle pTypeCodeArticle) {
        String retour = "";
        switch (pTypeCodeArticle) {
            case ITF14:
                retour = "E ";
                break;
            case EAN:
                retour = "A ";
                break;
            case CIP39:
                retour = "C ";
                break;
            case APB:
                retour = "D ";
                break;
            case UPC:
                retour = "B ";
                break;
            case PZN:
                retour = "F ";
                break;
            case PLU_CODE39:
                retour = "nb";
                break;
            case PLU_MSI:
                retour = "nc";
                break;
            case PLU_CODE128:
                retour = "nd";
                break;
            case PLU_2I5:
                retour = "ne";
                break;
            case INCONNU:
                retour = "K ";
                break;
            // Any other type is logged and mapped to two spaces, so the 2-wide field is still
            // filled.
            default:
                LOGGER.error("Type code article not supported: " + pTypeCodeArticle);
                retour = "  ";
        }
        return retour;
    }

}
