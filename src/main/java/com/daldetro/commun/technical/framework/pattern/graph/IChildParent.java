package com.daldetro.commun.technical.framework.pattern.graph;

import java.util.Set;

/**
 * API handling 'Son and Parent' structures or objects. 
 * @param C
 *            The child son class
 * @param P
 *            The parent son class
 * 
 * 
 * 
 */
public interface IChildParent<C, P>
{

	/**
	 * Add Child to this
	 * @param child The child to be added
	 * @return true if the child was added properly, false otherwise
	 */
	public boolean addChild(C child);
	
	/**
	 * Remove Child to this
	 * @param child The child to be removed
	 * @return true if the child was removed properly, false otherwise
	 */
	public boolean removeChild(C child);
	

	/**
	 * Add Parent to this
	 * @param parent The parent to be added
	 * @return true if the parent was added properly, false otherwise
	 */
	public boolean addParent(P parent);
	
	/**
	 * Remove Parent to this
	 * @param parent The parent to be removed
	 * @return true if the parent was removed properly, false otherwise
	 */
	public boolean removeParent(P parent);

	/**
	 * Give the children of this
	 * @return a set of child
	 */
	public Set<C> gimeChildren();

	/**
	 * Give the parents of this
	 * @return a set of parent
	 */
	public Set<P> gimeParents();

}
