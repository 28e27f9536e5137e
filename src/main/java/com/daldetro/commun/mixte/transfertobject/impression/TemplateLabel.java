package com.daldetro.commun.mixte.transfertobject.impression;

import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumAlignment;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumEanType;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumHumanLisibleType;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumLabelType;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumRotationType;
import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;

/**
 * Définition d'un champ de l'étiquette
 * <ul>
 * <li>cle : identifiant du champ</li>
 * <li>posx : position x du champ</li>
 * <li>posy : position y du champ</li>
 * <li>taille : taille du champ</li>
 * <li>type : type du champ</li>
 * <li>rotation : orientation du champ</li>
 * <li>multix : multiplicateur horizontal du champ</li>
 * <li>multiy : multiplicateur vertical du champ</li>
 * <li>suffixe : suffixe du champ</li>
 * <li>prefixe : préfixe du champ</li>
 * <li>separateur : séparateur de processing</li>
 * <li>nbLigne : nombre de ligne</li>
 * <li>longueur : longueur en point</li>
 * <li>hauteur : hauteur du champ en point</li>
 * <li>longueurCodeBar : longueur en point d'un caractère code barre</li>
 * <li>hauteurCodeBar : hauteur du code barre en point</li>
 * </ul>
 *
 * @see SesPersistentObject
 * @see Serializable
 * @see IDeepCopyAble
 * @see IVisitable
 */
public class TemplateLabel extends SesPersistentObject implements Serializable, IDeepCopyAble, IVisitable
{

    /**
     * Instances written with Java serialization are only readable while this value stays the same;
     * changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** Liste des clés */
    private static final String[] LISTE_CHAMP = { "CLE", "POSX", "POSY", "TAILLE", "TYPE", "ROTATION",
                                                  "MULTIX", "MULTIY", "SUFFIXE", "PREFIXE", "SEPARATEUR",
                                                  "NBLIGNE", "LONGUEUR", "HAUTEUR", "FORMATAGE",
                                                  "TYPECODEBAR", "LISIBLEHUMAIN", "HAUTEURCODEBARRE",
                                                  "LONGUEURCODEBARRE", "PRECISIONNOMBRE", "CONDITIONNE",
                                                  "CHAMPCONDITIONNE", "PATTERNCONDITION", "REVERSE",
                                                  "LENGTHDOTS", "ALIGNMENT", "AREALENGTH", "NEGATIVEMATCH"};

    /** identifiant du champ */
    private String cle;

    /** position x du champ */
    private int posx = 0;

    /** position y du champ */
    private int posy = 0;

    /** taille du champ */
    private String taille = "3";

    /** type du champ */
    private EnumLabelType type = EnumLabelType.TEXT;

    /** orientation du champ */
    private EnumRotationType rotation = EnumRotationType.ZERO;

    /** multiplicateur horizontal du champ */
    private int multix = 1;

    /** multiplicateur vertical du champ */
    private int multiy = 1;

    /** suffixe du champ */
    private String suffixe = "";

    /** préfixe du champ */
    private String prefixe = "";

    /** séparateur de processing */
    private String separateur = " ";

    /** nombre de ligne */
    private int nbLigne = 1;

    /** longueur du champ en point */
    private int longueur = 10;

    /** hauteur du champ en point */
    private int hauteur = 20;

    /** formatage du champ */
    private String formatage = "";

    /** type de code barre */
    private EnumEanType typeCodeBar = EnumEanType.EAN13;

    /** lisible humain */
    private EnumHumanLisibleType lisibleHumain = EnumHumanLisibleType.NOLISIBLE;

    /** hauteur du code barre en point */
    private int hauteurCodeBar = 35;

    /** longueur d'un caractère code barre */
    private int longueurCodeBar = 2;

    /** gestion de la précision sur les nombres */
    private int precisionNombre = -1;

    /** Gestion d'un label conditionné */
    private boolean conditionne = false;

    /** Champ dont on teste sa valeur */
    private String champConditionne;

    /** Pattern avec capture utilisé */
    private ExtendedPattern extendedPattern;

    /**
     * No initializer, so reverse is false until "REVERSE" is passed to setLabel or setReverse is
     * called. It takes part in equals and hashCode like the other flags.
     */
    private boolean reverse;

