package com.daldetro.commun.technical.framework.pattern.graph;

import com.daldetro.commun.technical.tools.util.collection.SetWithEquals;

import java.util.Set;

/**
 * <b>Name :</b>AbstractChildParent <br />
 * <b>Description :</b> abstract class providing basic functionality for
 * other classes, regarding parent and child sons.
 * @param C
 *            the child son class
 * @param P
 *            the parent son class
 * 
 * 
 */
public abstract class AbstractChildParent<C, P> implements IChildParent<C, P>
{
	/**
	 * Both sets start empty, so a new node has no children or parents until they are added.
	 */
	private Set<C> childSet = new SetWithEquals<C>();

	private Set<P> parentSet = new SetWithEquals<P>();

	/**
	 * Return the children
	 * @return by default an empty set
	 */
	@Override
	public Set<C> gimeChildren()
	{
		return getChildSet();
	}

	/**
	 * Add a child to this
	 * @param child
	 * @return true if children set did not already contain the element
	 */
	@Override
	public boolean addChild(C child)
	{
		// Only this side is updated. The child's parent set is left as it is, so callers link both
		// directions themselves.
		return childSet.add(child);
	}

	/**
	 * Add a parent to this
	 * @param parent
	 * @return true if parents set did not already contain the element
	 */
	@Override
	public boolean addParent(P parent)
	{
		return parentSet.add(parent);
	}

	/**
	 * Remove a child of this
	 * @param child
	 * @return true if children set contained the specified element
	 */
	@Override
	public boolean removeChild(C child)
	{
		return childSet.remove(child);
	}

	/**
	 * Remove a parent of this
	 * @param parent
	 * @return true if parents set contained the specified element
	 */
	@Override
	public boolean removeParent(P parent)
	{
		return parentSet.remove(parent);
	}

	/**
	 * Return the parents of this
	 * @return parent set
	 */
	@Override
	public Set<P> gimeParents()
	{
		return getParentSet();
	}

	public Set<P> getParentSet()
	{
		return parentSet;
	}

	public Set<C> getChildSet()
	{
		return childSet;
	}

	/**
	 * add, remove and toString use these sets directly; only equals and hashCode handle a null
	 * set.
	 */
	public void setParentSet(Set<P> parentSet)
	{
		this.parentSet = parentSet;
	}

	public void setChildSet(Set<C> childSet)
	{
		this.childSet = childSet;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Only the child set is hashed, matching equals, and parents are ignored. Adding or
		// removing a child changes the hash, so a node should not change while it is a key in a
		// hash-based collection.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((childSet == null) ? 0 : childSet.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Classes must match exactly, so a subclass instance never equals a superclass instance
		// even with the same children.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		@SuppressWarnings("unchecked")
		final AbstractChildParent<C, P> other = (AbstractChildParent<C, P>) obj;
		if (childSet == null)
		{
			if (other.childSet != null)
			{
				return false;
			}
		}
		else if (!childSet.equals(other.childSet))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		final String carriageReturn = "\n";
		final StringBuilder stringBuilder = new StringBuilder();
		// Prints only the sizes, e.g. "child  : 2\nparent : 1\n".
		stringBuilder.append("child  : ").append(childSet.size());
		stringBuilder.append(carriageReturn);
		stringBuilder.append("parent : ").append(parentSet.size());
		stringBuilder.append(carriageReturn);
		return stringBuilder.toString();
	}

}
