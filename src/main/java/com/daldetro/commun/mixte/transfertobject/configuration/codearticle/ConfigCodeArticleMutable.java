package com.daldetro.commun.mixte.transfertobject.configuration.codearticle;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;

import java.util.List;

/**
 * Configuration modifiable concernant uniquement le code article
 */
public class ConfigCodeArticleMutable extends ConfigCodeArticleTO
{
	private static final long serialVersionUID = 1812863052603911552L;

	/**
	 * @param codeArticleUtilisableList
	 *              liste des types de code article utilisable & assignable aux prefixes
	 * @param modePoidsVariable
	 *              mode de traitement des codes variables (0=>XXXX, 1=>XX00, 2=>00XX)
	 */
	public ConfigCodeArticleMutable(final List<CodeArticleUtilisableTO> codeArticleUtilisableList,
	                                final List<PoidsVariableTO> poidsVariable,
	                                final int modePoidsVariable)
	{
		super(codeArticleUtilisableList, poidsVariable, modePoidsVariable);
	}

	/**
	 * The force flag is ignored and the parent is always called without force, so an active code
	 * that clashes with another active code of its family is refused (false) instead of disabling
	 * the other.
	 */
	@Override
	public boolean addOrUpdateCodeArticleUtilisable(
	                    final CodeArticleUtilisableTO codeArticleUtilisable,
	                    final boolean force)
	{
		return localAddOrUpdateCodeArticle(codeArticleUtilisable);
	}

	private boolean localAddOrUpdateCodeArticle(final CodeArticleUtilisableTO codeArticleUtilisable)
	{
		return super.addOrUpdateCodeArticleUtilisable(codeArticleUtilisable, false);
	}

	@Override
	public CodeArticleUtilisableTO removeCodeArticleUtilisable(final EnumTypeCodeArticle typeCodeArticle)
	{
	    // Removes without any compatibility check and returns null when the type has no entry.
	    return codeArticleUtilisableMap.remove(typeCodeArticle);
	}
}
