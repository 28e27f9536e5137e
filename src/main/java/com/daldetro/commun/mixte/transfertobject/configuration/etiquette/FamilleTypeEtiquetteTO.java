/*
 * Groups physical shelf-label types that share one firmware family, firmware version and variant
 * number, and finds the LCD definition for the group. Labels enter through
 * ajouterEtiquettePhysique, which takes each of the three shared values from the label when the
 * family's value is still unset (null, or -1 for the variant) and rejects any later label that
 * disagrees. The member set then feeds the part-number and LCD-identifier lists, the part-number
 * lookup, and getDefinitionLCD, which picks one LCD identifier from those lists and asks an
 * IConfigurationLCD for its definition. equals and hashCode cover every field, the mutable member
 * set included.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionLCD;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class FamilleTypeEtiquetteTO implements IFamilleTypeEtiquetteTO, Serializable {
    private static final String CAN_NOT_ADD_ESL_VARIANT_MISMATCH = "can not add esl variant mismatch";
    private static final String CAN_NOT_ADD_ESL_TYPE_SCREEN = "can not add type screen";
    private static final String CAN_NOT_ADD_SHELF_LABEL_PREFIX_TYPE = "can not add shelf label prefix type";
    private static final String CAN_NOT_ADD_SHELF_LABEL_SIZE = "can not add shelf label size";
    private static final String CAN_NOT_ADD_ESL_FIRMWARE_RELEASE_MISMATCH = "can not add ESL: firmware release mismatch";
    private static final String CAN_NOT_ADD_ESL_FIRMWARE_FAMILY_MISMATCH = "can not add ESL: firmware family mismatch";
    private static final Logger LOGGER = Logger.getLogger(FamilleTypeEtiquetteTO.class);
    private static final long serialVersionUID = 1065536488152127889L;
    
    /**
     * Members of the family; it is a HashSet, so its iteration order, and the order of every list
     * built from it, is not insertion order.
     */
    private Set<ITypeEtiquettePhysiqueTO> setTypeEtiquettePhysique;
    private EnumFamilleFirmwareEtiquette familleFirmware;
    private EnumVersionFirmwareEtiquette versionFirmware;

    /**
     * -1 marks the variant as not yet fixed, so the first label added sets it.
     */
    private int numeroDeVariante = -1;
    private String identifiantFamilleTypeEtiquette;
    /**
     * The shelf-label prefix, size and screen type are only assigned through the final setters at
     * the end of the class; here they are read back, printed and compared in equals and hashCode.
     */
    private String shelfLabelPrefixType;
    private int shelfLabelSize;
    private String typeScreen;

    /**
     * Firmware family and version start as INCONNU rather than null, so ajouterEtiquettePhysique
     * will not take them from the first label; each added label must then report INCONNU for both
     * or be rejected.
     */
    public FamilleTypeEtiquetteTO() {
        super();
        setTypeEtiquettePhysique = new HashSet<ITypeEtiquettePhysiqueTO>();
        identifiantFamilleTypeEtiquette = "";
        versionFirmware = EnumVersionFirmwareEtiquette.INCONNU;
        familleFirmware = EnumFamilleFirmwareEtiquette.INCONNU;
    }

    public FamilleTypeEtiquetteTO(final String identifiantFamilleTypeEtiquette, final EnumVersionFirmwareEtiquette versionFirmware,
            final EnumFamilleFirmwareEtiquette familleFirmware) {
        super();
        setTypeEtiquettePhysique = new HashSet<ITypeEtiquettePhysiqueTO>();
        this.identifiantFamilleTypeEtiquette = identifiantFamilleTypeEtiquette;
        this.versionFirmware = versionFirmware;
        this.familleFirmware = familleFirmware;
    }

    /**
     * Leaves both firmware values null, so the first label added sets them.
     */
    public FamilleTypeEtiquetteTO(final String identifiantFamilleTypeEtiquette) {
        super();
        setTypeEtiquettePhysique = new HashSet<ITypeEtiquettePhysiqueTO>();
        this.identifiantFamilleTypeEtiquette = identifiantFamilleTypeEtiquette;
    }

    /**
     * The given set is stored as it is and later additions go into it; its existing members are
     * not checked against the family's firmware or variant.
     */
    public void setSetTypeEtiquettePhysique(final Set<ITypeEtiquettePhysiqueTO> setTypeEtiquettePhysique) {
        this.setTypeEtiquettePhysique = setTypeEtiquettePhysique;
    }

    /**
     * Checks family, then version, then variant, and only then touches the set; an unset value is
     * taken from the label, a set one must match or the mismatch is logged and
     * IllegalArgumentException thrown. Values taken before a later check fails stay in place: with
     * family null and variant 3, a label with family V2, a matching version and variant 4 sets the
     * family to V2, then throws on the variant and is not added.
     */
    @Override
    public void ajouterEtiquettePhysique(final ITypeEtiquettePhysiqueTO typeEtiquettePhysique) {
        EnumFamilleFirmwareEtiquette familleFirmwareEtiquettePhysique = typeEtiquettePhysique.getFamilleFirmware();
        if (familleFirmware == null) {
            familleFirmware = familleFirmwareEtiquettePhysique;
        } else if (familleFirmware.equals(familleFirmwareEtiquettePhysique) == false) {
            LOGGER.fatal(CAN_NOT_ADD_ESL_FIRMWARE_FAMILY_MISMATCH + " id=" + identifiantFamilleTypeEtiquette + " " + familleFirmware + " <- "
                    + familleFirmwareEtiquettePhysique);
            throw new IllegalArgumentException(CAN_NOT_ADD_ESL_FIRMWARE_FAMILY_MISMATCH);
        }

        EnumVersionFirmwareEtiquette versionFirmwareEtiquettePhysique = typeEtiquettePhysique.getVersionFirmware();
        if (versionFirmware == null) {
            versionFirmware = versionFirmwareEtiquettePhysique;
        } else if (versionFirmware.equals(versionFirmwareEtiquettePhysique) == false) {
            LOGGER.fatal(CAN_NOT_ADD_ESL_FIRMWARE_RELEASE_MISMATCH + " id=" + identifiantFamilleTypeEtiquette + " " + versionFirmware + " <- "
                    + versionFirmwareEtiquettePhysique);
            throw new IllegalArgumentException(CAN_NOT_ADD_ESL_FIRMWARE_RELEASE_MISMATCH);
        }

        int numeroDeVarianteEtiquettePhysique = typeEtiquettePhysique.getNumeroDeVariante();
        // If the label itself reports -1, the variant stays unset and the next label added gets to
        // set it.
        if (numeroDeVariante == -1) {
            numeroDeVariante = numeroDeVarianteEtiquettePhysique;
        } else if (numeroDeVariante != numeroDeVarianteEtiquettePhysique) {
            LOGGER.fatal(CAN_NOT_ADD_ESL_VARIANT_MISMATCH + " id=" + identifiantFamilleTypeEtiquette + " " + numeroDeVariante + " <- "
                    + numeroDeVarianteEtiquettePhysique);
            throw new IllegalArgumentException(CAN_NOT_ADD_ESL_VARIANT_MISMATCH);
        }

        // Reached only when all three checks pass; a label the set already holds by its equals is
        // not added a second time.
        setTypeEtiquettePhysique.add(typeEtiquettePhysique);
    }

    /**
     * Returns whether the family still has members after the removal, whether or not the label was
     * present; false tells the caller the family is now empty.
     */
    @Override
    public boolean supprimerTypeEtiquettePhysique(final ITypeEtiquettePhysiqueTO typeEtiquettePhysique) {
        setTypeEtiquettePhysique.remove(typeEtiquettePhysique);
        return setTypeEtiquettePhysique.isEmpty() == false;
    }

    @Override
    public void setFamilleFirmware(final EnumFamilleFirmwareEtiquette familleFirmware) {
        this.familleFirmware = familleFirmware;
    }

    @Override
    public void setVersionFirmware(final EnumVersionFirmwareEtiquette versionFirmware) {
        this.versionFirmware = versionFirmware;
    }

    @Override
    public EnumFamilleFirmwareEtiquette getFamilleFirmware() {
        return familleFirmware;
    }

    @Override
    public EnumVersionFirmwareEtiquette getVersionFirmware() {
        return versionFirmware;
    }

    @Override
    public void setIdentifiantFamilleTypeEtiquette(final String identifiantFamilleTypeEtiquette) {
        this.identifiantFamilleTypeEtiquette = identifiantFamilleTypeEtiquette;
    }

    @Override
    public String getIdentifiantFamilleTypeEtiquette() {
        return identifiantFamilleTypeEtiquette;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNumeroDeVariante() {
        return numeroDeVariante;
    }

    @Override
    public void setNumeroDeVariante(final int numeroDeVariante) {
        this.numeroDeVariante = numeroDeVariante;
    }

    /**
     * One entry per member in set iteration order, in a new list on each call, so changing the
     * list does not change the family.
     */
    @Override
    public List<String> getPartNumber() {
        List<String> partNumberList = new LinkedList<String>();
        for (ITypeEtiquettePhysiqueTO typeEtiquettePhysique : setTypeEtiquettePhysique) {
            partNumberList.add(typeEtiquettePhysique.getPartNumber());
        }
        return partNumberList;
    }

    /**
     * Same walk as getPartNumber; two members sharing an LCD identifier put that identifier in the
     * list twice.
     */
    @Override
    public List<String> getIdentifiantLCD() {
        List<String> identifiantLCD = new LinkedList<String>();
        for (ITypeEtiquettePhysiqueTO typeEtiquettePhysique : setTypeEtiquettePhysique) {
            identifiantLCD.add(typeEtiquettePhysique.getIdentifiantLCD());
        }
        return identifiantLCD;
    }

    /**
     * indique si l'étiquette physique est supportée par cette famille
     * 
     * @param typeEtiquettePhysique
     * @return
     */
    @Override
    public boolean aEtiquettePhysique(final ITypeEtiquettePhysiqueTO typeEtiquettePhysique) {
        return setTypeEtiquettePhysique.contains(typeEtiquettePhysique);
    }

    /**
     * Scans the members until one's estMonPartNumber accepts the given part number; an empty
     * family gives false.
     */
    @Override
    public boolean aEtiquettePhysique(final String partNumberSurEtiquette) {
        boolean found = false;
        Iterator<ITypeEtiquettePhysiqueTO> iterator = setTypeEtiquettePhysique.iterator();
        while (!found && iterator.hasNext()) {
            ITypeEtiquettePhysiqueTO typeEtiquettePhysique = iterator.next();
            found = typeEtiquettePhysique.estMonPartNumber(partNumberSurEtiquette);
        }
        return found;
    }

    /**
     * Chooses the LCD identifier: no members throws IllegalStateException, one member's identifier
     * is used directly, and with several the first in set order starting with "L" wins, else the
     * first entry. For ["A1", "L4"] in that order it picks "L4"; for ["A1", "B2"] it picks "A1".
     */
    @Override
    public IDefinitionLCD getDefinitionLCD(final IConfigurationLCD configurationLCD) throws IllegalStateException {
        // obtenir l'identifiant LCD de cette famile de type d'étiquette.

        List<String> list = getIdentifiantLCD();
        String identifiantLCD = null;
        switch (list.size()) {
            case 0:
                throw new IllegalStateException("no lcd configuration for esl type "+this);
            case 1:
                identifiantLCD = list.get(0);
                break;
            default:
                String identifiantLCDStartWithL = null;
                for (String e : list) {
                    if (e.startsWith("L")) {
                        identifiantLCDStartWithL = e;
                        break;
                    }
                }
                if (null == identifiantLCDStartWithL) {
                    identifiantLCD = list.get(0);
                } else {
                    identifiantLCD = identifiantLCDStartWithL;
                }
                break;
        }

        
        // obtenir la description du LCD correspondant à cet identifiant
        IDefinitionLCD definitionLCD;
        // A ConfigurationException from the lookup leaves the method wrapped in an
        // IllegalStateException, the failure type the method declares.
        try {
            definitionLCD = configurationLCD.obtenirUneDefinitionLCD(identifiantLCD);
        } catch (ConfigurationException exception) {
            throw new IllegalStateException(exception);
        }
        // définition LCD par défaut pour les étiquettes V2
        if (null == definitionLCD && EnumFamilleFirmwareEtiquette.V2 == familleFirmware) {
            // Reached only when the chosen identifier had no definition; families other than V2
            // skip this retry and go straight to the error below.
            try {
                definitionLCD = configurationLCD.obtenirUneDefinitionLCD("V2Full");
            } catch (ConfigurationException exception) {
                throw new IllegalStateException(exception);
            }
        }
        // Still no definition: the message lists every identifier the configuration knows, each
        // followed by a comma, or the listing's exception message if listing fails; it is logged
        // before IllegalStateException is thrown.
        if (null == definitionLCD) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("no LCD definition for ");
            stringBuilder.append(identifiantLCD);
            stringBuilder.append(", possible id: ");
            try {
                Set<String> setIdentifiantLCD = configurationLCD.listeDesIdentifiantsLCD();
                for (String id : setIdentifiantLCD) {
                    stringBuilder.append(id);
                    stringBuilder.append(',');
                }
            } catch (ConfigurationException exception) {
                stringBuilder.append(exception.getMessage());
            }
            LOGGER.error(stringBuilder.toString());
            throw new IllegalStateException("failed obtain LCD definition for '" + identifiantLCD + "'. " + stringBuilder.toString());
        }
        return definitionLCD;
    }

    /**
     * Multi-line dump; the firmware family is not printed, and the "firmare" line shows the
     * firmware version's name or null.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(60);
        stringBuilder.append("ESL family: identifier=" + identifiantFamilleTypeEtiquette);
        stringBuilder.append("\nfirmare=" + (versionFirmware == null ? null : versionFirmware.name()));
        stringBuilder.append("\nnumeroDeVariante:" + numeroDeVariante);
        stringBuilder.append("\nshelfLabelPrefixType:" + shelfLabelPrefixType);
        stringBuilder.append("\nshelfLabelSize:" + shelfLabelSize);
        stringBuilder.append("\ntypeScreen:" + typeScreen);
        stringBuilder.append("\nset<TypeEtiquettePhysique>:" + setTypeEtiquettePhysique);
        return stringBuilder.toString();
    }

    @Override
    public String getShelfLabelPrefixType() {
        return shelfLabelPrefixType;
    }

    @Override
    public int getShelfLabelSize() {
        return shelfLabelSize;
    }

    @Override
    public String getTypeScreen() {
        return typeScreen;
    }

    /**
     * Covers the same eight fields as equals, the member set included, so adding or removing a
     * label changes the hash; an instance should not be changed while it sits in a hash-based
     * collection.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((familleFirmware == null) ? 0 : familleFirmware.hashCode());
        result = prime * result + ((identifiantFamilleTypeEtiquette == null) ? 0 : identifiantFamilleTypeEtiquette.hashCode());
        result = prime * result + numeroDeVariante;
        result = prime * result + ((setTypeEtiquettePhysique == null) ? 0 : setTypeEtiquettePhysique.hashCode());
        result = prime * result + ((shelfLabelPrefixType == null) ? 0 : shelfLabelPrefixType.hashCode());
        result = prime * result + shelfLabelSize;
        result = prime * result + ((typeScreen == null) ? 0 : typeScreen.hashCode());
        result = prime * result + ((versionFirmware == null) ? 0 : versionFirmware.hashCode());
        return result;
    }

    /**
     * Requires the exact same class, so an instance of a subclass never equals a
     * FamilleTypeEtiquetteTO; fields are compared null-safely, one by one.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FamilleTypeEtiquetteTO other = (FamilleTypeEtiquetteTO) obj;
        if (familleFirmware == null) {
            if (other.familleFirmware != null) {
                return false;
            }
        } else if (!familleFirmware.equals(other.familleFirmware)) {
            return false;
        }
        if (identifiantFamilleTypeEtiquette == null) {
            if (other.identifiantFamilleTypeEtiquette != null) {
                return false;
            }
        } else if (!identifiantFamilleTypeEtiquette.equals(other.identifiantFamilleTypeEtiquette)) {
            return false;
        }
        if (numeroDeVariante != other.numeroDeVariante) {
            return false;
        }
        if (setTypeEtiquettePhysique == null) {
            if (other.setTypeEtiquettePhysique != null) {
                return false;
            }
        } else if (!setTypeEtiquettePhysique.equals(other.setTypeEtiquettePhysique)) {
            return false;
        }
        if (shelfLabelPrefixType == null) {
            if (other.shelfLabelPrefixType != null) {
                return false;
            }
        } else if (!shelfLabelPrefixType.equals(other.shelfLabelPrefixType)) {
            return false;
        }
        if (shelfLabelSize != other.shelfLabelSize) {
            return false;
        }
        if (typeScreen == null) {
            if (other.typeScreen != null) {
                return false;
            }
        } else if (!typeScreen.equals(other.typeScreen)) {
            return false;
        }
        if (versionFirmware == null) {
            if (other.versionFirmware != null) {
                return false;
            }
        } else if (!versionFirmware.equals(other.versionFirmware)) {
            return false;
        }
        return true;
    }

    /**
     * These three setters are final and not in the interface, so code holding only an
     * IFamilleTypeEtiquetteTO cannot change these values.
     */
    public final void setShelfLabelPrefixType(final String shelfLabelPrefixType) {
        this.shelfLabelPrefixType = shelfLabelPrefixType;
    }

    public final void setShelfLabelSize(final int shelfLabelSize) {
        this.shelfLabelSize = shelfLabelSize;
    }

    public final void setTypeScreen(final String typeScreen) {
        this.typeScreen = typeScreen;
    }
}
