package com.daldetro.commun.mixte.transfertobject.configuration.codearticle;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.HelperConfigurationComparaison;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Configuration concernant uniquement le code article
 */
public class ConfigCodeArticleTO implements Serializable, IConfigurationComparable
{
	private static final long serialVersionUID = 7595463250472744137L;

	/* Liste des types de codes utilisables */
	protected Map<EnumTypeCodeArticle, CodeArticleUtilisableTO> codeArticleUtilisableMap = new HashMap<EnumTypeCodeArticle, CodeArticleUtilisableTO>();

	/**
	 * Liste des codes pouvant etre incompatibles avec d'autres codes actifs
	 */
	private static final List<EnumTypeCodeArticle> incompatibleCodesList = Arrays.asList(new EnumTypeCodeArticle[]
	{
	                            EnumTypeCodeArticle.CIP39,
	                            EnumTypeCodeArticle.APB,
	                            EnumTypeCodeArticle.ITF14,
	                            EnumTypeCodeArticle.PLU_2I5,
	                            EnumTypeCodeArticle.PLU_CODE39,
	                            EnumTypeCodeArticle.PLU_MSI,
	                            EnumTypeCodeArticle.PZN
	                        });

	/** Codes de type Code 39, incompatibles entre eux */
	private static final List<EnumTypeCodeArticle> code39List = Arrays.asList(new EnumTypeCodeArticle[]
	{
	                            EnumTypeCodeArticle.CIP39,
	                            EnumTypeCodeArticle.PLU_CODE39,
	                            EnumTypeCodeArticle.PZN
	                        });

	/** Codes de type MSI, incompatibles entre eux */
	private static final List<EnumTypeCodeArticle> codeMsiList = Arrays.asList(new EnumTypeCodeArticle[]
	{
	                            EnumTypeCodeArticle.APB,
	                            EnumTypeCodeArticle.PLU_MSI
	                        });

	/** Codes de type 2 parmi 5 entrelace, incompatibles entre eux */
	private static final List<EnumTypeCodeArticle> code2I5List = Arrays.asList(new EnumTypeCodeArticle[]
	{
	                            EnumTypeCodeArticle.ITF14,
	                            EnumTypeCodeArticle.PLU_2I5
	                        });

	/** Liste des poids non commecial */
	private List<PoidsVariableTO> poidsVariable = new ArrayList<PoidsVariableTO>();

	/**
	 * Mode d'agregation des poids non commecial : 0=XXXX, 1=XX00, 2=00XX
	 */
	private int modePoidsVariable;

	public ConfigCodeArticleTO()
	{}

	/**
	 * @param codeArticleUtilisableList
	 *              liste des types de code article utilisable & assignable aux prefixes
	 * @param modePoidsVariable
	 *              mode de traitement des codes variables (0=>XXXX, 1=>XX00, 2=>00XX)
	 */
	public ConfigCodeArticleTO(final List<CodeArticleUtilisableTO> codeArticleUtilisableList, final List<PoidsVariableTO> poidsVariable, final int modePoidsVariable)
	{
        // A null list leaves the map empty. Entries are stored without the incompatibility rules,
        // and a later entry of the same type overwrites an earlier one.
        if(null != codeArticleUtilisableList) {
        	for (final CodeArticleUtilisableTO codeArticleUtilisable : codeArticleUtilisableList)
        	{
                putCodeArticleUtilisable(codeArticleUtilisable);
            }
        }
		// Kept as given and may be null, but deepCopy calls methods on it, so it needs it non-null.
		this.poidsVariable = poidsVariable;
		this.modePoidsVariable = modePoidsVariable;
	}

    private void putCodeArticleUtilisable(final CodeArticleUtilisableTO codeArticleUtilisable) {
        final EnumTypeCodeArticle typeCodeArticle = codeArticleUtilisable.getTypeCodeArticle();
        codeArticleUtilisableMap.put(typeCodeArticle, codeArticleUtilisable);
    }

	/**
	 * Inactive codes and codes outside incompatibleCodesList are stored directly. An active
	 * incompatible code is checked against its family. Returns false when refused without force.
	 */
	public boolean addOrUpdateCodeArticleUtilisable(final CodeArticleUtilisableTO codeArticleUtilisable,
													final boolean force)
	{
		final EnumTypeCodeArticle typeCodeArticle = codeArticleUtilisable.getTypeCodeArticle();

		/*
		 * Si le nouveau code est actif et qu'il fait partie de la liste des codes incompatible, avant de l'ajouter on
		 * va vérifier s'il y a pas un code deja actif qui empeche l'ajout du nouveau code
		 */
		if (codeArticleUtilisable.isActif() && incompatibleCodesList.contains(typeCodeArticle))
		{
			// Each incompatible code belongs to exactly one family list, so at most one of these
			// calls can store it. A false result means either that the list lacks the code or that
			// it was refused.
			if (tryChangeConfig(code39List, codeArticleUtilisable, force))
				return true;

			if (tryChangeConfig(code2I5List, codeArticleUtilisable, force))
				return true;

			if (tryChangeConfig(codeMsiList, codeArticleUtilisable, force))
				return true;

			// product code not supported
			if (!force)
				return false;

			// Reached with force only for a type listed in incompatibleCodesList but in none of
			// the three families. With the current lists every entry has a family, so a new
			// incompatible type must also be added to one.
			throw new SesRuntimeException("product code not supported : " + codeArticleUtilisable);
		}

        // Replaces any existing entry of the same type, active or not.
        putCodeArticleUtilisable(codeArticleUtilisable);
		return true;
	}

