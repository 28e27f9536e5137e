/*
 * Inherits all behaviour from RepDPConfiguration and declares nothing of its own.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

public class Rep2DP2Configuration extends RepDPConfiguration {

}
