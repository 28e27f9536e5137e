package com.daldetro.commun.mixte.service.version;

/**
 * Information que doit donner tout client contactant le serveur sur sa demande.<br/>
 * On peut utiliser ce système pour contrôler toutes les entrées avec des identifiants propres à chacun.
 * 
 */
public interface IClientInformation
{
}
