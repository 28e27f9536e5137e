package com.daldetro.taskmanager.entite.task.dumpshelflabel;

/**
 * Cette classe contient les paramètres de la tâche de dump des étiquettes. La tâche n'est pas
 * encore implémentée (voir {@link DumpShelfLabelJob}) : le bean n'a donc aucun paramètre, il est
 * seulement recherché dans le contexte au démarrage du gestionnaire de tâches.
 */
public class DumpShelfLabelConfiguration {
}
