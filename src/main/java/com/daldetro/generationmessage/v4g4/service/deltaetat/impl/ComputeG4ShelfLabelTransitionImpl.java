/*
 * Computes the delta between two display states of a G4 shelf label. The result is a
 * G4ShelfLabelTransition made of one screen transition per page. The public entry takes an
 * optional source Etiquette and a destination Etiquette and turns each into a G4ShelfLabelState
 * through the injected IComputeG4ShelfLabelState. It then walks the pages of both states: pages
 * only in the source get DELETE, destination screens with no matching source screen get CREATE
 * with their whole drawing, and matched screens get MODIFY with drawing orders found by comparing
 * their display zone trees by id. Erase boxes are collected in the top container of a page, while
 * new drawings go into nested containers that follow the zone hierarchy, and with debug logging on
 * the result is also rendered to a PNG under logs/.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl;

import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.Graphic2DUtil;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.AbstractG4ScreenTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4ScreenTransitionOperation;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ScreenTransitionFrame;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ScreenTransitionSprite;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DrawingOrderContainer;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BoxDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelStateException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.IComputeG4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.service.deltaetat.IComputeG4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.service.deltaetat.IncompatibleStateG4Exception;
import com.daldetro.generationmessage.v4g4.service.export.DrawG4Visitor;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Calcul du Delta d'état pour une étiquette G4 
 */
public class ComputeG4ShelfLabelTransitionImpl implements IComputeG4ShelfLabelTransition, InitializingBean
{
    /**
     * Instance logger for the runtime class; the static image writer cannot reach it and fetches
     * its own logger instead.
     */
    protected final transient Logger logger = Logger.getLogger(getClass());
    
    /**
     * Service that turns an Etiquette into a G4ShelfLabelState; injected by setter, required by
     * afterPropertiesSet, and the target of the initialiser call.
     */
    private IComputeG4ShelfLabelState computeShelfLabelState;

    /**
     * Size of the destination page being processed, overwritten for each destination screen in
     * computeShelfLabelTransition and read when erase boxes are sized; it lives on the instance,
     * so every call made on the same instance writes the same field.
     */
    private Dimension2D shelfLabelScreenSize;
    
    

    /**
     * Initialisation du service de calcul des transitions.
     * On transfert l'initialisation au service de calcul des états.
     */
    public void initialiser(IEtiquetteConfigurationTO etiquetteConfiguration, boolean mappingUnique)throws ComputeG4ShelfLabelStateException 
    {
    	// Configuration and mapping flag go straight to the state service; this class keeps none
    	// of it.
    	computeShelfLabelState.initialiser(etiquetteConfiguration, mappingUnique);
    }
    
    
    public G4ShelfLabelTransition computeG4ShelfLabelTransition(Etiquette destShelfLabel, List<CreateurMessageWarning> createurMessageWarning) throws CalculDeltaEtatException
    {
        // A missing source stands for an unknown initial state, so every destination page is
        // computed as a creation.
        return computeG4ShelfLabelTransition(null, destShelfLabel, createurMessageWarning);
    }

    
    public G4ShelfLabelTransition computeG4ShelfLabelTransition(Etiquette sourceShelfLabel, Etiquette destShelfLabel,List<CreateurMessageWarning> createurMessageWarning) throws CalculDeltaEtatException
    {
        // Assigned on exactly one of the two branches below, then optionally rendered to a file
        // and returned.
        G4ShelfLabelTransition shelfLabelTransition;
        
        // Calcul pour état initial inconnu (vide)
        if (null == sourceShelfLabel)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("**** Start of G4 shelf label computation ****"
                    + "\n --> No shelf label initial state"
                    + "\n --> Shelf label final state:\n"
                    + destShelfLabel.toStringVerbose() + "\n");
            }
            