    /** Is length number dots */
    private int lengthDots = 30;

    /** Is alignment text */
    private EnumAlignment alignment = EnumAlignment.LEFT;

    /** Is the length area */
    private int areaLength = 30;

    /**
     * @return the conditionne
     */
    public boolean isConditionne()
    {
        return this.conditionne;
    }

    /**
     * @param conditionne the conditionne to set
     */
    public void setConditionne(boolean conditionne)
    {
        this.conditionne = conditionne;
    }

    /**
     * @return the champConditionne
     */
    public String getChampConditionne()
    {
        return this.champConditionne;
    }

    /**
     * @param champConditionne the champConditionne to set
     */
    public void setChampConditionne(String champConditionne)
    {
        this.champConditionne = champConditionne;
    }

    /**
     * @return the extendedPattern
     */
    public ExtendedPattern getExtendedPattern()
    {
        return this.extendedPattern;
    }

    /**
     * @param extendedPattern the extendedPattern to set
     */
    public void setExtendedPattern(ExtendedPattern extendedPattern)
    {
        this.extendedPattern = extendedPattern;
    }

    /**
     * @param cle
     * @param posx
     * @param posy
     * @param taille
     * @param type
     */
    public TemplateLabel(String cle, int posx, int posy, String taille, EnumLabelType type)
    {
        this();
        this.cle = cle;
        this.posx = posx;
        this.posy = posy;
        this.taille = taille;
        this.type = type;
        // this() has already created extendedPattern; these two lines then override the field
        // defaults, alignment LEFT becoming null and areaLength 30 becoming 0. getLabel then
        // reports "null" and "0" for those entries, and equals sees such a label as different from
        // one built with LEFT and 30.
        this.alignment = null;
        this.areaLength = 0;
    }

    /**
     * @param cle
     * @param posx
     * @param posy
     * @param taille
     * @param type
     * @param alignement
     * @param areaLength
     */
    public TemplateLabel(String cle, int posx, int posy, String taille, EnumLabelType type,
        EnumAlignment alignement, int areaLength)
    {
        // This constructor does not chain to this(), so extendedPattern stays null until
        // setExtendedPattern is called or setLabel receives "PATTERNCONDITION" or "NEGATIVEMATCH".
        // All other fields keep their declared defaults, including alignment and areaLength when
        // the caller passes them explicitly.
        this.cle = cle;
        this.posx = posx;
        this.posy = posy;
        this.taille = taille;
        this.type = type;
        this.alignment = alignement;
        this.areaLength = areaLength;
    }

    /**
     * Constructeur
     */
    public TemplateLabel()
    {
        this.extendedPattern = new ExtendedPattern();
    }

