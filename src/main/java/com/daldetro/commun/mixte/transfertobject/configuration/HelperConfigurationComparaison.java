package com.daldetro.commun.mixte.transfertobject.configuration;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helper de comparaison de configurations.
 */
public class HelperConfigurationComparaison
{

    /**
     * comparaison des listes de configuration, element par element dans l'ordre des listes. Chaque element est compare,
     * le resultat est la conjonction de toutes les comparaisons.
     *
     * @param poidsVariable liste de configurations comparables
     * @param poidsVariableAutre liste de configurations comparables
     * @return True ou false en fonction de egalite des listes
     * @throws ConfigurationDifferenceCritiqueException quand une difference critique est remontee
     */
    public static boolean compareConfigurationList(
            final List<? extends IConfigurationComparable> poidsVariable,
            final List<? extends IConfigurationComparable> poidsVariableAutre)
            throws ConfigurationDifferenceCritiqueException
    {
        boolean equals;
        // Cas particulier d'un objet en base qui est null
        if (null == poidsVariable && null == poidsVariableAutre)
        {
            // Two null lists count as equal, while exactly one null list counts as different.
            equals = true;
        }
        else if ((null == poidsVariable || null == poidsVariableAutre))
        {
            equals = false;
        }
        else
        {
            final int length=poidsVariable.size();

            // Lists of different sizes are unequal without comparing any element.
            if (length != poidsVariableAutre.size())
            {
                equals = false;
            }
            else
            {
                // Elements are matched by position, so the same elements in another order compare
                // as unequal.
                final List<IConfigurationComparable> configArraySorted1=new ArrayList<IConfigurationComparable>(poidsVariable);
                final List<IConfigurationComparable> configArraySorted2=new ArrayList<IConfigurationComparable>(poidsVariableAutre);

                equals=true;
                // The non-short-circuit &= keeps comparing after a first difference, so a critical
                // difference later in the list still throws.
                for (int index=0;index<length;index++)
                {
                    // Chaque element est compare, meme apres une premiere difference
                    equals &= configArraySorted1.get(index).compareConfiguration(configArraySorted2.get(index));
                }
            }
        }
        return equals;
    }

    /**
    *
    * @param codeArticleUtilisableMap map de CodeArticleUtilisableTO
    * @param codeArticleUtilisableMapAutre map de CodeArticleUtilisableTO
    * @return booleen true si tout est identique, false des que un element est a different
    * @throws ConfigurationDifferenceCritiqueException si un type n'est actif que d'un seul cote
    */
   public static boolean compareCodeArticleUtilisable(
           final Map<EnumTypeCodeArticle, CodeArticleUtilisableTO> codeArticleUtilisableMap,
           final Map<EnumTypeCodeArticle, CodeArticleUtilisableTO> codeArticleUtilisableMapAutre)
           throws ConfigurationDifferenceCritiqueException
   {
       //Parcoure de tout les types de code articles existant
       final EnumTypeCodeArticle[] tousLesType=EnumTypeCodeArticle.values();
       int index;
       boolean equals=true;
       // Both maps must be non-null and hold no null value under a key. Only types defined in
       // EnumTypeCodeArticle are examined.
       final int length=tousLesType.length;

       CodeArticleUtilisableTO codeArticleUtilisable;
       CodeArticleUtilisableTO codeArticleUtilisableAutre;
       boolean aLeType;
       boolean autreALeType;


       // The loop stops at the first type that compares unequal.
       for (index=0;equals && index<length;index++)
       {
           codeArticleUtilisable=null;
           codeArticleUtilisableAutre=null;
           // Reset on every pass. A type absent from a map counts the same as one present but
           // inactive.
           aLeType=false;
           autreALeType=false;

           final EnumTypeCodeArticle type=tousLesType[index];
           // Verification du contenu de la premiere map
           if(codeArticleUtilisableMap.containsKey(type))
           {
               codeArticleUtilisable=codeArticleUtilisableMap.get(type);
               aLeType=codeArticleUtilisable.isActif();
           }

           // Verification du contenu de l'autre map
           if(codeArticleUtilisableMapAutre.containsKey(type))
           {
               codeArticleUtilisableAutre=codeArticleUtilisableMapAutre.get(type);
               autreALeType=codeArticleUtilisableAutre.isActif();
           }

           // Only types active on both sides are compared in detail, and types inactive on both
           // sides are skipped.
           if (autreALeType && aLeType)
           {
               equals = codeArticleUtilisable.compareConfiguration(codeArticleUtilisableAutre);
           }
           // C'est un "XOR"
           else if (autreALeType || aLeType)
           {
               // A type active on one side only is critical, for example active in the first map
               // but absent or inactive in the other. A side with no entry prints as null.
               throw new ConfigurationDifferenceCritiqueException("aticle code utilisable :"+codeArticleUtilisable+" is different from existing article code :"+codeArticleUtilisableAutre);
           }
       }
       return equals;
   }

   /**
    * Compare la configuration des codes article de deux configurations DP.
    *
    * @param dpConfigurationTO to a tester
    * @param currentDPConfigurationTO to a tester
    * @return boolean if equals
    * @throws ConfigurationDifferenceCritiqueException quand une difference critique est remontee
    */
    public static boolean compareConfigurationCodeArticle(final DPConfigurationTO dpConfigurationTO,
            final DPConfigurationTO currentDPConfigurationTO)
            throws ConfigurationDifferenceCritiqueException
    {
        // Both configurations and their code article configurations must be non-null. The current
        // configuration's compareConfiguration decides, with the other passed as argument.
        return (currentDPConfigurationTO.getConfigurationCodeArticle().compareConfiguration(dpConfigurationTO.getConfigurationCodeArticle()));
    }
}
