package com.daldetro.commun.mixte.transfertobject.version;

import java.io.Serializable;
import java.util.Date;

/**
 * Objet de transfert utilise pour recueillir les informations de version
 * d'un programme
 * 
 */
public class ProgramVersion implements Serializable
{
	/**
	 * Numero auto-genere
	 */
	private static final long serialVersionUID = 1L;
	
  /**
   * L'identifiant de la version que l'on peut montrer a un utilisateur
   */
  private String humanVersion;
  
  /**
   * Le numero de version
   */
  private String versionNumber;
  
  /**
   * Le tag de la version
   */
  private String tag;

  /**
   * La date de la version
   */
  private Date versionDate;
  
  /**
   * La date complete de compilation de L'applicatif
   */
  private Date compilationDate;
  
  /**
   * Identifiant de la machine de compilation
   */
  private String compilationComputer;
  
  /**
   * Systeme d'exploitation et version sur la machine de compilation
   */
  private String compilationOS;
  
  /**
   * Version de la machine virtuelle Java utilisee pour la compilation
   */
  private String compilationJRE;
  
  /**
   * Un commentaire associe a la version (optionnel)
   */
  private String comment;

	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment)
	{
	  this.comment = comment;
	}
	/**
	 * @param compilationComputer the compilationComputer to set
	 */
	public void setCompilationComputer(String compilationComputer)
	{
	  this.compilationComputer = compilationComputer;
	}
	/**
	 * @param compilationDate the compilationDate to set
	 */
	public void setCompilationDate(Date compilationDate)
	{
	  // Keeps the given Date object itself. Hash and equality then follow whatever time that
	  // object holds at the moment they are computed.
	  this.compilationDate = compilationDate;
	}
	/**
	 * @param compilationJRE the compilationJRE to set
	 */
	public void setCompilationJRE(String compilationJRE)
	{
	  this.compilationJRE = compilationJRE;
	}
	/**
	 * @param compilationOS the compilationOS to set
	 */
	public void setCompilationOS(String compilationOS)
	{
	  this.compilationOS = compilationOS;
	}
	/**
	 * @param humanVersion the humanVersion to set
	 */
	public void setHumanVersion(String humanVersion)
	{
	  this.humanVersion = humanVersion;
	}
	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag)
	{
	  this.tag = tag;
	}
	/**
	 * @param versionDate the versionDate to set
	 */
	public void setVersionDate(Date versionDate)
	{
	  this.versionDate = versionDate;
	}
	/**
	 * @param versionNumber the versionNumber to set
	 */
	public void setVersionNumber(String versionNumber)
	{
	  this.versionNumber = versionNumber;
	}
	/**
	 * @return the comment
	 */
	public String getComment()
	{
	  return comment;
	}
	/**
	 * @return the compilationComputer
	 */
	public String getCompilationComputer()
	{
	  return compilationComputer;
	}
	/**
	 * @return the compilationDate
	 */
	public Date getCompilationDate()
	{
	  return compilationDate;
	}
	/**
	 * @return the compilationJRE
	 */
	public String getCompilationJRE()
	{
	  return compilationJRE;
	}
	/**
	 * @return the compilationOS
	 */
	public String getCompilationOS()
	{
	  return compilationOS;
	}
	/**
	 * @return the humanVersion
	 */
	public String getHumanVersion()
	{
	  return humanVersion;
	}
	/**
	 * @return the tag
	 */
	public String getTag()
	{
	  return tag;
	}
	/**
	 * @return the versionDate
	 */
	public Date getVersionDate()
	{
	  return versionDate;
	}
	/**
	 * @return the versionNumber
	 */
	public String getVersionNumber()
	{
	  return versionNumber;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
	  // Covers the same nine fields as equals. A field added to one must be added to the other, or
	  // equal objects could hash differently. With every field null the result is 31^9, which
	  // wraps in int arithmetic to -196513505.
	  final int prime = 31;
	  int result = 1;
	  result = prime * result + ((comment == null) ? 0 : comment.hashCode());
	  result =
	      prime * result
	          + ((compilationComputer == null) ? 0
	              : compilationComputer.hashCode());
	  result =
	      prime * result + ((compilationDate == null) ? 0 : compilationDate.hashCode());
	  result =
	      prime * result + ((compilationJRE == null) ? 0 : compilationJRE.hashCode());
	  result =
	      prime * result + ((compilationOS == null) ? 0 : compilationOS.hashCode());
	  result =
	      prime * result + ((humanVersion == null) ? 0 : humanVersion.hashCode());
	  result = prime * result + ((tag == null) ? 0 : tag.hashCode());
	  result =
	      prime * result + ((versionDate == null) ? 0 : versionDate.hashCode());
	  result =
	      prime * result + ((versionNumber == null) ? 0 : versionNumber.hashCode());
	  return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
	  if (this == obj)
	    return true;
	  if (obj == null)
	    return false;
	  // Exact class match: a subclass instance is never equal, which keeps equals symmetric.
	  if (getClass() != obj.getClass())
	    return false;
	  ProgramVersion other = (ProgramVersion) obj;
	  // Each field follows the same rule: both null matches, one null does not, otherwise
	  // String.equals or Date.equals decides. Date.equals compares millisecond time values.
	  if (comment == null)
	  {
	    if (other.comment != null)
	      return false;
	  }
	  else if (!comment.equals(other.comment))
	    return false;
	  if (compilationComputer == null)
	  {
	    if (other.compilationComputer != null)
	      return false;
	  }
	  else if (!compilationComputer.equals(other.compilationComputer))
	    return false;
	  if (compilationDate == null)
	  {
	    if (other.compilationDate != null)
	      return false;
	  }
	  else if (!compilationDate.equals(other.compilationDate))
	    return false;
	  if (compilationJRE == null)
	  {
	    if (other.compilationJRE != null)
	      return false;
	  }
	  else if (!compilationJRE.equals(other.compilationJRE))
	    return false;
	  if (compilationOS == null)
	  {
	    if (other.compilationOS != null)
	      return false;
	  }
	  else if (!compilationOS.equals(other.compilationOS))
	    return false;
	  if (humanVersion == null)
	  {
	    if (other.humanVersion != null)
	      return false;
	  }
	  else if (!humanVersion.equals(other.humanVersion))
	    return false;
	  if (tag == null)
	  {
	    if (other.tag != null)
	      return false;
	  }
	  else if (!tag.equals(other.tag))
	    return false;
	  if (versionDate == null)
	  {
	    if (other.versionDate != null)
	      return false;
	  }
	  else if (!versionDate.equals(other.versionDate))
	    return false;
	  if (versionNumber == null)
	  {
	    if (other.versionNumber != null)
	      return false;
	  }
	  else if (!versionNumber.equals(other.versionNumber))
	    return false;
	  // Reached only when all nine fields matched.
	  return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
	  // One line per field, with name and value separated by tabs so the values line up. Null
	  // fields print as "null", and dates print through Date.toString in the default time zone.
	  return "humanVersion\t\t" + humanVersion +
	      "\nversionNumber\t\t" + versionNumber +
	      "\ntag\t\t\t" + tag +
	      "\nversionDate\t\t" + versionDate +
	      "\ncompilationDate\t\t" + compilationDate +
	      "\ncompilationComputer\t" + compilationComputer +
	      "\ncompilationOS\t\t" + compilationOS +
	      "\ncompilationJRE\t\t" + compilationJRE +
	      "\ncomment\t\t\t" + comment;
	}
}
