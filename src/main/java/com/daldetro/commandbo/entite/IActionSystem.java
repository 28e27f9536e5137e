package com.daldetro.commandbo.entite;

/**
 * Interface for everything to be sent
 * For example : Task TO, Action system (advanced)
 */
public  interface IActionSystem {
}
