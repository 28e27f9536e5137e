/*
 * Three message states; ordinal() follows the declared order.
 */
package com.daldetro.emission.entite;

public enum EnumEtatMessage {

	EN_ATTENTE, EN_EMISSION, EMIS
}
