/*
 * Converts between Acegi GrantedAuthority arrays and arrays of their authority strings, in both
 * directions, keeping length and order. A null input gives a zero-length array, never null, so
 * callers can loop over the result without checking.
 */
package com.daldetro.commun.technical.security.acegi;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;

public class GrantedAuthorityHelper {

	/**
     * @param rGrantedAuthorities
     * @return String Authority of GrantedAuthority
     */
    public static String[] getStringAuthorityFromGrantedAuthority(final GrantedAuthority[] rGrantedAuthorities) {
        final String[] authorities;
        if (null == rGrantedAuthorities) {
            authorities = new String[0];
        } else {
            int count = 0;
            authorities = new String[rGrantedAuthorities.length];
            for (final GrantedAuthority gantedAuthority : rGrantedAuthorities) {
                // count moves in step with the loop, so slot i of the result holds the authority
                // of element i. A null element throws NullPointerException here.
                authorities[count++] = gantedAuthority.getAuthority();
            }

        }
        return authorities;
    }

    /**
     * @param pAuthority
     * @return GrantedAuthority[] transformed by String Authority
     */
    public static GrantedAuthority[] getGrantedAuthorityFromStringAuthority(final String[] pAuthority) {
        final GrantedAuthority[] authorities;
        if (null == pAuthority) {
            authorities = new GrantedAuthority[0];
        } else {
            int count = 0;
            authorities = new GrantedAuthority[pAuthority.length];
            for (final String authority : pAuthority) {
                // Each string is wrapped in a new GrantedAuthorityImpl, so ["A","B"] becomes two
                // authorities in that order.
                authorities[count++] = new GrantedAuthorityImpl(authority);
            }
        }
        return authorities;
    }
}
