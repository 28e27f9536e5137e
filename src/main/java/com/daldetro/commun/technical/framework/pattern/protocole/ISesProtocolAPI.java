package com.daldetro.commun.technical.framework.pattern.protocole;

/**
 * <b>Name :</b> ISesProtocolAPI<br />
 * <b>Description :</b> High level API for protocol.
 * <b>Module :</b> TECH <br />
 * 
 * @see AbstractSesProtocol
 */
public interface ISesProtocolAPI
{
}