	/**
	 * Ajoute le code si la liste exclusive le contient, en desactivant (force) ou en refusant (sans force) les autres
	 * codes actifs de la liste
	 */
	private boolean tryChangeConfig(final List<EnumTypeCodeArticle> exclusiveCodeList,
									final CodeArticleUtilisableTO codeArticleUtilisable,
									final boolean force)
	{
		// Returns false both when the list lacks the code and when another active code refuses it,
		// so the caller cannot tell the two apart.
		final EnumTypeCodeArticle typeCodeArticle = codeArticleUtilisable.getTypeCodeArticle();
		if (exclusiveCodeList.contains(typeCodeArticle)) // Si la liste contient le nouveau code
		{
			// les seuls code d'une liste sont incompatible entre eux,
			// on verifie donc si pour le code à aouter, il n'y a pas
			// un autre code d'actif pour la desactiver...
			for (final EnumTypeCodeArticle currentType : exclusiveCodeList)
			{
				if (currentType.equals(typeCodeArticle)) // rien a faire si le nouveau = l'existant
					continue;

				final CodeArticleUtilisableTO currentCode = codeArticleUtilisableMap.get(currentType);
				if (currentCode == null)
					continue;
				if (!currentCode.isActif()) // un code inactif ne bloque pas le code
					continue;
				// Only the force path modifies entries, so a refusal leaves the map unchanged.
				// Example: CIP39 active, then PZN active with force gives an inactive CIP39 that
				// keeps its address configuration, and PZN is stored. PLU_CODE39 has no entry and
				// is skipped.
				if (force)
				{
				    // on desactive manuellement les code qui ne reponde pas au demande
				    final CodeArticleUtilisableTO disabledCode = new CodeArticleUtilisableTO(false, currentType, currentCode.getConfigCodeArticleVersAdresse());
					codeArticleUtilisableMap.put(currentType, disabledCode);
				} else {
					return false;
				}
			}

			// la liste est propre
			putCodeArticleUtilisable(codeArticleUtilisable);
			return true;
		}
		return false;
	}

	public CodeArticleUtilisableTO removeCodeArticleUtilisable(final EnumTypeCodeArticle typeCodeArticle)
	{
	    return codeArticleUtilisableMap.remove(typeCodeArticle);
	}

	public void clearCodeArticleUtilisable()
	{
		codeArticleUtilisableMap.clear();
	}

	public int getModePoidsVariable()
	{
		return modePoidsVariable;
	}

	public CodeArticleUtilisableTO getCodeArticleUtilisable(final EnumTypeCodeArticle typeCodeArticle)
	{
	    return codeArticleUtilisableMap.get(typeCodeArticle);
	}

	public List<PoidsVariableTO> getListePoidsVariable()
	{
		return poidsVariable;
	}

    @Override
    public boolean compareConfiguration(final IConfigurationComparable configuration) throws ConfigurationDifferenceCritiqueException
    {
        // Any other IConfigurationComparable implementation causes a ClassCastException here.
        final ConfigCodeArticleTO configurationCodeArticle = (ConfigCodeArticleTO) configuration;

        /* Comparaison de la liste des codes article utilisable */
        final Map<EnumTypeCodeArticle, CodeArticleUtilisableTO> codeArticleUtilisableMapAutre = configurationCodeArticle.codeArticleUtilisableMap;
        boolean equals = compareCodeArticleUtilisable(codeArticleUtilisableMapAutre);

        /* Comparaison du mode poids variable */
        if (equals && modePoidsVariable != configurationCodeArticle.modePoidsVariable)
            throw new ConfigurationDifferenceCritiqueException("current mode poids variable is equals to "+modePoidsVariable+" and the mode poids variable of the article code configuration is equals to "+configurationCodeArticle.modePoidsVariable);

        // With mode 0 the variable weight lists are not compared at all.
        if(equals && modePoidsVariable != 0)
        {
            final List<PoidsVariableTO> poidsVariableAutre = configurationCodeArticle.poidsVariable;
            equals = HelperConfigurationComparaison.compareConfigurationList(poidsVariable, poidsVariableAutre);
        }
        // Also reached when the code lists differ, with a message that names only the variable
        // weights.
        if(!equals)
            throw new ConfigurationDifferenceCritiqueException("current poids variable is :"+poidsVariable+" and expected poids variable is "+configurationCodeArticle.poidsVariable);

        // Never returns false: every difference either throws here or is reported by the helper.
        return true;
    }

