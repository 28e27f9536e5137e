/*
 * Implements the image manager: it turns a file name or URL into a reference, loads a
 * BufferedImage from a reference, and scales images. loadImage picks loadFileImage or loadURLImage
 * from the reference's concrete class. resizeImage asks calculateResizedDimension for the output
 * size, then draws the source scaled into a new RGB image. Null arguments raise
 * SesRuntimeException, while missing files, unreadable sources and undecodable data raise
 * SesImageException. The class has no fields, so calls share no state.
 */
package com.daldetro.commun.mixte.service.image.impl;

import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.image.ISesImageMgr;
import com.daldetro.commun.mixte.service.image.SesImageException;
import com.daldetro.commun.mixte.transfertobject.image.FileImageReference;
import com.daldetro.commun.mixte.transfertobject.image.IImageReference;
import com.daldetro.commun.mixte.transfertobject.image.URLImageReference;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.io.FileUtil;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

public class SesImageMgrImpl implements ISesImageMgr {

    /**
     * The checks run against the path resolved by FileUtil, but the returned reference keeps the
     * name exactly as given. A missing file is reported before an unreadable one, and a directory
     * is reported only if it exists and is readable.
     */
    public IImageReference createReference( String fileName ) throws SesImageException {
        if ( fileName == null ) {
            throw new SesRuntimeException("The file name parameter is null");
        }
        File file = new File( FileUtil.getAbsolutePathOfRelativePath(fileName) );
        if ( ! file.exists() ) {
            throw new SesImageException( "The file does not exists: "+fileName );
        }
        if ( ! file.canRead() ) {
            throw new SesImageException( "The file is not readable: "+fileName );
        }
        if ( file.isDirectory() ) {
            throw new SesImageException( "The file is a directory: "+fileName );
        }
        return new FileImageReference( fileName );
    }

    /**
     * The URL is not opened here, so an unreachable or invalid resource is only detected when the
     * image is loaded.
     */
    public IImageReference createReference( URL url ) throws SesImageException {
        if ( url == null ) {
            throw new SesRuntimeException("The URL is null");
        }
        return new URLImageReference(url);
    }

    public BufferedImage loadImage( IImageReference reference ) throws SesImageException {
        if ( reference == null ) {
            throw new SesRuntimeException("The image reference is null.");
        }
        // Only these two reference classes are handled; any other implementation gets a
        // SesImageException rather than a runtime error.
        if ( reference instanceof FileImageReference ) {
            return loadFileImage( (FileImageReference)reference );
        } else if ( reference instanceof URLImageReference ) {
            return loadURLImage( (URLImageReference) reference );
        } else {
            throw new SesImageException("The reference type is not supported.");
        }
    }

    public BufferedImage loadFileImage( FileImageReference reference ) throws SesImageException {
        if ( reference == null ) {
            throw new SesRuntimeException("The image reference is null.");
        }
        InputStream input = null;
        try {
            input = FileUtil.getInputStream(reference.getFileName());
            // ImageIO.read returns null instead of throwing when no registered reader recognises
            // the data, which is why null gets its own check.
            BufferedImage image = ImageIO.read( input );
            if ( image == null ) {
                throw new SesImageException("Cannot load image in path "+reference.getFileName());
            } else {
                return image;
            }
        } catch ( IOException ex ) {
            throw new SesImageException( "Cannot load image for path "+reference.getFileName(), ex );
        } finally {
            // Closing in finally releases the stream on every path, including the null-image
            // throw. A failure to close is swallowed so that it cannot replace the returned image
            // or the exception already being thrown.
            if ( input != null ) {
                try {
                    input.close();
                } catch ( IOException ignored ) {
                    // nothing more can be done once the image is read or has failed
                }
            }
        }
    }

    public BufferedImage loadURLImage( URLImageReference reference ) throws SesImageException {
        if ( reference == null ) {
            throw new SesRuntimeException("The image reference is null.");
        }
        try {
            // ImageIO.read(URL) opens and closes its own stream, so this method needs no finally
            // block.
            BufferedImage image = ImageIO.read( reference.getURL() );
            if ( image == null ) {
                throw new SesImageException("Cannot load image for url "+reference.getURL());
            } else {
                return image;
            }
        } catch ( IOException ex ) {
            throw new SesImageException( "Cannot load image", ex );
        }
    }

