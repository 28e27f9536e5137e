package com.daldetro.commun.mixte.service.image;

import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.image.IImageReference;
import com.daldetro.commun.technical.graphics2d.Dimension2D;

import java.awt.image.BufferedImage;
import java.net.URL;

public interface ISesImageMgr {

    /**
     * Builds a reference only; the image itself is read later by loadImage.
     */
    public IImageReference createReference(String fileName) throws SesImageException;

    public IImageReference createReference(URL url) throws SesImageException;

    /**
     * Create a buffered image from a reference create by this interface.
     * The image is loaded in memory each time a call to this method is made.
     * @param reference The image reference
     * @return The buffered image
     */
    public BufferedImage loadImage(IImageReference reference) throws SesImageException;

    /**
     * Result dimensions are computed by calculateResizedDimension with the same resize type.
     */
    public BufferedImage resizeImage(BufferedImage image, EnumImageResizeType resizeType, Dimension2D targetDimension);

    /**
     * Computes the size only; no pixels are touched.
     */
    public Dimension2D calculateResizedDimension(Dimension2D sourceDimension, Dimension2D targetDimension, EnumImageResizeType resizeType);
}
