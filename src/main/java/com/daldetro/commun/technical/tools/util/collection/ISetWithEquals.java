/*
 * Marker interface that extends Set and adds no methods of its own.
 */
package com.daldetro.commun.technical.tools.util.collection;

import java.util.Set;

public interface ISetWithEquals<E> extends Set<E>
{

}