    public BufferedImage resizeImage( BufferedImage image, EnumImageResizeType resizeType, Dimension2D targetDimension ) {
        if ( image == null ) {
            throw new SesRuntimeException("Image is null");
        }
        if ( resizeType == null ) {
            throw new SesRuntimeException("Resize type is null");
        }
        if ( targetDimension == null ) {
            throw new SesRuntimeException("Target dimension is null");
        }
        if ( targetDimension.width <= 0 || targetDimension.height <= 0 ) {
            throw new SesRuntimeException("Target dimension is negative or zero");
        }
        Dimension2D resultDimension = calculateResizedDimension( new Dimension2D( image.getWidth(), image.getHeight() ), targetDimension, resizeType );

        // TYPE_INT_RGB has no alpha channel, so any transparency in the source is dropped in the
        // result.
        BufferedImage result = new BufferedImage( resultDimension.width, resultDimension.height, BufferedImage.TYPE_INT_RGB );
        Graphics2D g2d = result.createGraphics();
        // The whole source is scaled into the result rectangle in this single call.
        g2d.drawImage( image, 0, 0, resultDimension.width, resultDimension.height, null);
        g2d.dispose();
        return result;
    }

    public Dimension2D calculateResizedDimension( Dimension2D sourceDimension, Dimension2D targetDimension, EnumImageResizeType resizeType ) {
        if ( sourceDimension == null ) {
            throw new SesRuntimeException("Source dimension is null");
        }
        if ( sourceDimension.width <= 0 || sourceDimension.height <= 0  ) {
            throw new SesRuntimeException("Source dimension is negative or zero");
        }
        if ( targetDimension == null ) {
            throw new SesRuntimeException("Target dimension is null");
        }
        if ( targetDimension.width <= 0 || targetDimension.height <= 0 ) {
            throw new SesRuntimeException("Target dimension is negative or zero");
        }
        if ( resizeType == null ) {
            throw new SesRuntimeException("Resize type is null");
        }
        // fit to target
        if ( resizeType == EnumImageResizeType.FIT_TO_TARGET ) {
            // The source size plays no part here: the image is stretched to exactly the target
            // size, and the aspect ratio is not kept.
            return new Dimension2D( targetDimension.width, targetDimension.height );
        }
            // keep image size ratio
        else if ( resizeType == EnumImageResizeType.KEEP_RATIO ) {
            // Example: for a 400x200 source the ratio is 2.0, and a 100x100 target gives
            // targetWidth 200 and targetHeight 50, so the result is 100x50. For a 200x400 source
            // (ratio 0.5) the same target gives 50 and 200, so the result is 50x100. Casting to
            // int truncates, so a very wide or very tall source can yield 0 on one side.
            // resizeImage then passes that 0 to new BufferedImage, which throws
            // IllegalArgumentException.
            double ratio = (double)sourceDimension.width / (double)sourceDimension.height;
            int targetWidth = (int)( targetDimension.height * ratio );
            int targetHeight = (int)( targetDimension.width / ratio );
            // Both results fit the target only when the source and target ratios match, allowing
            // for truncation; the full target size is then used.
            if ( targetWidth <= targetDimension.width && targetHeight <= targetDimension.height ) {
                // resize completly to target dimension
                return new Dimension2D( targetDimension.width, targetDimension.height );
            } else {
                if ( targetWidth >= targetDimension.width && targetHeight <= targetDimension.height ) {
                    return new Dimension2D( targetDimension.width, targetHeight );
                } else {
                    return new Dimension2D( targetWidth, targetDimension.height );
                }
            }
        } else {
            // Any resize type other than FIT_TO_TARGET and KEEP_RATIO ends here.
            throw new SesRuntimeException("Resize type unsupported");
        }
    }

}