    private boolean compareCodeArticleUtilisable(
                        final Map<EnumTypeCodeArticle, CodeArticleUtilisableTO> codeArticleUtilisableMapAutre)
                    throws ConfigurationDifferenceCritiqueException
    {
        return HelperConfigurationComparaison.compareCodeArticleUtilisable(codeArticleUtilisableMap, codeArticleUtilisableMapAutre);
    }

    @Override
	public String toString()
	{
		final StringBuilder stringBuilder = new StringBuilder();

		/* Gestion des codes */
		stringBuilder.append("barcode list:\n");
		// HashMap iteration order, so the order of the codes in the text is unspecified.
		for (final EnumTypeCodeArticle type : codeArticleUtilisableMap.keySet())
		{
		    final CodeArticleUtilisableTO articleUtilisable = codeArticleUtilisableMap.get(type);
			stringBuilder.append(articleUtilisable);
			stringBuilder.append('\n');
			stringBuilder.append('\n');
		}

		if (poidsVariable != null)
		{
			/* Gestion des poids variables */
			stringBuilder.append("variable weight definitions:\n");
			for (final PoidsVariableTO prefixePoidsVariable : poidsVariable)
			{
				stringBuilder.append(prefixePoidsVariable);
				stringBuilder.append('\n');
				stringBuilder.append('\n');
			}
		}
		stringBuilder.append("variable weight mode=");
		// Values outside 0 to 2 print "bad mode" and are not rejected.
		switch (modePoidsVariable)
		{
			case 0:
				stringBuilder.append("XXXX");
				break;
			case 1:
				stringBuilder.append("XX00");
				break;
			case 2:
				stringBuilder.append("00XX");
				break;
			default:
				stringBuilder.append("bad mode");
				break;
		}
		return stringBuilder.toString();
	}

    /**
     * Returns the live map, so changes by the caller affect this configuration.
     */
    public Map<EnumTypeCodeArticle, CodeArticleUtilisableTO> getCodeArticleUtilisableMap()
    {
        return codeArticleUtilisableMap;
    }

    public void setCodeArticleUtilisableMap(final Map<EnumTypeCodeArticle, CodeArticleUtilisableTO> codeArticleUtilisableMap)
    {
        // An empty argument clears the map this object already holds. A non-empty argument is
        // adopted by reference, so the caller and this object share it afterwards. A null argument
        // throws a NullPointerException.
        if(codeArticleUtilisableMap.isEmpty())
            this.codeArticleUtilisableMap.clear();
        else
            this.codeArticleUtilisableMap = codeArticleUtilisableMap;
    }

    public void setPoidsVariable(final List<PoidsVariableTO> poidsVariable)
    {
        this.poidsVariable = poidsVariable;
    }

    public void setModePoidsVariable(final int modePoidsVariable)
    {
        this.modePoidsVariable = modePoidsVariable;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((codeArticleUtilisableMap == null) ? 0 : codeArticleUtilisableMap.hashCode());
        result = prime * result + modePoidsVariable;
        result = prime * result + ((poidsVariable == null) ? 0 : poidsVariable.hashCode());
        return result;
    }

    @Override
	public boolean equals(final Object obj)
	{
	    if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ConfigCodeArticleTO other = (ConfigCodeArticleTO) obj;

        if (codeArticleUtilisableMap == null)
        {
            if (other.codeArticleUtilisableMap != null)
                return false;
        }
        else if (!codeArticleUtilisableMap.equals(other.codeArticleUtilisableMap))
            return false;

        if (modePoidsVariable != other.modePoidsVariable)
            return false;
        if (poidsVariable == null)
        {
            if (other.poidsVariable != null)
                return false;
        }
        else if (!poidsVariable.equals(other.poidsVariable))
            return false;

        return true;
	}

	/**
	 * Code entries are copied with their own deepCopy and weights with the copy constructor. The
	 * result is always a plain ConfigCodeArticleTO, so equals against a ConfigCodeArticleMutable
	 * original is false because the classes differ.
	 */
	public ConfigCodeArticleTO deepCopy()
	{
        final List<CodeArticleUtilisableTO> listeCodeArticleUtilisable = new LinkedList<CodeArticleUtilisableTO>();

        for (final CodeArticleUtilisableTO codeArticleUtilisableTO : codeArticleUtilisableMap.values())
        {
            listeCodeArticleUtilisable.add(codeArticleUtilisableTO.deepCopy());
        }

        final List<PoidsVariableTO> listePoidsVariable = new LinkedList<PoidsVariableTO>();
        for (final PoidsVariableTO poidsVariableTO : poidsVariable)
        {
            listePoidsVariable.add(new PoidsVariableTO(poidsVariableTO));
        }

		// Going through the constructor rebuilds the map with one entry per type and skips the
		// incompatibility checks.
		return new ConfigCodeArticleTO(listeCodeArticleUtilisable,
		        listePoidsVariable, modePoidsVariable);
	}
}
