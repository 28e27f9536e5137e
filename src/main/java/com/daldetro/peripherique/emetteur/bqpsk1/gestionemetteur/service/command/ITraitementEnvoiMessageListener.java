package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;

/**
 * A n'utiliser que dans le cas où le MGR est un process externe (donc extérieur à la JVM : ne peut être qu'un MgrRemote)
 *
 * @see EmetteurQPSKMgrCommandTraitementEnvoiMessageServeurRemoteDelegateInvoker
 */
public interface ITraitementEnvoiMessageListener
{
   /**
    * A l'appel de la méthode les données de contrôle sont les suivantes :
    * <ul>
    * <li>Nombre utilisable d'émetteurs</li>
    * <li>Numéro du premier émetteur qui transmet</li>
    * <li>Nombre de retransmissions à assurer</li>
    * <li>Temps à consacrer à la retransmission de la version "brute"</li>
    * <li>Liste des émetteurs à considérer pour la retransmission de la version "brute"</li>
    * <li>Mode de transmission ChampFaible ou ChampFort</li>
    * <li>Nombre <b>total</b> d'émetteurs qui vont transmettre la donnée qui va être envoyée dans le run()</li>
    * </ul>
    * <p>
    * Le MgrRemote peut donc subvenir aux besoins d'initialiser ses données relatives aux différentes transmissions
    * </p>
    * C'est le premier listener déclenché
    * 
    * @see EmetteurQPSKMgrCommandTraitementEnvoiMessageServeurRemoteDelegateInvoker
    * @param startCause
    */
   void sendMessageSrvStartTransmisson(EnumTransmissionStartCause startCause);

   /**
    * Que ce soit SUCCESS ou FAILURE, ne pas oublier de réinitialiser les données utilisées dans le MgrRemote
    * 
    * @see EmetteurQPSKMgrCommandTraitementEnvoiMessageServeurRemoteDelegateInvoker
    * @param stopCause
    */
   void sendMessageSrvStopTransmission(EnumTransmissionStopCause stopCause);

   /**
    * Cette Notification est appelée envoyer le message <b>à chaque évènement de sélection d'un émetteur</b> (et ce même en mode retransmission)
    * Le MgrRemote doit donc suivre chaque appel pour tenir à jour le compteur...<br/>
    * Le temps de réveil est initié dans le devant de la scène (dans ce listener) uniquement pour l'envoi "normal"
    * La retransmission ne nécessite pas cette étape
    *
    * @see EmetteurQPSKMgrCommandTraitementEnvoiMessageServeurRemoteDelegateInvoker
    */
   void sendMessageSrvSendToTransmitter(int sentToTransmiterDataSize);
}
