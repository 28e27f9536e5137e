/*
 * Base zone value holding only whether the zone is shown; subclasses add the content. toString
 * reports the runtime subclass name and that flag.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl;

public class ValuesToZone {
  private final boolean showZone;

  
  public ValuesToZone(final boolean showZone){
  	this.showZone = showZone;
  }

	public boolean isShowZone() {
		return showZone;
	}
  
  @Override
  public String toString() {
  	return getClass().getSimpleName() + " Show: " + showZone;
  }
}