            G4ShelfLabelState destShelfLabelState;
            // A state failure is rethrown as a transition exception with the original kept as its
            // cause.
            try
            {
            	// 1. Calcul de l'état final
                destShelfLabelState = computeShelfLabelState.computeState(destShelfLabel, createurMessageWarning);
            } catch (ComputeG4ShelfLabelStateException e)
            {
                throw new ComputeG4ShelfLabelTransitionException("exception while computing the new shelf label state", e);
            }
            // calcul de la transition pour état initial vide ou inconnu
            String shelfLabelFamilyId = destShelfLabel.getTemplateEtiquette().getIdentifiantTypeEtiquette();
			// The fictive source is an empty state carrying only the destination's family id and
			// identity; with sourceIsFictive true its screen map is ignored, so every destination
			// page becomes a CREATE with its background refreshed.
			shelfLabelTransition = computeShelfLabelTransition( 
					new G4ShelfLabelState(shelfLabelFamilyId,destShelfLabel.getIdentiteEtiquette()), 
					destShelfLabelState, true, createurMessageWarning);
            if (logger.isDebugEnabled())
            {
                logger.debug("**** End of G4 shelf label computation ****"
                    + "\n--> Transition:\n"
                    + shelfLabelTransition);
            }
        }
        else
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("**** Start of G4 shelf label computation ****"
                    + "\n --> Shelf label initial state:\n"
                    + sourceShelfLabel.toStringVerbose() + "\n"
                    + " --> Shelf label final state:\n"
                    + destShelfLabel.toStringVerbose() + "\n"
                    );
            }
            
            // Test de la compatibilité des états en fonction de l'identité de l'étiquette
            if (!sourceShelfLabel.getIdentiteEtiquette().equals(destShelfLabel.getIdentiteEtiquette()))
            {
                 // Both labels must share the same identity; a delta between two different labels
                 // is refused before any state is computed.
                 throw new IncompatibleStateG4Exception("source identite etiquette is " + sourceShelfLabel.getIdentiteEtiquette() + " and dest is " + destShelfLabel.getIdentiteEtiquette() + ", they are not the same. To compute a delta, they must be the same.");
            }
    
            // Cas de deux étiquettes valides
            shelfLabelTransition = computeG4ShelfLabelStatesAndTransition(sourceShelfLabel, destShelfLabel, false, createurMessageWarning);
            
            if (logger.isDebugEnabled())
            {
                logger.debug("**** End of G4 shelf label computation ****"
                    + "\n--> Transition:\n"
                    + shelfLabelTransition);
            }
        }
        // The image file is produced only when debug logging is on, and its failures are logged
        // without changing the returned transition.
        if (logger.isDebugEnabled())
        {
            try
            {
                // The article code names the image file. The destination's code is preferred and
                // the source's is the fallback. Without any code no image is written.
                CodeArticle codeArticle = (destShelfLabel.getCodeArticle() != null || sourceShelfLabel == null) ? destShelfLabel.getCodeArticle() : sourceShelfLabel.getCodeArticle();
                if (codeArticle != null)
                {
                    drawShelfLabelInFile(shelfLabelTransition, codeArticle);
                    logger.debug("design G4 wrote for ESL :" + destShelfLabel.getIdentiteEtiquette().getAdresseLongue());
                }
            }
            catch (VisitorException e)
            {
                // Drawing and writing failures are logged with their exception and not rethrown.
                String message = "Probl\u00c3\u00a8me lors de la visite d'une G4 avant \u00c3\u00a9criture dans un fichier";
                logger.error(message, e);
            }
            catch (IOException e)
            {
                String message = "Probl\u00c3\u00a8me lors de l'\u00c3\u00a9criture dans un fichier d'un design G4";
                logger.error(message, e);
            }
        }
        return shelfLabelTransition;
    }

    /**
     * Renders every screen transition side by side into one image, one page slot per entry of the
     * transition map, and writes it as PNG. The family id decides the page size; any family other
     * than the two known ones is logged as an error and no file is written.
     */
    private static void drawShelfLabelInFile(G4ShelfLabelTransition shelfLabelTransition,
                                      CodeArticle codeArticle)
            throws VisitorException, IOException
    {
          
        String outputDirectory = "logs/";
        String g4mType = "G4M";
        String g4flType = "G4FL";
        // Page sizes in pixels for the two known families; externMargins counts the one-pixel
        // border on the left and right outer sides, internMargins the single column between two
        // pages.
        int g4mHeight = 128, g4mWidth = 256, g4flHeight = 400, g4flWidth = 652, externMargins = 2, internMargins = 1;
        String familyId = shelfLabelTransition.getShelfLabelFamillyId();
        // One slot per screen transition, so DELETE transitions also get a page in the image.
        int nbPages = shelfLabelTransition.getScreenTransitionMap().size();
        int eslWidth, eslHeight, designHeight;
        String typeEEG;
        if ("G4_Family_Medium_BW_V1".equals(familyId))
        {
            eslWidth = g4mWidth;
            eslHeight = g4mHeight;
            // Two extra rows hold the top and bottom border lines.
            designHeight = g4mHeight + 2;
            typeEEG = g4mType;
        }
        else if ("G4_Family_BigScreen_BW_V1".equals(familyId))
        {
            eslWidth = g4flWidth;
            eslHeight = g4flHeight;
            designHeight = g4flHeight + 2;
            typeEEG = g4flType;
        }
        else 
        {
            Logger.getLogger(ComputeG4ShelfLabelTransitionImpl.class).error("design of a non graphical EEG : " + familyId);
            return;
        }
        // For G4_Family_Medium_BW_V1 with two pages: 256 * 2 + 2 + 1 * (2 - 1) = 515 pixels wide
        // and 128 + 2 = 130 high; with a single page the image is 258 by 130.
        int designWidth = eslWidth * nbPages + externMargins + internMargins * (nbPages - 1);
        // render the picture
        BufferedImage buffer = new BufferedImage(designWidth, designHeight, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D graphics2D = buffer.createGraphics();
        // Glyph manager and display configuration are looked up in the Spring context by bean
        // name, since this static method has no injected fields.
        IG4ShelfLabelDefinition g4ShelfLabelDefinition = (IG4ShelfLabelDefinition)ContextFactory.getInstance().getRessource("IG4ShelfLabelDefinition");
        IG4DisplayConfiguration displayConfiguration = g4ShelfLabelDefinition.gimeG4DisplayConfiguration(familyId);
        boolean drawContainer = false;
        // Moves the origin one pixel in, so a border drawn at -1 around each page still lands
        // inside the image.
        graphics2D.translate(1, 1);

        for (Map.Entry<ScreenMemoryIdentifier, AbstractG4ScreenTransition> entry : shelfLabelTransition.getScreenTransitionMap().entrySet())
        {
            AbstractG4ScreenTransition abstractG4ScreenTransition = entry.getValue();
            // Each page is drawn through a new DrawG4Visitor on the same Graphics2D, whose origin
            // is the current page slot.
            abstractG4ScreenTransition.accept(new DrawG4Visitor(graphics2D, (IG4GlyphMgr)ContextFactory.getInstance().getRessource("IG4GlyphMgr"), displayConfiguration, drawContainer));
            // draw the bitmap's border
            Color oldColor = graphics2D.getColor();
            graphics2D.setColor(Color.BLUE);
            // Relative to the page origin the rectangle runs from -1 to eslWidth on each axis, one
            // pixel outside the page on every side; for G4M the first border covers image columns
            // 0 to 257 and rows 0 to 129.
            graphics2D.drawRect(-1, -1, eslWidth + 1, eslHeight + 1);
            // Restores the colour so the next visitor starts from the colour it had before the
            // border.
            graphics2D.setColor(oldColor);

            // Moves to the next slot: 256 + 1 = 257 pixels for G4M, so the second page starts at
            // image column 258 and its left border reuses column 257, the right border of the
            // first page.
            graphics2D.translate(eslWidth + internMargins, 0);
        }
        String formatName = "png";
        // encode the image as png and save it to disk
        DateFormat dateFormat = new SimpleDateFormat("yyMMdd-HHmmss");
        // Second-resolution timestamp; two images for the same article and type written within the
        // same second get the same name.
        String date = dateFormat.format(System.currentTimeMillis());
        System.out.println("Date : "+date);
        // Name layout is logs/, then the article code value, the timestamp and G4M or G4FL
        // separated by dashes, then .png, relative to the working directory.
        String fileName = outputDirectory + codeArticle.getValeur() + "-"+ date +"-" + typeEEG + "." + formatName;
        File imageFile = new File(fileName);
        // The stream is closed in the finally block whether or not ImageIO.write succeeds.
        FileOutputStream output = new FileOutputStream(imageFile);
        try
        {
            ImageIO.write(buffer, formatName, output);
        } finally
        {
            output.close();
        }
    }
    
	/**
	 * Cette interface permet de comparer une étiquette source vis à vis d'une étiquette destination.<br/>
	 * l'étiquette source peut être null. On obtient alors l'action du modèle vers l'étiquette destination.<br/>
	 * 
	 * @param source l'étiquette initiale. Null si elle n'est pas présente.
	 * @param dest l'étiquette destination. La nouvelle information à afficher
	 * @throws ComputeG4ShelfLabelTransitionException 
	 */
    public G4ShelfLabelTransition computeG4ShelfLabelStatesAndTransition( 
			Etiquette source, Etiquette dest, boolean sourceIsFictive,
			List<CreateurMessageWarning> createurMessageWarning)
    		throws ComputeG4ShelfLabelTransitionException 
    {
    	// With a fictive source, warnings raised while computing the source state go to a
    	// throwaway list, so only warnings about the destination reach the caller; a state failure
    	// on either side is rethrown with its cause.
    	try
        {
            // 1. Calcul de l'état initial et final
            G4ShelfLabelState sourceShelfLabelState = computeShelfLabelState.computeState(source, sourceIsFictive?new ArrayList<CreateurMessageWarning>():createurMessageWarning);
            G4ShelfLabelState destShelfLabelState = computeShelfLabelState.computeState(dest, createurMessageWarning);

            // 2. Calcul de la transition.
            return computeShelfLabelTransition(sourceShelfLabelState, destShelfLabelState, sourceIsFictive,createurMessageWarning);
        }
        catch (ComputeG4ShelfLabelStateException e)
        {
            throw new ComputeG4ShelfLabelTransitionException(e);
        }
    }

    
/**
     * Cette interface permet de comparer deux états d'affichage G4
     * @param sourceShelfLabelState L'état d'affichage d'origine
     * @param destShelfLabelState L'état d'affichage cible
     * @return l'objet décrivant le delta d'état
     */
    public G4ShelfLabelTransition computeShelfLabelTransition(G4ShelfLabelState sourceShelfLabelState, G4ShelfLabelState destShelfLabelState,
    		boolean sourceIsFictive, List<CreateurMessageWarning> createurMessageWarning) throws ComputeG4ShelfLabelTransitionException
    {
        // l'élément racine du delta d'état est l'objet G4ShelfLabelTransition qui contient une collection des éléments à supprimer ou à créer ou à modifier
        G4ShelfLabelTransition g4ShelfLabelTransition =  null;
        // Family id and identity of the result come from the source state; in the fictive case
        // these are the destination's values.
        g4ShelfLabelTransition = new G4ShelfLabelTransition(sourceShelfLabelState.getShelfLabelFamillyId(), sourceShelfLabelState.getIdentiteEtiquette(),sourceIsFictive);
        Map<Integer, List<ScreenDrawingInformations>> sourceScreenDrawingInformationsMap;
        // A fictive source contributes no pages, so no DELETE is produced and no destination
        // screen finds a match.
        if (sourceIsFictive)
        {
            sourceScreenDrawingInformationsMap = new HashMap<Integer, List<ScreenDrawingInformations>>();
        }
        else
        {
            sourceScreenDrawingInformationsMap = sourceShelfLabelState.getScreenListDrawingInformations().getScreenDrawingInformationsMap();
        }
        
        // Destination pages keyed by page number; a number can hold several screens, matched to
        // source screens by memory number.
        Map<Integer, List<ScreenDrawingInformations>> destScreenDrawingInformationsMap = destShelfLabelState.getScreenListDrawingInformations().getScreenDrawingInformationsMap();
        // Page numbers present in the destination; a source page number missing here means that
        // whole page disappears.
        Set<Integer> destNumScreenList = destScreenDrawingInformationsMap.keySet();
        
        
        // Boucle de suppresstion des pages de l'état source           
        for (Map.Entry<Integer, List<ScreenDrawingInformations>> sourceScreenDrawingInformationsEntry : sourceScreenDrawingInformationsMap.entrySet())
        {
            // The test below depends only on the page number, so either every screen of a source
            // page is deleted or none is.
            for(ScreenDrawingInformations screenDrawingInformations: sourceScreenDrawingInformationsEntry.getValue())
            {
            	// si la clef des screenDrawingInformations n'est pas présent dans les contenus de la page destination, on supprime la page
                if (!destNumScreenList.contains(sourceScreenDrawingInformationsEntry.getKey()))
                {
                    // Each screen of a vanished page gets its own DELETE transition, added before
                    // any CREATE or MODIFY.
                    AbstractG4ScreenTransition deleteScreenTransition = createDeleteScreenTransistion(screenDrawingInformations);
                    g4ShelfLabelTransition.addToScreenTransitionMap(deleteScreenTransition);
                }
            }
        }
        
        // Boucle de parcours des pages de la source et de la destination
        for (Map.Entry<Integer, List<ScreenDrawingInformations>> destScreenDrawingInformationsEntry : destScreenDrawingInformationsMap.entrySet())
        {
            for(ScreenDrawingInformations destScreenDrawingInformations: destScreenDrawingInformationsEntry.getValue())
            {
                // Null when the page number is new or the source is fictive; the lookup below then
                // returns null and the screen becomes a CREATE.
                List<ScreenDrawingInformations> sourceScreenDrawingInformationsList = sourceScreenDrawingInformationsMap.get(destScreenDrawingInformationsEntry.getKey());
                ScreenDrawingInformations sourceScreenDrawingInformations = gimeCorrespondingSourceScreenDrawingInformations(sourceScreenDrawingInformationsList,destScreenDrawingInformations);
                // Must be set before computeScreenTransition, whose erase boxes are sized against
                // this page size.
                shelfLabelScreenSize = destScreenDrawingInformations.getSize();
                
                AbstractG4ScreenTransition screenTransition = computeScreenTransition(sourceScreenDrawingInformations,destScreenDrawingInformations);
                // A MODIFY whose comparison produced no drawing orders and no sub-containers is
                // dropped; a nested container counts even when it is empty, and a CREATE always
                // passes because it refreshes the background.
                if(screenTransition.isRefreshBackgroundColor() ||
                        (screenTransition.getDrawingOrderContainer().getChildren().size() > 0 || screenTransition.getDrawingOrderContainer().getDrawingOrderList().size() > 0))
                {
                    g4ShelfLabelTransition.addToScreenTransitionMap(screenTransition);
                }
                    
            }
        }
        
        return g4ShelfLabelTransition;
    }
    
    /**
     * Create a screen transition in order to delete a screen
     */
    public static AbstractG4ScreenTransition createDeleteScreenTransistion(ScreenDrawingInformations screenDrawingInformations)
    {
        // Sprite or frame follows the source screen, keyed by its memory number and carrying its
        // size and main zone background pen; no drawing orders are attached, only the DELETE
        // operation.
        AbstractG4ScreenTransition deleteScreenTransition;
        if(screenDrawingInformations.isSprite())
        {
            deleteScreenTransition = new G4ScreenTransitionSprite(screenDrawingInformations.getNumScreenMemoryG4(), screenDrawingInformations.getSize(),screenDrawingInformations.getMainDisplayZoneDrawingInformations().getBackgroundPenDefinition());
        }
        else
        {
            deleteScreenTransition = new G4ScreenTransitionFrame(screenDrawingInformations.getNumScreenMemoryG4(), screenDrawingInformations.getSize(),screenDrawingInformations.getMainDisplayZoneDrawingInformations().getBackgroundPenDefinition());
        }
        deleteScreenTransition.setScreenOperation(EnumG4ScreenTransitionOperation.DELETE);
        return deleteScreenTransition;
    }
    
    
    /**
     * Linear search of the source screens under the same page number for the one with the same
     * memory number; returns the first match, or null when the list is null or nothing matches.
     */
    private ScreenDrawingInformations gimeCorrespondingSourceScreenDrawingInformations(List<ScreenDrawingInformations> sourceScreenDrawingInformationsList, ScreenDrawingInformations destScreenDrawingInformations)
    {
        if(sourceScreenDrawingInformationsList != null)
        {
            for(ScreenDrawingInformations sourceScreenDrawingInformations : sourceScreenDrawingInformationsList)
            {
                if(sourceScreenDrawingInformations.getNumScreenMemoryG4() == destScreenDrawingInformations.getNumScreenMemoryG4())
                {
                    return sourceScreenDrawingInformations;
                }
            }
        }
        return null;
    }
    
    /**
     * Builds one page transition: the destination decides between sprite and frame, and the
     * presence of a matching source screen decides between CREATE and MODIFY.
     */
    private AbstractG4ScreenTransition computeScreenTransition(ScreenDrawingInformations sourceScreenDrawingInformations, ScreenDrawingInformations destScreenDrawingInformations)throws ComputeG4ShelfLabelTransitionException
    {
        AbstractG4ScreenTransition screenTransition;
        
        // -- Cas d'une page Sprite
        if(destScreenDrawingInformations.isSprite())
        {
            // Sprite pages are keyed by the destination's template screen id, frame pages by its
            // memory number.
            screenTransition = new G4ScreenTransitionSprite(destScreenDrawingInformations.getTemplateScreenId(), destScreenDrawingInformations.getSize(), destScreenDrawingInformations.getMainDisplayZoneDrawingInformations().getBackgroundPenDefinition());
        }
        // -- Cas d'une page classique
        else
        {
            screenTransition = new G4ScreenTransitionFrame(destScreenDrawingInformations.getNumScreenMemoryG4(), destScreenDrawingInformations.getSize(), destScreenDrawingInformations.getMainDisplayZoneDrawingInformations().getBackgroundPenDefinition());
        }
        
        // -- Cas d'une page de l'état source null
        if(null == sourceScreenDrawingInformations)
        {
            // No source screen: the page is drawn from scratch, with a background refresh, the
            // main zone's own orders and every descendant zone.
            screenTransition.setScreenOperation(EnumG4ScreenTransitionOperation.CREATE);
            screenTransition.setRefreshBackgroundColor(true);
            
            // Cas initial d'un écran complet à créer
            DisplayZoneDrawingInformations mainDisplayZoneInformations = destScreenDrawingInformations.getMainDisplayZoneDrawingInformations();
            // drawingOrderList
            List<IDrawingOrder> destMainDisplayZoneDrawingOrderList =
                            mainDisplayZoneInformations.getDrawingOrderList();
            
            // The container starts from the main zone's drawing order list, and the children's
            // orders are appended to it below.
            DrawingOrderContainer destScreenContainer = new DrawingOrderContainer(destMainDisplayZoneDrawingOrderList);
            
            // display zone children recursive creation with order from children and push in screen container
            createDrawingOrderContainerForOnlyDestDisplayZoneChildren(destScreenContainer, mainDisplayZoneInformations);
            
            screenTransition.setDrawingOrderContainer(destScreenContainer);
        }
        // -- Cas d'une page de l'état source non null
        else
        {
            // Matched source screen: only differences are emitted and the background is not
            // repainted.
            screenTransition.setScreenOperation(EnumG4ScreenTransitionOperation.MODIFY);
            screenTransition.setRefreshBackgroundColor(false);
            
            DisplayZoneDrawingInformations sourceMainDisplayZoneInformations = sourceScreenDrawingInformations.getMainDisplayZoneDrawingInformations();
            DisplayZoneDrawingInformations destMainDisplayZoneInformations = destScreenDrawingInformations.getMainDisplayZoneDrawingInformations();
            
            // Both main zones must carry the same id; otherwise the page cannot be compared and
            // the whole computation fails.
            if (!sourceMainDisplayZoneInformations.getId().equals(destMainDisplayZoneInformations.getId()))
            {
                throw new ComputeG4ShelfLabelTransitionException("Source and Destination Main Display Zones of the Screen : " + screenTransition.getNumScreenMemoryG4() + 
                            "have different id number !! sourceId = " + sourceMainDisplayZoneInformations.getId() + ". destId = " + destMainDisplayZoneInformations.getId());
            }
            
            // Cas standard d'un update à calculer après comparaison source/dest
            // Pas de comparaison entre les drawingOrder du mainDisplayZoneInformations
            // Donc, pas d'inclusion de drawingOrder du mainDisplayZoneInformations dans le container
            DrawingOrderContainer topDeltaScreenContainer = createTopDrawingOrderContainerForSourceAndDestDisplayZoneChildren(sourceMainDisplayZoneInformations,destMainDisplayZoneInformations);                    
            // The root container holds every erase box of the page plus the drawings of changed
            // top-level zones; changed container zones appear as its nested children.
            screenTransition.setDrawingOrderContainer(topDeltaScreenContainer);
        }
        
        return screenTransition;
    }
    
    /**
     * Copies a destination zone tree into containers without comparing. Each direct child's
     * drawing orders go into the given container, and a child with children of its own gets a new
     * nested container filled by recursion. For a main zone M with child A whose child is B, A's
     * orders land in the given container and B's in a container nested under it.
     */
    private void createDrawingOrderContainerForOnlyDestDisplayZoneChildren(DrawingOrderContainer drawingOrderContainer, DisplayZoneDrawingInformations displayZoneInformations)
    {
        // display zone children recursive subdescription
        for (DisplayZoneDrawingInformations childDisplayZoneDrawingInformations : displayZoneInformations.getChildren())
        {
            // No sub container creation on any children type
            // push drawingOrderList in current drawingOrderContainer
            drawingOrderContainer.getDrawingOrderList().addAll(childDisplayZoneDrawingInformations.getDrawingOrderList());
            
            if (0 != childDisplayZoneDrawingInformations.getChildren().size())
            {
                DrawingOrderContainer childDrawingOrderContainer = new DrawingOrderContainer();
                
                // recursive call for any children of current child children
                createDrawingOrderContainerForOnlyDestDisplayZoneChildren(childDrawingOrderContainer, childDisplayZoneDrawingInformations);
                    
                // then, push current child children drawingOrderContainer in current drawingOrderContainer
                drawingOrderContainer.getChildren().add(childDrawingOrderContainer);    
            }
        }
    }    
    
    /**
     * Starts the comparison at the main zones; the one new container acts both as the top
     * container for erase boxes and as the parent for first-level drawings.
     */
    private DrawingOrderContainer createTopDrawingOrderContainerForSourceAndDestDisplayZoneChildren(
            DisplayZoneDrawingInformations sourceDisplayZoneInformations,
            DisplayZoneDrawingInformations destDisplayZoneInformations)
    {
        DrawingOrderContainer topContainer = new DrawingOrderContainer();
        
        compareSourceAndDestChildrenDisplayZoneInformationAndGenerateDrawingOrderContainer
            (topContainer,topContainer,sourceDisplayZoneInformations,destDisplayZoneInformations);
        
        return topContainer;
    }
    
    /**
     * Compares the direct children of two matching zones by id and recurses into changed container
     * zones. Erase boxes always go to the top container passed down unchanged, while creations and
     * redraws go to the current parent container, whose nesting follows the zone hierarchy.
     * Example: source children a, b, c and destination children b, c, d give a deleted, d created,
     * and b and c compared.
     */
    private void compareSourceAndDestChildrenDisplayZoneInformationAndGenerateDrawingOrderContainer(
            DrawingOrderContainer topDrawingOrderContainer,
            DrawingOrderContainer parentDrawingOrderContainer,
            DisplayZoneDrawingInformations sourceParentDisplayInformations,
            DisplayZoneDrawingInformations destParentDisplayInformations)
    {
        /**
         * tries to find all zone to create, to modify and to delete
         */
        // - creation of source and dest children map
        Map<String,DisplayZoneDrawingInformations> sourceDisplayZoneDrawingInformationsMap =
            createDisplayZoneDrawingInformationsChildrenMap(sourceParentDisplayInformations);
        
        Map<String,DisplayZoneDrawingInformations> destDisplayZoneDrawingInformationsMap =
            createDisplayZoneDrawingInformationsChildrenMap(destParentDisplayInformations);
        
        // go get ids of deleted display zone and create delete order into top drawing order container
        Set<String> deletedIdSet = createDeletedDisplayZoneInformationsIdSet(sourceDisplayZoneDrawingInformationsMap,destDisplayZoneDrawingInformationsMap);
        
        for(String deletedId : deletedIdSet)
        {
            // The erase box takes its area from the source zone and the background pen of the
            // destination parent.
            DisplayZoneDrawingInformations deletedDisplayZoneDrawingInformations = sourceDisplayZoneDrawingInformationsMap.get(deletedId);
            
            //si la zone avait une taille nulle, pas de dessin ou effacement de zone à réaliser
            if((deletedDisplayZoneDrawingInformations.getSize().getWidth() != 0) && (deletedDisplayZoneDrawingInformations.getSize().getHeight() != 0))
            {
                G4BoxDrawingOrder deleteBoxDrawingOrder = createDeleteBoxDrawingOrderWithoutExceedScreenSize(deletedDisplayZoneDrawingInformations,destParentDisplayInformations.getBackgroundPenDefinition());
                
                topDrawingOrderContainer.getDrawingOrderList().add(deleteBoxDrawingOrder);
            }
        }
    
        // go get ids of created display zone
        Set<String> createdIdSet = createCreatedDisplayZoneInformationsIdSet(sourceDisplayZoneDrawingInformationsMap,destDisplayZoneDrawingInformationsMap);
        
        for(String createdId : createdIdSet)
        {
            // A new zone is drawn whole: its own orders into the current parent and its
            // descendants into one nested container built without comparison.
            DisplayZoneDrawingInformations createdDisplayZoneDrawingInformations = destDisplayZoneDrawingInformationsMap.get(createdId);
            parentDrawingOrderContainer.getDrawingOrderList().addAll(createdDisplayZoneDrawingInformations.getDrawingOrderList());
            
            // display zone children recursive subdescription
            if(0 != createdDisplayZoneDrawingInformations.getChildren().size())
            {
                DrawingOrderContainer childDrawingOrderContainer = new DrawingOrderContainer();
                
                // recursive call for only the dest children order list
                createDrawingOrderContainerForOnlyDestDisplayZoneChildren(childDrawingOrderContainer, createdDisplayZoneDrawingInformations);
                    
                // then, push current child children drawingOrderContainer in current drawingOrderContainer
                parentDrawingOrderContainer.getChildren().add(childDrawingOrderContainer);    
            }
        }
        
        // go get ids of modified display zone and analyse there drawing order list
        Set<String> modifiedIdSet = createModifiedDisplayZoneInformationsIdSet(sourceDisplayZoneDrawingInformationsMap,destDisplayZoneDrawingInformationsMap);
        
        for(String modifiedId : modifiedIdSet)
        {
            DisplayZoneDrawingInformations sourceModifiedDisplayZoneDrawingInformations = sourceDisplayZoneDrawingInformationsMap.get(modifiedId);
            DisplayZoneDrawingInformations destModifiedDisplayZoneDrawingInformations = destDisplayZoneDrawingInformationsMap.get(modifiedId);
            
            // Equal zones produce nothing; the test relies on
            // DisplayZoneDrawingInformations.equals.
            if(!sourceModifiedDisplayZoneDrawingInformations.equals(destModifiedDisplayZoneDrawingInformations))
            {
                // Container zones are not redrawn whole: a nested container is added under the
                // parent, even if the recursive comparison leaves it empty, and only the
                // differences among their children are computed.
                if( (EnumG4DisplayZoneType.CONTAINER == destModifiedDisplayZoneDrawingInformations.getType()) ||
                    (EnumG4DisplayZoneType.PRICE_CONTAINER == destModifiedDisplayZoneDrawingInformations.getType()) ||
                    (EnumG4DisplayZoneType.TECHNICAL_CONTAINER == destModifiedDisplayZoneDrawingInformations.getType()) )
                {
                    // Nouveau container dans la pile des dessins
                    DrawingOrderContainer drawingOrderContainer = new DrawingOrderContainer();
                    parentDrawingOrderContainer.getChildren().add(drawingOrderContainer);
        
                    compareSourceAndDestChildrenDisplayZoneInformationAndGenerateDrawingOrderContainer
                            (topDrawingOrderContainer,drawingOrderContainer,sourceModifiedDisplayZoneDrawingInformations,destModifiedDisplayZoneDrawingInformations);
                }
                else
                {
                    // Dessiner simplement la nouvelle zone
                    
                    //si la zone avait une taille nulle, pas de dessin ou effacement de zone à réaliser
                    if((sourceModifiedDisplayZoneDrawingInformations.getSize().getWidth() != 0) && (sourceModifiedDisplayZoneDrawingInformations.getSize().getHeight() != 0))
                    {
                        // 1. Effacer l'ancien contenu
                        G4BoxDrawingOrder deleteBoxDrawingOrder = createDeleteBoxDrawingOrderWithoutExceedScreenSize(sourceModifiedDisplayZoneDrawingInformations,destModifiedDisplayZoneDrawingInformations.getBackgroundPenDefinition());
                        // The old area goes into the top container with the destination zone's
                        // background pen, and the new drawing goes into the parent container
                        // below.
                        topDrawingOrderContainer.getDrawingOrderList().add(deleteBoxDrawingOrder);
                    }
                    
                    // 2. Envoi du nouveau dessin
                    List<IDrawingOrder> drawingOrderList = destModifiedDisplayZoneDrawingInformations.getDrawingOrderList();
                    
                    if(EnumG4DisplayZoneType.PRICE_CONTAINER == destModifiedDisplayZoneDrawingInformations.getType())
                    {
                        // display zone children recursive subdescription
                        addPriceChildrenZoneDrawingOrdersRecursive(destModifiedDisplayZoneDrawingInformations,drawingOrderList);
                    }
                    // A changed non-container zone is redrawn in full from its destination orders,
                    // with no diff of its content.
                    parentDrawingOrderContainer.getDrawingOrderList().addAll(drawingOrderList);
                }
            }
        }
    }
    
    /**
     * Builds a background-coloured box over a zone's old area. Position and rotation are the
     * zone's own. The size is what Graphic2DUtil returns for the screen rectangle, sized by
     * shelfLabelScreenSize at the origin, and the zone rectangle at its position.
     */
    private G4BoxDrawingOrder createDeleteBoxDrawingOrderWithoutExceedScreenSize(DisplayZoneDrawingInformations sourceDisplayZoneDrawingInformations,G4SubpixelCombination backgroundPenDefinition)
    {
        Dimension2D displayZoneNoExceedScreenSize = Graphic2DUtil.getInstance().computeIntersectionBetweenTwoDimensionsAtTwoPositions(
                shelfLabelScreenSize, new Position2D(0, 0), sourceDisplayZoneDrawingInformations.getSize(), sourceDisplayZoneDrawingInformations.getPosition());
        
        G4BoxDrawingOrder deleteDrawingOrder = new G4BoxDrawingOrder(sourceDisplayZoneDrawingInformations.getPosition(), 
                                                                     displayZoneNoExceedScreenSize, 
                                                                     backgroundPenDefinition, 
                                                                     sourceDisplayZoneDrawingInformations.getRotation());
        
        return deleteDrawingOrder;
    }
    
    /**
     * Flattens a zone subtree depth first into the given list, appending each child's orders and
     * then those of its descendants before moving to the next child.
     */
    private void addPriceChildrenZoneDrawingOrdersRecursive(DisplayZoneDrawingInformations displayZoneDrawingInformations,List<IDrawingOrder> drawingOrderList)
    {
        // display zone children recursive subdescription
        for (DisplayZoneDrawingInformations childDisplayZoneDrawingInformations : displayZoneDrawingInformations.getChildren())
        {
            drawingOrderList.addAll(childDisplayZoneDrawingInformations.getDrawingOrderList());
            
            if (0 != childDisplayZoneDrawingInformations.getChildren().size())
            {
                addPriceChildrenZoneDrawingOrdersRecursive(childDisplayZoneDrawingInformations,drawingOrderList);    
            }
        }
    }
    
    /**
     * Ids of source children absent from the destination, in source order; removeAll works on a
     * copy, so the source map's key view is left intact.
     */
    private Set<String> createDeletedDisplayZoneInformationsIdSet(
            Map<String,DisplayZoneDrawingInformations> sourceDisplayZoneDrawingInformationsMap,
            Map<String,DisplayZoneDrawingInformations> destDisplayZoneDrawingInformationsMap)
    {
        Set<String> sourceIdSet = new LinkedHashSet<String>(sourceDisplayZoneDrawingInformationsMap.keySet());
        Set<String> destIdSet = destDisplayZoneDrawingInformationsMap.keySet();
        
        sourceIdSet.removeAll(destIdSet);
        
        return sourceIdSet;
    }
    
    /**
     * Ids of destination children absent from the source, in destination order; the copy keeps
     * removeAll away from the destination map.
     */
    private Set<String> createCreatedDisplayZoneInformationsIdSet(
            Map<String,DisplayZoneDrawingInformations> sourceDisplayZoneDrawingInformationsMap,
            Map<String,DisplayZoneDrawingInformations> destDisplayZoneDrawingInformationsMap)
    {
        Set<String> sourceIdSet = sourceDisplayZoneDrawingInformationsMap.keySet();
        Set<String> destIdSet = new LinkedHashSet<String>(destDisplayZoneDrawingInformationsMap.keySet());;
        
        destIdSet.removeAll(sourceIdSet);
        
        return destIdSet;
    }
    
    /**
     * Ids present on both sides, in destination order; retainAll acts on a copy so the destination
     * map stays whole.
     */
    private Set<String> createModifiedDisplayZoneInformationsIdSet(
            Map<String,DisplayZoneDrawingInformations> sourceDisplayZoneDrawingInformationsMap,
            Map<String,DisplayZoneDrawingInformations> destDisplayZoneDrawingInformationsMap)
    {
        Set<String> sourceIdSet = sourceDisplayZoneDrawingInformationsMap.keySet();
        Set<String> destIdSet = new LinkedHashSet<String>(destDisplayZoneDrawingInformationsMap.keySet());;
        
        destIdSet.retainAll(sourceIdSet);
        
        return destIdSet;
    }    
    
    /**
     * Indexes children by id in list order; if two children share an id, the later one replaces
     * the earlier value while the key keeps the first one's position.
     */
    private Map<String,DisplayZoneDrawingInformations> createDisplayZoneDrawingInformationsChildrenMap(DisplayZoneDrawingInformations parentDisplayInformations)
    {
        Map<String,DisplayZoneDrawingInformations> displayZoneDrawingInformationsMap = new LinkedHashMap<String,DisplayZoneDrawingInformations>();
        
        for (DisplayZoneDrawingInformations childDisplayZoneDrawingInformations : parentDisplayInformations.getChildren())
        {
            displayZoneDrawingInformationsMap.put(childDisplayZoneDrawingInformations.getId(),childDisplayZoneDrawingInformations);
        }
        
        return displayZoneDrawingInformationsMap;
    }
    
    /**
     * Getter
     */
    public IComputeG4ShelfLabelState getComputeShelfLabelState()
    {
        return computeShelfLabelState;
    }
    
    /**
     * Setter
     */
    public void setComputeShelfLabelState(IComputeG4ShelfLabelState computeShelfLabelState)
    {
        this.computeShelfLabelState = computeShelfLabelState;
    }
    
    /**
     * Vérification des paramètres fondamentaux du service.
     */
    public void afterPropertiesSet() throws Exception
    {
        // Spring calls this after injection; a missing state service makes bean creation fail
        // instead of failing at the first computation.
        Assert.notNull(this.computeShelfLabelState, "computeShelfLabelState is required");
    }

}
