/*
 * Declares no members; it acts only as a common type.
 */
package com.daldetro.commun.mixte.service;

public interface ISesMgr {
}
