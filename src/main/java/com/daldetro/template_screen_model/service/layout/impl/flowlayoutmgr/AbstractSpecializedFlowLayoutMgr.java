/*
 * Shared base for the flow managers of one orientation, built as a template method.
 * computeDisplayZonesPositionsByOrientation stores the layout and dimension map in fields and
 * reads both gaps. It then lets the subclass fill the position map and container dimension, and
 * applies the template display zone's minimum size using the layout's own alignment. All working
 * state lives in instance fields that each call overwrites, and revertDirection must be set by the
 * caller beforehand, so one call must finish before the next starts on the same instance.
 */
package com.daldetro.template_screen_model.service.layout.impl.flowlayoutmgr;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.template_screen_model.entity.layout.DisplayZonesPositionsAndContainerSize;
import com.daldetro.template_screen_model.entity.layout.G4FlowLayout;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.service.TemplateScreenRuntimeException;
import com.daldetro.template_screen_model.service.layout.assistant.LayoutMgrHelper;

import java.util.Map;

public abstract class AbstractSpecializedFlowLayoutMgr {

  private Map<String, Position2D> displayZonePositionMap;
  protected Dimension2D containerDimension;
  protected G4FlowLayout flowLayout;
  protected Map<String, Dimension2D> displayZoneDimensionMap;

  /**
   * Both gaps are refreshed from the layout at the start of every computation; the 0 defaults hold
   * only before the first call.
   */
  protected int vgap =0;
  protected int hgap = 0;
  /**
   * Set by G4FlowLayoutMgr before each call: true for RIGHT_TO_LEFT and BOTTOM_TO_TOP.
   */
  protected boolean revertDirection;

  /**
   * compute display zone positions by orientation
   */
  public DisplayZonesPositionsAndContainerSize computeDisplayZonesPositionsByOrientation(G4FlowLayout flowLayout,
      Map<String, Dimension2D> displayZonesDimensionsMap) {
    if (null == flowLayout || null == displayZonesDimensionsMap) {
      throw new TemplateScreenRuntimeException(" flowLayout and displayZoneDimensionMap should not be null");
    }
    this.flowLayout = flowLayout;
    this.displayZoneDimensionMap = displayZonesDimensionsMap;
    
    vgap = flowLayout.getVerticalGap();
    hgap = flowLayout.getHorizontalGap();
    // Before returning, the subclass must set the position map (through its setter, since that
    // field is private) and containerDimension, because the result below reads both directly.
    computeDisplayZonesPositionsByOrientationImpl();
    
    DisplayZonesPositionsAndContainerSize displayZonesPositionsAndContainerSize = new DisplayZonesPositionsAndContainerSize();
    displayZonesPositionsAndContainerSize.setDisplayZonePositionMap(displayZonePositionMap);
    displayZonesPositionsAndContainerSize.setContainerDimension(containerDimension);
    
    AbstractTemplateDisplayZone templateDisplayZone = flowLayout.gimeValidTemplateDisplayZone();
    Dimension2D minSize = templateDisplayZone.getMinSize();
    // Unlike the free-position manager, which always anchors at TOP_LEFT, this fits a too-small
    // container using the flow layout's configured alignment.
    if (containerDimension.hasAtLeastOneDimensionSmaller(minSize)) {
      return LayoutMgrHelper.resizeIntoContainerMinSize(displayZonesPositionsAndContainerSize,
          minSize, flowLayout.getAlignment());
    }
    return displayZonesPositionsAndContainerSize;
  }

  /**
   * fills the display zone position map and the container dimension for the current orientation
   */
  protected abstract void computeDisplayZonesPositionsByOrientationImpl();
  
  
  public Map<String, Position2D> getDisplayZonePositionMap() {
    return displayZonePositionMap;
  }

  public void setDisplayZonePositionMap(Map<String, Position2D> displayZonePositionMap) {
    this.displayZonePositionMap = displayZonePositionMap;
  }

  public Dimension2D getContainerDimension() {
    return containerDimension;
  }

  public void setContainerDimension(Dimension2D containerDimension) {
    this.containerDimension = containerDimension;
  }

  public G4FlowLayout getFlowLayout() {
    return flowLayout;
  }

  public void setFlowLayout(G4FlowLayout flowLayout) {
    this.flowLayout = flowLayout;
  }

  public Map<String, Dimension2D> getDisplayZoneDimensionMap() {
    return displayZoneDimensionMap;
  }

  public void setDisplayZoneDimensionMap(Map<String, Dimension2D> displayZoneDimensionMap) {
    this.displayZoneDimensionMap = displayZoneDimensionMap;
  }

  public boolean isRevertDirection() {
    return revertDirection;
  }

  public void setRevertDirection(boolean revertDirection) {
    this.revertDirection = revertDirection;
  }
  
} // end class
