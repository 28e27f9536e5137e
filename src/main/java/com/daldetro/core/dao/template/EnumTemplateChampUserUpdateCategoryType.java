/*
 * Gives EnumTemplateChampUpdateCategory a concrete class of its own by fixing the type parameter
 * of GenericEnumUserType; it adds no members.
 */
package com.daldetro.core.dao.template;

import com.daldetro.commun.mixte.transfertobject.template.EnumTemplateChampUpdateCategory;
import com.daldetro.commun.technical.dao.GenericEnumUserType;

public class EnumTemplateChampUserUpdateCategoryType extends GenericEnumUserType<EnumTemplateChampUpdateCategory> {}
