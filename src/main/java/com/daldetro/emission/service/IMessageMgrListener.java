/*
 * Two-method callback: one method for the emission service starting and one for it stopping.
 */
package com.daldetro.emission.service;

public interface IMessageMgrListener {

  void emissionServiceStarted();
  
  void emissionServiceStopped();
}
