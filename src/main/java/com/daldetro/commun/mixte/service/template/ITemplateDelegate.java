/*
 * Combines the read-only template queries and the field-list update into a single delegate type.
 */
package com.daldetro.commun.mixte.service.template;

public interface ITemplateDelegate extends INonAuthentifieTemplateDelegate, IAuthentifieTemplateDelegate
{

}
