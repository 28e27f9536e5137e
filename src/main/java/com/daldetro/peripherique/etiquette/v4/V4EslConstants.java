/*
 * Shared v4 constants; each string is also exposed as the bytes getBytes gives in the platform
 * default charset.
 */
package com.daldetro.peripherique.etiquette.v4;

public class V4EslConstants
    {

    public static final String ADRESSE_COLLECTIVE = "000000000000000000";

    public static final byte[] ADRESSE_COLLECTIVE_BYTE = ADRESSE_COLLECTIVE.getBytes();

    /**
     * Only the byte form of this value is public.
     */
    private static final String BOURRAGE = "?EEEEEEEE";

    public static final byte[] BOURRAGE_BYTE = BOURRAGE.getBytes();

    }
