/*
 * Empty class in the v2 package; it declares no members.
 */
package com.daldetro.peripherique.etiquette.v2;

public class V2EslConstants
    {
    }
