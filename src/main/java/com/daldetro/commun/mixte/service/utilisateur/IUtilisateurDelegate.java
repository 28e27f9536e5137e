/*
 * Exposes the administrator-only user operations under a single delegate type and adds nothing.
 */
package com.daldetro.commun.mixte.service.utilisateur;

public interface IUtilisateurDelegate extends IAuthentifieUtilisateurDelegate
{
}