    /**
     * @param champ clé du label
     * @param valeur valeur du label
     * @brief modifie l'attribut correspond au champ avec la valeur
     */
    public void setLabel(String champ, String valeur)
    {
        // Détection du champ à remplir
        if (LISTE_CHAMP[0].equals(champ))
        {
            // Keys are matched by position in LISTE_CHAMP: index 0 reaches setCle, index 27
            // reaches the negative-match flag. Reordering or inserting into that array changes
            // which setter each key reaches, and getLabel relies on the same order. Matching is
            // exact and case-sensitive; a null or unknown champ reaches the
            // IllegalArgumentException at the end.
            this.setCle(valeur);
        }
        else if (LISTE_CHAMP[1].equals(champ))
        {
            // Integer.valueOf throws NumberFormatException on null, empty or non-numeric text such
            // as "12px" or " 5". The same holds for every integer key below, and the field then
            // keeps its previous value.
            this.setPosx(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[2].equals(champ))
        {
            this.setPosy(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[3].equals(champ))
        {
            this.setTaille(valeur);
        }
        else if (LISTE_CHAMP[4].equals(champ))
        {
            this.setType(EnumLabelType.valeurPourIdentifiant(valeur));
        }
        else if (LISTE_CHAMP[5].equals(champ))
        {
            this.setRotation(EnumRotationType.valeurPourIdentifiant(valeur));
        }
        else if (LISTE_CHAMP[6].equals(champ))
        {
            this.setMultix(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[7].equals(champ))
        {
            this.setMultiy(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[8].equals(champ))
        {
            this.setSuffixe(valeur);
        }
        else if (LISTE_CHAMP[9].equals(champ))
        {
            this.setPrefixe(valeur);
        }
        else if (LISTE_CHAMP[10].equals(champ))
        {
            this.setSeparateur(valeur);
        }
        else if (LISTE_CHAMP[11].equals(champ))
        {
            this.setNbLigne(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[12].equals(champ))
        {
            this.setLongueur(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[13].equals(champ))
        {
            this.setHauteur(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[14].equals(champ))
        {
            this.setFormatage(valeur);
        }
        else if (LISTE_CHAMP[15].equals(champ))
        {
            this.setTypeCodeBar(EnumEanType.valeurPourIdentifiant(valeur));
        }
        else if (LISTE_CHAMP[16].equals(champ))
        {
            this.setLisibleHumain(EnumHumanLisibleType.valeurPourIdentifiant(valeur));
        }
        else if (LISTE_CHAMP[17].equals(champ))
        {
            this.setHauteurCodeBar(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[18].equals(champ))
        {
            this.setLongueurCodeBar(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[19].equals(champ))
        {
            this.setPrecisionNombre(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[20].equals(champ))
        {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text,
            // including null, "1" or "yes", sets false without error. The same rule applies to
            // "REVERSE" and "NEGATIVEMATCH".
            this.setConditionne(Boolean.valueOf(valeur));
        }
        else if (LISTE_CHAMP[21].equals(champ))
        {
            this.setChampConditionne(valeur);
        }
        else if (LISTE_CHAMP[22].equals(champ))
        {
            // extendedPattern is null here when the object came from the seven-argument
            // constructor or after setExtendedPattern(null), so it is created on first use instead
            // of being dereferenced.
            if (null == this.extendedPattern)
            {
                this.extendedPattern = new ExtendedPattern();
            }
            this.extendedPattern.setPattern(valeur);
        }
        else if (LISTE_CHAMP[23].equals(champ))
        {
            this.setReverse(Boolean.valueOf(valeur));
        }
        else if (LISTE_CHAMP[24].equals(champ))
        {
            this.setLengthDots(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[25].equals(champ))
        {
            // Unlike the other enum keys, alignment is read with the standard enum valueOf, so
            // valeur must be an exact constant name such as "LEFT", or the text "null" that getLabel
            // writes for a null alignment. Other text throws IllegalArgumentException and null
            // throws NullPointerException.
            this.setAlignment("null".equals(valeur) ? null : EnumAlignment.valueOf(valeur));
        }
        else if (LISTE_CHAMP[26].equals(champ))
        {
            this.setAreaLength(Integer.valueOf(valeur));
        }
        else if (LISTE_CHAMP[27].equals(champ))
        {
            if (null == this.extendedPattern)
            {
                this.extendedPattern = new ExtendedPattern();
            }
            this.extendedPattern.setNegativeMatch(Boolean.valueOf(valeur));
        }
        else
        {
            throw new IllegalArgumentException("L'argument champ est faux " + champ);
        }
    }

    /**
     * @return la liste des label
     * @brief renvoie la liste des label d'un champ
     */
    @SuppressWarnings("nls")
    public String[] getLabel()
    {
        // Entries follow LISTE_CHAMP order, one for each of the 28 keys; NEGATIVEMATCH is false
        // when there is no extendedPattern. type, rotation, typeCodeBar
        // and lisibleHumain must be non-null or getIdentifiant throws NullPointerException. cle,
        // taille, separateur and formatage appear as null elements when null, while
        // champConditionne, extendedPattern and alignment become the text "null" through
        // String.valueOf. Entry 22 is the toString of the ExtendedPattern object. Example: a
        // default label after setCle("A") and setPosx(5) starts {"A", "5", "0", "3", ...}.
        String[] retour = { this.cle, String.valueOf(this.posx), String.valueOf(this.posy), this.taille,
                            this.type.getIdentifiant(), this.rotation.getIdentifiant(),
                            String.valueOf(this.multix), String.valueOf(this.multiy), this.suffixe,
                            this.prefixe, this.separateur, String.valueOf(this.nbLigne),
                            String.valueOf(this.longueur), String.valueOf(this.hauteur), this.formatage,
                            this.typeCodeBar.getIdentifiant(), this.lisibleHumain.getIdentifiant(),
                            String.valueOf(this.hauteurCodeBar), String.valueOf(this.longueurCodeBar),
                            String.valueOf(this.precisionNombre), String.valueOf(this.conditionne),
                            String.valueOf(this.champConditionne), String.valueOf(this.extendedPattern),
                            String.valueOf(this.reverse), String.valueOf(this.lengthDots),
                            String.valueOf(this.alignment), String.valueOf(this.areaLength),
                            String.valueOf(null != this.extendedPattern && this.extendedPattern.isNegativeMatch()), };
        return retour;
    }

    /**
     * @return the cle
     */
    public String getCle()
    {
        return this.cle;
    }

    /**
     * @param cle
     *            the cle to set
     */
    public void setCle(String cle)
    {
        this.cle = cle;
    }

    /**
     * @return the posx
     */
    public int getPosx()
    {
        return this.posx;
    }

    /**
     * @param posx
     *            the posx to set
     */
    public void setPosx(int posx)
    {
        this.posx = posx;
    }

    /**
     * @return the posy
     */
    public int getPosy()
    {
        return this.posy;
    }

    /**
     * @param posy
     *            the posy to set
     */
    public void setPosy(int posy)
    {
        this.posy = posy;
    }

    /**
     * @return the taille
     */
    public String getTaille()
    {
        return this.taille;
    }

    /**
     * @param taille
     *            the taille to set
     */
    public void setTaille(String taille)
    {
        this.taille = taille;
    }

    /**
     * @return the type
     */
    public EnumLabelType getType()
    {
        return this.type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(EnumLabelType type)
    {
        this.type = type;
    }

    /**
     * @return the rotation
     */
    public EnumRotationType getRotation()
    {
        return this.rotation;
    }

    /**
     * @param rotation
     *            the rotation to set
     */
    public void setRotation(EnumRotationType rotation)
    {
        this.rotation = rotation;
    }

    /**
     * @return the multix
     */
    public int getMultix()
    {
        return this.multix;
    }

    /**
     * @param multix
     *            the multix to set
     */
    public void setMultix(int multix)
    {
        this.multix = multix;
    }

    /**
     * @return the multiy
     */
    public int getMultiy()
    {
        return this.multiy;
    }

    /**
     * @param multiy
     *            the multiy to set
     */
    public void setMultiy(int multiy)
    {
        this.multiy = multiy;
    }

    /**
     * @return the suffixe
     */
    public String getSuffixe()
    {
        return null != this.suffixe ? this.suffixe : "";
    }

    /**
     * @param suffixe
     *            the suffixe to set
     */
    public void setSuffixe(String suffixe)
    {
        // Null is stored as "", so prefixe and suffixe are never null through this class: getLabel
        // never emits null for them, and deepCopy carries "" rather than null.
        this.suffixe = null != suffixe ? suffixe : "";
    }

    /**
     * @return the prefixe
     */
    public String getPrefixe()
    {
        return null != this.prefixe ? this.prefixe : "";
    }

    /**
     * @param prefixe
     *            the prefixe to set
     */
    public void setPrefixe(String prefixe)
    {
        this.prefixe = null != prefixe ? prefixe : "";
    }

    /**
     * @return the separateur
     */
    public String getSeparateur()
    {
        return this.separateur;
    }

    /**
     * @param separateur
     *            the separateur to set
     */
    public void setSeparateur(String separateur)
    {
        this.separateur = separateur;
    }

    /**
     * @return the liste_champ
     */
    public static String[] gimeListeChamp()
    {
        // Returns the internal array itself, not a copy. Writing into it changes which keys
        // setLabel accepts, and in what order, for every instance.
        return LISTE_CHAMP;
    }

    /**
     * @return the nbLigne
     */
    public int getNbLigne()
    {
        return this.nbLigne;
    }

    /**
     * @param nbLigne
     *            the nbLigne to set
     */
    public void setNbLigne(int nbLigne)
    {
        this.nbLigne = nbLigne;
    }

    /**
     * @return the longueur
     */
    public int getLongueur()
    {
        return this.longueur;
    }

    /**
     * @param longueur
     *            the longueur to set
     */
    public void setLongueur(int longueur)
    {
        this.longueur = longueur;
    }

    /**
     * @return the hauteur
     */
    public int getHauteur()
    {
        return this.hauteur;
    }

    /**
     * @param hauteur
     *            the hauteur to set
     */
    public void setHauteur(int hauteur)
    {
        this.hauteur = hauteur;
    }

    /**
     * @return the formatage
     */
    public String getFormatage()
    {
        return this.formatage;
    }

    /**
     * @param formatter
     */
    public void setFormatage(String formatter)
    {
        this.formatage = formatter;
    }

    /**
     * @return the typeCodeBar
     */
    public EnumEanType getTypeCodeBar()
    {
        return this.typeCodeBar;
    }

    /**
     * @param typeCodeBar
     *            the typeCodeBar to set
     */
    public void setTypeCodeBar(EnumEanType typeCodeBar)
    {
        this.typeCodeBar = typeCodeBar;
    }

    /**
     * @return the lisibleHumain
     */
    public EnumHumanLisibleType getLisibleHumain()
    {
        return this.lisibleHumain;
    }

    /**
     * @param lisibleHumain
     *            the lisibleHumain to set
     */
    public void setLisibleHumain(EnumHumanLisibleType lisibleHumain)
    {
        this.lisibleHumain = lisibleHumain;
    }

    /**
     * @return the hauteurCodeBar
     */
    public int getHauteurCodeBar()
    {
        return this.hauteurCodeBar;
    }

    /**
     * @param hauteurCodeBar
     *            the hauteurCodeBar to set
     */
    public void setHauteurCodeBar(int hauteurCodeBar)
    {
        this.hauteurCodeBar = hauteurCodeBar;
    }

    /**
     * @return the longueurCodeBar
     */
    public int getLongueurCodeBar()
    {
        return this.longueurCodeBar;
    }

    /**
     * @param longueurCodeBar
     *            the longueurCodeBar to set
     */
    public void setLongueurCodeBar(int longueurCodeBar)
    {
        this.longueurCodeBar = longueurCodeBar;
    }

    /**
     * @return the precisionNombre
     */
    public int getPrecisionNombre()
    {
        return this.precisionNombre;
    }

    /**
     * @param precisionNombre
     *            the precisionNombre to set
     */
    public void setPrecisionNombre(int precisionNombre)
    {
        this.precisionNombre = precisionNombre;
    }

    /**
     * @param reverse
     *            the reverse to set
     */
    public void setReverse(boolean reverse)
    {
        this.reverse = reverse;
    }

    /**
     * @return the reverse
     */
    public boolean isReverse()
    {
        return this.reverse;
    }

    /**
     * @param lengthDots
     *            the lengthDots to set
     */
    public void setLengthDots(int lengthDots)
    {
        this.lengthDots = lengthDots;
    }

    /**
     * @return the lengthDots
     */
    public int getLengthDots()
    {
        return this.lengthDots;
    }

    /**
     * @param alignment
     *            the alignment to set
     */
    public void setAlignment(EnumAlignment alignment)
    {
        this.alignment = alignment;
    }

    /**
     * @return the alignment
     */
    public EnumAlignment getAlignment()
    {
        return this.alignment;
    }

    /**
     * @param areaLength
     *            the areaLength to set
     */
    public void setAreaLength(int areaLength)
    {
        this.areaLength = areaLength;
    }

    /**
     * @return the areaLength
     */
    public int getAreaLength()
    {
        return this.areaLength;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // hashCode folds in exactly the fields that equals compares. A field added to one must be
        // added to the other, or labels that are equal could hash differently. Arithmetic wraps on
        // int overflow, which is expected here.
        final int prime = 31;
        int result = 0;
        result = prime * result + ((this.cle == null) ? 0 : this.cle.hashCode());
        result = prime * result + ((this.formatage == null) ? 0 : this.formatage.hashCode());
        result = prime * result + this.hauteur;
        result = prime * result + this.hauteurCodeBar;

        result = prime * result + ((this.lisibleHumain == null) ? 0 : this.lisibleHumain.hashCode());
        result = prime * result + this.longueur;
        result = prime * result + this.longueurCodeBar;
        result = prime * result + this.multix;
        result = prime * result + this.multiy;
        result = prime * result + this.nbLigne;
        result = prime * result + this.posx;
        result = prime * result + this.posy;
        result = prime * result + ((this.prefixe == null) ? 0 : this.prefixe.hashCode());
        // rotation is hashed without a null check, so hashCode throws NullPointerException after
        // setRotation(null), or after setLabel("ROTATION", ...) stores null.
        result = prime * result + this.rotation.hashCode();
        result = prime * result + ((this.separateur == null) ? 0 : this.separateur.hashCode());
        result = prime * result + ((this.suffixe == null) ? 0 : this.suffixe.hashCode());
        result = prime * result + ((this.taille == null) ? 0 : this.taille.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = prime * result + ((this.typeCodeBar == null) ? 0 : this.typeCodeBar.hashCode());

        result = prime * result + this.precisionNombre;
        // Each state of the flag adds a fixed constant, 1241 for true and 1243 for false, so
        // toggling conditionne always changes the hash.
        result = prime * result + (this.conditionne ? 1241 : 1243);
        result = prime * result + ((this.champConditionne == null) ? 0 : this.champConditionne.hashCode());
        result = prime * result + ((this.extendedPattern == null) ? 0 : this.extendedPattern.hashCode());
        result = prime * result + (this.reverse ? 1231 : 1237);
        result = prime * result + this.lengthDots;
        result = prime * result + ((this.alignment == null) ? 0 : this.alignment.hashCode());
        result = prime * result + this.areaLength;
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // The superclass check runs before any field comparison, so labels with identical fields
        // are still unequal when super.equals rejects them. obj.getClass() follows, so a null obj
        // must already return false here.
        if (!super.equals(obj))
        {
            return false;
        }
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        TemplateLabel other = (TemplateLabel) obj;
        if (this.cle == null)
        {
            if (other.cle != null)
            {
                return false;
            }
        }
        else if (!this.cle.equals(other.cle))
        {
            return false;
        }
        if (this.formatage == null)
        {
            if (other.formatage != null)
            {
                return false;
            }
        }
        else if (!this.formatage.equals(other.formatage))
        {
            return false;
        }
        if (this.hauteur != other.hauteur)
        {
            return false;
        }
        if (this.hauteurCodeBar != other.hauteurCodeBar)
        {
            return false;
        }
        if (this.reverse != other.reverse)
        {
            return false;
        }
        if (this.lisibleHumain == null)
        {
            if (other.lisibleHumain != null)
            {
                return false;
            }
        }
        else if (!this.lisibleHumain.equals(other.lisibleHumain))
        {
            return false;
        }
        if (this.longueur != other.longueur)
        {
            return false;
        }
        if (this.lengthDots != other.lengthDots)
        {
            return false;
        }
        if (this.longueurCodeBar != other.longueurCodeBar)
        {
            return false;
        }
        if (this.multix != other.multix)
        {
            return false;
        }
        if (this.multiy != other.multiy)
        {
            return false;
        }
        if (this.nbLigne != other.nbLigne)
        {
            return false;
        }
        if (this.posx != other.posx)
        {
            return false;
        }
        if (this.posy != other.posy)
        {
            return false;
        }
        if (this.prefixe == null)
        {
            if (other.prefixe != null)
            {
                return false;
            }
        }
        else if (!this.prefixe.equals(other.prefixe))
        {
            return false;
        }
        // Enum constants are singletons, so identity comparison is enough and also covers two null
        // rotations.
        if (this.rotation != other.rotation)
        {
            return false;
        }
        if (this.separateur == null)
        {
            if (other.separateur != null)
            {
                return false;
            }
        }
        else if (!this.separateur.equals(other.separateur))
        {
            return false;
        }
        if (this.suffixe == null)
        {
            if (other.suffixe != null)
            {
                return false;
            }
        }
        else if (!this.suffixe.equals(other.suffixe))
        {
            return false;
        }
        if (this.taille == null)
        {
            if (other.taille != null)
            {
                return false;
            }
        }
        else if (!this.taille.equals(other.taille))
        {
            return false;
        }
        if (this.type == null)
        {
            if (other.type != null)
            {
                return false;
            }
        }
        else if (!this.type.equals(other.type))
        {
            return false;
        }
        if (this.typeCodeBar == null)
        {
            if (other.typeCodeBar != null)
            {
                return false;
            }
        }
        else if (!this.typeCodeBar.equals(other.typeCodeBar))
        {
            return false;
        }
        if (this.precisionNombre != other.precisionNombre)
        {
            return false;
        }
        if (this.conditionne != other.conditionne)
        {
            return false;
        }
        if (this.extendedPattern == null)
        {
            if (other.extendedPattern != null)
            {
                return false;
            }
        }
        else if (!this.extendedPattern.equals(other.extendedPattern))
        {
            return false;
        }
        if (this.champConditionne == null)
        {
            if (other.champConditionne != null)
            {
                return false;
            }
        }
        else if (!this.champConditionne.equals(other.champConditionne))
        {
            return false;
        }
        if (this.alignment == null)
        {
            if (other.alignment != null)
            {
                return false;
            }
        }
        else if (!this.alignment.equals(other.alignment))
        {
            return false;
        }
        if (this.areaLength != other.areaLength)
        {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.daldetro.commun.technical.io.IDeepCopyAble#deepCopy()
     */
    @SuppressWarnings("nls")
    @Override
    public TemplateLabel deepCopy()
    {
        // Starting from the no-arg constructor gives the copy a fresh ExtendedPattern and the
        // declared defaults, but every field is then overwritten. A null alignment or a zero
        // areaLength from the five-argument constructor is therefore kept.
        TemplateLabel layout = new TemplateLabel();

        // The id is copied only when present, so a copy of a stored label carries the same id, and
        // a copy of an unsaved one stays without an id.
        if (null != getId())
        {
            layout.setId(getId());
        }
        layout.setCle(this.cle);
        layout.setFormatage(this.formatage);
        layout.setHauteur(this.hauteur);
        layout.setHauteurCodeBar(this.hauteurCodeBar);
        layout.setLisibleHumain(this.lisibleHumain);
        layout.setLongueur(this.longueur);
        layout.setLongueurCodeBar(this.longueurCodeBar);
        layout.setMultix(this.multix);
        layout.setMultiy(this.multiy);
        layout.setNbLigne(this.nbLigne);
        layout.setPosx(this.posx);
        layout.setPosy(this.posy);
        // setPrefixe and setSuffixe turn null into "", so these two fields can differ from the
        // source only when the source field was null.
        layout.setPrefixe(this.prefixe);
        layout.setRotation(this.rotation);
        layout.setSeparateur(this.separateur);
        layout.setSuffixe(this.suffixe);
        layout.setTaille(this.taille);
        layout.setType(this.type);
        layout.setTypeCodeBar(this.typeCodeBar);
        layout.setPrecisionNombre(this.precisionNombre);
        layout.setConditionne(this.conditionne);
        layout.setChampConditionne(this.champConditionne);
        // The copy keeps the ExtendedPattern made by the no-arg constructor and takes the
        // source's expression and flag into it, so a later "PATTERNCONDITION" or "NEGATIVEMATCH"
        // passed to setLabel on either object leaves the other as it is. A null stays null.
        if (null == this.extendedPattern)
        {
            layout.setExtendedPattern(null);
        }
        else
        {
            layout.getExtendedPattern().setPattern(this.extendedPattern.getPattern());
            layout.getExtendedPattern().setNegativeMatch(this.extendedPattern.isNegativeMatch());
        }
        layout.setReverse(this.reverse);
        layout.setLengthDots(this.lengthDots);
        layout.setAlignment(this.alignment);
        layout.setAreaLength(this.areaLength);

        return layout;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.daldetro.commun.technical.framework.pattern.visitor.IVisitable#accept(com.daldetro.commun.technical.framework.pattern.visitor
     * .IVisitor)
     */
    @Override
    public void accept(IVisitor visitor) throws VisitorException
    {
        // A label has no children to visit, so the visitor only receives the start and end
        // notifications for this object, in that order.
        visitor.startVisit(this);
        visitor.endVisit(this);

    }
}
