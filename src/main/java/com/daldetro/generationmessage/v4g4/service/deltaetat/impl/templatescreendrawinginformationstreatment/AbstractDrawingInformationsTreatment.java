package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BoxDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4TemplateScreenVisitorException;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.resizingstrategies.AbstractG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Classe abstraite centralisant les traitements propres au content et au container.
 */
public abstract class AbstractDrawingInformationsTreatment {
	/**
	 * Logger de la classe.
	 */
	protected final transient Logger logger = Logger.getLogger(getClass());

	/**
	 * Liste des informations de dessin de chaque zone en parcourant l'arbre récurisf.
	 */
	protected final transient Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack;

	/**
	 * TransitionSessionDisplayZone Map chaque zone.
	 */
	protected final Map<String, TransitionSessionResizing> transitionSessionResizingMap;

	/** La liste des messages warnings. */
	protected final transient List<CreateurMessageWarning> createurMessageWarningList;

	/**
	 * La lis te des valeurs par zone calculees.
	 */
	protected final transient ValuesToZoneContainer valuesToZoneContainer;

	/**
	 * Métier permettant de gérer les différentes transitions.
	 */
	protected final TransitionSession transitionSession;

	/**
	 * La métier de gestion du layout.
	 */
	protected final IG4LayoutMgr g4LayoutMgr;

	/**
	 * Le métier de gestion des glyphes.
	 */
	protected final IG4GlyphMgr g4GlyphMgr;

	/**
	 * Le metier de gestion des codes à barres.
	 */
	protected final ISesSymbologyMgr sesSymbologyMgr;

	/**
	 * La définition du shelf Label courant.
	 */
	protected final IG4ShelfLabelDefinition shelfLabelDefinition;

	/**
	 * Le shelfLabelState pour gérer les contraintes d'unicité.
	 */
	protected final G4ShelfLabelState shelfLabelState;

	/**
	 * Constructeur. <br>
	 * Initialise les attributs de la classe.
	 * 
	 * @param pValuesToZoneContainer
	 *            conteneur ou sont stockees toutes les valeurs par zone des différents content.
	 * @param pShelfLabelState
	 *            permet de gérer les contraintes uniques des zones content.
	 * @param pDisplayZoneDrawingInformationsStack
	 *            le tableau contenant les informations de dessins par zones
	 * @param pLayoutMgr
	 *            le métier casteur parsant du texte.
	 * @param pGlyphMgr
	 *            le métier caster.
	 * @param pSesSymbologyMgr
	 *            le métier de gestion des codes à barres.
	 * @param pShelfLabelDefinition
	 *            contenant les informations du shelf Label.
	 * @param pTransitionSession
	 *            la transitionSession.
	 * @param pTransitionSessionMap
	 *            contenant les transitionSession par zone.
	 * @param pCreateurMessageWarning
	 *            la liste des messages warning.
	 */
	public AbstractDrawingInformationsTreatment ( final ValuesToZoneContainer pValuesToZoneContainer, final G4ShelfLabelState pShelfLabelState,
			final Deque< DisplayZoneDrawingInformations > pDisplayZoneDrawingInformationsStack, final IG4LayoutMgr pLayoutMgr,
			final IG4GlyphMgr pGlyphMgr, final ISesSymbologyMgr pSesSymbologyMgr, final IG4ShelfLabelDefinition pShelfLabelDefinition,
			final TransitionSession pTransitionSession, final Map< String, TransitionSessionResizing > pTransitionSessionMap,
			final List< CreateurMessageWarning > pCreateurMessageWarning ) {
		super( );
		// References are kept, not copied: the stack, session map, warning list and values
		// container are shared with the caller and changed in place.
		valuesToZoneContainer = pValuesToZoneContainer;
		shelfLabelState = pShelfLabelState;
		displayZoneDrawingInformationsStack = pDisplayZoneDrawingInformationsStack;
		g4LayoutMgr = pLayoutMgr;
		g4GlyphMgr = pGlyphMgr;
		sesSymbologyMgr = pSesSymbologyMgr;
		shelfLabelDefinition = pShelfLabelDefinition;
		transitionSession = pTransitionSession;
		transitionSessionResizingMap = pTransitionSessionMap;
		createurMessageWarningList = pCreateurMessageWarning;
	}

	/**
	 * Si la zone donnée en paramètre doit être affichée (d'après le contenu de la TS), ajout d'un élément
	 * <tt>DisplayZoneDrawingInformations</tt> avec les informations nécessaires au dessin de la zone.<br>
	 * Les informations ajoutées sont les suivantes: la taille de la zone, sa position, la définition crayon
	 * associée à la couleur de fond (fond hérité des parents si nécessaire) et la rotation de la zone. <br>
	 * La définition de crayon de fond de la zone devient aussi le crayon courant de la zone, il servira si on
	 * doit ajouter un ordre de effacement.
	 * 
	 * @param pAbstractTemplateDisplayZone
	 *            l'objet de la zone courante (shown ou neShown).
	 * @param pZoneDrawingInformations
	 *            l'objet donnant les informations nécessaires.
	 * @return true si la zone est affichée.
	 * 
	 * @throws G4TemplateScreenVisitorException
	 *             si la définition de crayon de fond est nulle après analyse ou si le référent de la zone
	 *             n'est pas trouvé.
	 */
	public boolean initDisplayZoneDrawingInformationsIfIsShown ( final AbstractTemplateDisplayZone pAbstractTemplateDisplayZone,
			final DisplayZoneDrawingInformations pZoneDrawingInformations ) throws G4TemplateScreenVisitorException {
		// A zone not shown in the current transition gets no pen or orders and is not attached to
		// a parent.
		if ( ! isShown( pAbstractTemplateDisplayZone ) ) {
			return false;
		}

		// recherche de la définition crayon en parcourant la liste des
		// DisplayZoneDrawingInformations
		// dans l'ordre d'empilement inverse
		computeBackgroundPenDefinitionAndAddRotation( pAbstractTemplateDisplayZone, pZoneDrawingInformations );

		// initialise les ordres de tracé concernant le content (image, glyphe, code à barres) et les ajoute.
		initDrawingOrderAndAddItToDrawingOrderList( pAbstractTemplateDisplayZone, pZoneDrawingInformations );

		// ajout les display information aux information de la zone parente.
		addChildDisplayZoneInformationsToParentDisplayZoneInformations( pAbstractTemplateDisplayZone,
				pZoneDrawingInformations );

		return true;
	}

	/**
	 * Calcule le facteur de redimentionnement sur la zone courante et ainsi que les enfants.
	 * 
	 * @param pTemplateDisplayZone
	 *            la zoneDisplayZone courant.
	 * @param pDisplayZoneDrawingInformations
	 *            les informations de la zone courante.
	 * @return Mettra a la zone courante si un rédimenssionnement du dessin est requis.
	 * @throws G4TemplateScreenVisitorException
	 *             si les informations de dessins sont introuvable ou si il n'y en a pas
	 */
	public boolean computeSizeFactorAndShouldIResizeCurrentDrawingOrder (
			final AbstractTemplateDisplayZone pTemplateDisplayZone,
			final DisplayZoneDrawingInformations pDisplayZoneDrawingInformations ) throws G4TemplateScreenVisitorException {

		// Checked before visibility, so missing drawing information is an error even for a zone
		// that is not shown.
		if ( null == pDisplayZoneDrawingInformations ) {
			throw new G4TemplateScreenVisitorException( "no Drawing Informations found at the end of the process for the display zone "
					+ pTemplateDisplayZone.getName( ) );
		}

		// Arret de traitement si elle n'est pas affichée
		if ( ! isShown( pTemplateDisplayZone ) ) {
			return false;
		}

		// The background box goes into this zone's own order list before the resizing checks,
		// using the size and the background set earlier.
		generateDeleteDrawingOrderIfNeeded( pDisplayZoneDrawingInformations );

		// The call below already removes the zone from its parent's child list when needed and
		// always returns false, so this block never runs and the removal is not attempted twice.
		if ( isNotShownZoneOrNeedResizing( pDisplayZoneDrawingInformations, pTemplateDisplayZone ) ) {
			// Enlève les informations du dessin d'ordre liées à cette zone si elles étent existées.
			removeCurrentDrawingInformationsFromItsParentChildList( pDisplayZoneDrawingInformations );
		}

			
		// Resizing applies only to a shown zone using the automatic strategy whose size exceeds
		// the maximum in some dimension.
		if ( isShownZoneAndNeedResizing( pDisplayZoneDrawingInformations, pTemplateDisplayZone ) ) {
			if ( logger.isInfoEnabled( ) ) {
				logger.info( pDisplayZoneDrawingInformations.getName( ) + " need to be resized" + "\ncurrent size : "
						+ pDisplayZoneDrawingInformations.getSize( ) + "\nmax size : "
						+ pDisplayZoneDrawingInformations.getMaxSize( ) );
			}
			// True means a resize was required; the zone's drawing information has already been
			// taken out of its parent's list above.
			updateTransitionSession( pDisplayZoneDrawingInformations );
			return true;
		}

		return false;
	}

	/**
	 * Genère le dess in d 'oder delete si requis.
	 * @param pDisplayZoneDrawingInformations les information de dessins de la zones
	 */
	private void generateDeleteDrawingOrderIfNeeded ( final DisplayZoneDrawingInformations pDisplayZoneDrawingInformations ) {
		// Ajout d'un eleement de dessin pour appliquer le fond sur la zone.
		if ( ! pDisplayZoneDrawingInformations.getSize( ).isEqualsToZeroDimension( )
				&& isBackgroundPenDefinitionDifferentFromParentBackground( pDisplayZoneDrawingInformations
						.getBackgroundPenDefinition( ) ) ) {
			// No box for a zone of zero size, nor when the nearest ancestor with a background
			// already uses the same pen; a zone with no such ancestor always gets one.
			generateDeleteDrawingOrderAndAddIt( pDisplayZoneDrawingInformations );
		}
	}

	/**
	 * Ajout le dessin d'ordre de delete aux le element de dessin de la zone.
	 * @param pDisplayZoneDrawingInformations les information de dessins de la zones
	 */
	private void generateDeleteDrawingOrderAndAddIt ( final DisplayZoneDrawingInformations pDisplayZoneDrawingInformations ) {
		// The box covers the zone's position, size and rotation in its background pen, so whatever
		// lay there is erased.
		G4BoxDrawingOrder deleteDrawingOrder = new G4BoxDrawingOrder(
				pDisplayZoneDrawingInformations.getPosition( ), pDisplayZoneDrawingInformations
						.getSize( ), pDisplayZoneDrawingInformations.getBackgroundPenDefinition( ),
				pDisplayZoneDrawingInformations.getRotation( ) );
		pDisplayZoneDrawingInformations.addToDrawingOrderList( deleteDrawingOrder );
	}

	/**
	 * Mets à jour la transtion sessionDisplayZone courrant.
	 * @param pDisplayZoneDrawingInformations les information de dessins de la zones
	 */
	private void updateTransitionSession ( final DisplayZoneDrawingInformations pDisplayZoneDrawingInformations ) {
		// Cas de dimension trop grande,
		// On diminue le facteur de taille de la zone et de ses enfants
		final TransitionSessionResizing transitionSessionDisplayZone = transitionSessionResizingMap
				.get( pDisplayZoneDrawingInformations.getId( ) );
		// Read before the update so the children can be scaled by the ratio of the new factor to
		// this old one.
		final double oldSizeFactor = transitionSessionDisplayZone.getSizeFactor( );
		transitionSessionDisplayZone.updateTransitionSession( pDisplayZoneDrawingInformations.getSize( ),
				pDisplayZoneDrawingInformations.getMaxSize( ) );
		// Children are rescaled before the not-shown check, so they follow the new factor even
		// when this zone is then hidden.
		reduceSizeFactorOfChildren( pDisplayZoneDrawingInformations, oldSizeFactor );
		
		// Nombre maximun de resizing atteint
		if ( transitionSessionDisplayZone.isNotShownZone( ) ) {
			// Once its session reports the zone as not shown, the zone is hidden and reported with
			// the resizing-limit warning.
			doNotShowZoneAndAddWarning( pDisplayZoneDrawingInformations,
					EnumTypeWarning.NUMBER_OF_RESIZING_IS_EQUALS_THAN_THE_NUMBER_OF_RESIZING_MAXIMUM_AUTHORIZED,
					transitionSessionDisplayZone );
		}
	}

	/**
	 * La zone ne dois plus être affiché sur l'écrant et ajoute un warning.
	 * @param pDisplayZoneDrawingInformations les information de dessins de la zones
	 * @param pEnumTypeWarning
	 *        le warning a ajouté a la fin
	 * @param pTransitionSession
	 *        la transition Session
	 */
	private void doNotShowZoneAndAddWarning ( final DisplayZoneDrawingInformations pDisplayZoneDrawingInformations,
			EnumTypeWarning pEnumTypeWarning, final TransitionSessionResizing pTransitionSession ) {
		this.logger.info( pDisplayZoneDrawingInformations.getName( ) + " will not be shown:\nSize : "
				+ pDisplayZoneDrawingInformations.getSize( ) + "\nMax size : "
				+ pDisplayZoneDrawingInformations.getMaxSize( ) + "\nNumber of iteration of resizing :"
				+ pTransitionSession.getNumberIterationOfResizing( ) );
		pTransitionSession.setShowZone( false );
		// The values of the zone and of every descendant are removed, not only the zone's own.
		removeNotShownZoneFromValuesToZoneContainer( pDisplayZoneDrawingInformations );
		generateMessageWarning( pDisplayZoneDrawingInformations.getId( ), pEnumTypeWarning );
	}

	/**
	 * Enleve la zone donné en parametre ainsi que les enfantes du Valuestozone container.
	 * @param pDisplayZoneDrawingInformations les information de dessins de la zones
	 */
	private void removeNotShownZoneFromValuesToZoneContainer (
			DisplayZoneDrawingInformations pDisplayZoneDrawingInformations ) {
		// Recursive over the drawing-information tree, depth-first from this zone.
		this.valuesToZoneContainer.remove( pDisplayZoneDrawingInformations.getId( ) );
		for ( DisplayZoneDrawingInformations childDisplayZoneDrawingInformations : pDisplayZoneDrawingInformations
				.getChildren( ) ) {
			removeNotShownZoneFromValuesToZoneContainer( childDisplayZoneDrawingInformations );
		}
	}

	/**
	 * Cré un messageWarning et l'ajoute.
	 * @param pDisplayZoneDrawingInformationsId
	 *     L'id de la display zone de dessin
	 * @param pEnumTypeWarning
	 *     le warning a créer.
	 */
	protected void generateMessageWarning ( String pDisplayZoneDrawingInformationsId,
			EnumTypeWarning pEnumTypeWarning ) {
		// The warning only names the zone id; the list is shared with the caller.
		this.createurMessageWarningList.add( new CreateurMessageWarning( pEnumTypeWarning,
				" for the display zone id = " + pDisplayZoneDrawingInformationsId ) );
	}

	/**
	 * Enlève les informations de dessin de la zone de la liste de son parent si la zone n'est plus à
	 * afficher ou a besoin d'un redimensionnement.
	 * 
	 * @param pDisplayZoneDrawingInformations
	 *        classe donnant les information de dessin complette
	 * @param pTemplateDisplayZone
	 *        la zone courant Display zone
	 * @return toujours false, la suppression étant déjà faite ici.
	 * @throws G4TemplateScreenVisitorException
	 *         si les informations de dessin ne peuvent pas être enlevées de la liste du parent.
	 */
	private boolean isNotShownZoneOrNeedResizing ( final DisplayZoneDrawingInformations pDisplayZoneDrawingInformations,
			final AbstractTemplateDisplayZone pTemplateDisplayZone ) throws G4TemplateScreenVisitorException {
		// Récuperation de la transition session si elle existe
		// Enleve l'element qui est rentré dans le cas ou le maximum de espetition de Ressizing est atteint
		TransitionSessionResizing aTransitionSession = gimeTransitionSessionInMap( pTemplateDisplayZone );

		// && binds tighter than ||, so the drawing information leaves its parent when the session
		// marks the zone not shown, or when the zone uses the automatic strategy and overflows its
		// maximum size; an overflowing zone with another strategy stays attached.
		if ( aTransitionSession.isNotShownZone( )
				|| aTransitionSession.isAutoResizingStrategy( )
				&& isNeedResizing( pDisplayZoneDrawingInformations ) ) {
			// Enlève les informations du dessin d'ordre liées à cette zone si elles étent existées.
			removeCurrentDrawingInformationsFromItsParentChildList( pDisplayZoneDrawingInformations );
		}

		return false;
	}

	/**
	 * @param pTemplateDisplayZone
	 *            la donne du display zone qui a besoin a. d'un transiition sessionDsipllayZone
	 * @return Retourne l'objet TransitionSessionResizing associé à la zone donnée, créé et ajouté à la map
	 *         s'il n'existe pas encore.
	 */
	protected TransitionSessionResizing gimeTransitionSessionInMap (
			final AbstractTemplateDisplayZone pTemplateDisplayZone ) {
		// One resizing session per zone id, created on first use and then reused, so its state
		// carries over between calls for the same zone.
		TransitionSessionResizing aTransitionSession = transitionSessionResizingMap.get( pTemplateDisplayZone.getId( ) );

		if ( null == aTransitionSession ) {

			AbstractG4ResizingStrategy resizingStrategy = null;
			AbstractG4ResizingStrategy resizingStrategyToClone = pTemplateDisplayZone.getResizingStrategy( );

			// Clône la stratégie sauf si l'instance n'autorise pas le clônage.
			try {
				// Each new session gets its own copy of the zone's strategy instead of the
				// template's instance.
				resizingStrategy = (AbstractG4ResizingStrategy) resizingStrategyToClone.clone( );
			} catch ( CloneNotSupportedException e ) {
				// Without clone support the session shares the template's strategy instance.
				resizingStrategy = resizingStrategyToClone;
			}

			aTransitionSession = new TransitionSessionResizing( resizingStrategy );
			transitionSessionResizingMap.put( pTemplateDisplayZone.getId( ), aTransitionSession );

		}
		return aTransitionSession;
	}

	/**
	 * Retourne vrai si la dimension maximale est plus petite que la dimension courante.
	 * 
	 * @param pDisplayZoneDrawingInformations
	 *            la classe de la display Zone courante donnant les informations
	 * @return vrai si la dimension maximale est plus petite que la dimension courante(la zone a besoin d'être
	 *         dessinée avec un certain facteur).
	 */
	private boolean isNeedResizing ( final DisplayZoneDrawingInformations pDisplayZoneDrawingInformations ) {
		// True if the maximum is smaller in at least one dimension. Example: size 120x40 with
		// maximum 100x50 needs resizing because 100 < 120.
		return pDisplayZoneDrawingInformations.getMaxSize( ).hasAtLeastOneDimensionSmaller(
				pDisplayZoneDrawingInformations.getSize( ) );
	}

	/**
	 * Enleve les informations du dessins pour cette zone courrante.
	 * @param pDisplayZoneDrawingInformations
	 *        la classe de la display Zone courante donnant les informations
	 * @throws G4TemplateScreenVisitorException
	 *         si le display dric des childe n'ont pas les zones correspondantes.
	 */
	private void removeCurrentDrawingInformationsFromItsParentChildList (
			final DisplayZoneDrawingInformations pDisplayZoneDrawingInformations ) throws G4TemplateScreenVisitorException {
		// The head of the stack is the current zone, so its parent is the second element.
		final DisplayZoneDrawingInformations parentDisplayZoneDrawingInformations = gimeSecondElementFromStack( );

		// Not finding the child by id is an error: the drawing information must have been attached
		// to this parent earlier.
		if ( ! parentDisplayZoneDrawingInformations.removeChildIfIdAlreadyExist( pDisplayZoneDrawingInformations
				.getId( ) ) ) {
			throw new G4TemplateScreenVisitorException(
					"can't remove existing drawing order information from its parent list for processed Display Zone: "
							+ pDisplayZoneDrawingInformations.getName( ) );
		}
	}

	/**
	 * @return The second element of the stack. It is the parent one
	 */
	protected DisplayZoneDrawingInformations gimeSecondElementFromStack ( ) {
		// Deque iteration starts at the head, the most recently pushed zone; the stack must hold
		// at least the current zone.
		final Iterator< DisplayZoneDrawingInformations > iterator = displayZoneDrawingInformationsStack
				.iterator( );

		// passe le premier et prend le seconde
		iterator.next( );

		// Null when the current zone is the only element, i.e. the outermost zone.
		return iterator.hasNext( ) ? iterator.next( ) : null;
	}

	/**
	 * Compare la definetion de crayer du display zone elément donne en parametre est differente à celle de la
	 * parents.
	 * 
	 * @param pPenDefinition
	 *            le pen Deinition du display zone a comparer.
	 * @return true true si le pen definietion est différente à celle de ses parents.
	 */
	private boolean isBackgroundPenDefinitionDifferentFromParentBackground (
			final G4SubpixelCombination pPenDefinition ) {
		// Skips the current zone and walks toward the root; the nearest ancestor that has a
		// background decides.
		final Iterator< DisplayZoneDrawingInformations > displayZoneInformationsIterator = gimeIteratorBeginningOnTheParent( );
		// retrouve la pen definition en utilisant la stack des zones parents
		while ( displayZoneInformationsIterator.hasNext( ) ) {
			final DisplayZoneDrawingInformations displayZoneParent = displayZoneInformationsIterator
					.next( );
			// Ancestors without a background are skipped; only the first one that has one is
			// compared.
			if ( null != displayZoneParent.getBackgroundPenDefinition( ) ) {
				return ! pPenDefinition.equals( displayZoneParent.getBackgroundPenDefinition( ) );
			}
		}
		// Première zone contenue dans l'écrant
		return true;
	}

	/**
	 * @return une nouveau iteratpr comencant par le parent
	 */
	private Iterator< DisplayZoneDrawingInformations > gimeIteratorBeginningOnTheParent ( ) {
		// Skips the head entry when there is one; on an empty stack the iterator is returned
		// unchanged.
		final Iterator< DisplayZoneDrawingInformations > displayZoneInformationsIterator = displayZoneDrawingInformationsStack
				.iterator( );
		if ( displayZoneInformationsIterator.hasNext( ) ) {
			displayZoneInformationsIterator.next( );
		}
		return displayZoneInformationsIterator;
	}

	/**
	 * Retourne vrai si il y un rédimenssionee sur une zone et doit être observé
	 * 
	 * @param pDisplayZoneDrawingInformations
	 *            la classe de la display Zone courante donnant les informations
	 * @param pTemplateDisplayZone
	 *            la zone courant Display zone
	 * @return boolean.
	 */
	private boolean isShownZoneAndNeedResizing ( final DisplayZoneDrawingInformations	pDisplayZoneDrawingInformations,
												 AbstractTemplateDisplayZone			pTemplateDisplayZone ) {

		TransitionSessionResizing aTransitionSession = gimeTransitionSessionInMap( pTemplateDisplayZone );
		// All three conditions are required; a zone with a non-automatic strategy is never
		// resized, however large it is.
		return aTransitionSession.isShownZone( ) && aTransitionSession.isAutoResizingStrategy( ) && isNeedResizing( pDisplayZoneDrawingInformations );
		
		
	}

	/**
	 * Réduit le transition session enfants si le transition session papa facteur de coef à reduit.
	 * @param pDisplayZoneDrawingInformations
	 *        la classe de la display Zone courante donnant les informations
	 * @param oldSizeFactor
	 *        le sizefacteur de la transtion session avant uapdate
	 */
	private void reduceSizeFactorOfChildren ( final DisplayZoneDrawingInformations pDisplayZoneDrawingInformations,
			final double oldSizeFactor ) {
		final TransitionSessionResizing transitionSessionContainerZone = transitionSessionResizingMap
				.get( pDisplayZoneDrawingInformations.getId( ) );
		double relationshipBetweenRecentAndOldSizeFactor;
		// A previous factor of zero gives a ratio of zero instead of a division by zero; automatic
		// children then end at factor zero, which multiplyByTransitionSessionSizeFactorMinOne
		// turns into sizes of one.
		if ( 0 == oldSizeFactor ) {
			relationshipBetweenRecentAndOldSizeFactor = 0;
		} else {
			// Children are scaled by the change in the parent's factor, not by its absolute value.
			// Example: the parent goes from 1.0 to 0.8, the ratio is 0.8, and a child at 0.5
			// becomes 0.4.
			relationshipBetweenRecentAndOldSizeFactor = transitionSessionContainerZone.getSizeFactor( )
					/ oldSizeFactor;
		}
		if ( logger.isInfoEnabled( ) ) {
			logger.info( "Children of" + pDisplayZoneDrawingInformations.getName( )
					+ " will be resized by a size factor : " + relationshipBetweenRecentAndOldSizeFactor );
		}

		// Only direct children are rescaled here, and each child must already have an entry in the
		// map under its id. Children with a non-automatic strategy keep their factor.
		for ( DisplayZoneDrawingInformations childDisplayZoneDrawingInformations : pDisplayZoneDrawingInformations
				.getChildren( ) ) {
			final TransitionSessionResizing transitionSessionChildZone = transitionSessionResizingMap
					.get( childDisplayZoneDrawingInformations.getId( ) );
			if ( transitionSessionChildZone.isAutoResizingStrategy( ) ) {
				transitionSessionChildZone.setSizeFactor( transitionSessionChildZone.getSizeFactor( )
						* relationshipBetweenRecentAndOldSizeFactor );
			}
		}
	}

	/**
	 * tente de Recupèrer le pen Definition de la zone ou de son parents .
	 * Injecte le candidat si il et valide, sinon lève une exception.
	 * Affecte aussi la rotation de la zone.
	 * @param displayZone
	 *     le zones display zone.
	 * @param displayZoneDrawingInformations
	 *     les information de dessins.
	 * @throws G4TemplateScreenVisitorException
	 *     si le penDefinitione est non trouve.
	 */
	private void computeBackgroundPenDefinitionAndAddRotation ( AbstractTemplateDisplayZone displayZone,
			DisplayZoneDrawingInformations displayZoneDrawingInformations )
			throws G4TemplateScreenVisitorException {
		// Récuperation du penDefinition
		G4SubpixelCombination penDefinition = displayZone.getBackgroundPenDefinition( );
		// The zone's own background takes precedence; a background is inherited only when it has
		// none.
		if ( null == penDefinition ) {
			// A partir de stack parents, trouve le pen definition d'un eventuel parent
			final Iterator< DisplayZoneDrawingInformations > iterator = displayZoneDrawingInformationsStack.iterator( );
			// The walk starts at the head of the stack and stops at the first non-null background,
			// which is the nearest one.
			while ( iterator.hasNext( ) && null == penDefinition ) {
				final DisplayZoneDrawingInformations displayZoneParent = iterator
						.next( );
				if ( null != displayZoneParent.getBackgroundPenDefinition( ) ) {
					penDefinition = displayZoneParent.getBackgroundPenDefinition( );
				}
			}
			// No background anywhere up to the root is an error, not a default.
			if ( null == penDefinition ) {
				throw new G4TemplateScreenVisitorException(
						"cannot find a pen definition for Display Zone : has no parent Display zone" );
			}
		}
		// Stored even when inherited, so later comparisons with ancestors and the background box
		// use it directly.
		displayZoneDrawingInformations.setBackgroundPenDefinition( penDefinition );
		displayZoneDrawingInformations.setRotation( displayZone.getRotation( ) );
	}

	/**
	 * @param template
	 *            la zone display a vérifier
	 * @return true si la zone est affichée pour l'écran de la transition courante.
	 */
	private boolean isShown ( final AbstractTemplateDisplayZone template ) {
		// Visibility depends on the screen of the current transition, so the same zone can be
		// shown in one transition and hidden in another.
		final ScreenMemoryIdentifier screenIdForTransition = transitionSession.gimeScreenIdForTransition( );
		return valuesToZoneContainer.isShown( screenIdForTransition, template );
	}

	/**
	 * Add display zone information if the template container is a screen.
	 * 
	 * @param pTemplateContainerZone
	 *            the template container.
	 * @param pDisplayZoneDrawingInformations
	 *            the drawing informations associated to this container.
	 * @return true if the container was a screen, else false.
	 */
	protected boolean addDrawingInformationsToScreenDrawingInformationsIfContainerIsMainDisplayZone (
			TemplateContainerZone pTemplateContainerZone,
			DisplayZoneDrawingInformations pDisplayZoneDrawingInformations ) {
		// Only the main container is attached to a template screen
		if ( null == pTemplateContainerZone.getTemplateScreen( ) ) {
			// A container without a template screen is not the main container and is not
			// registered.
			return false;
		}

		// The main container always covers the whole screen from the origin, unrotated, whatever
		// the template zone says.
		pDisplayZoneDrawingInformations.setPosition( new Position2D( 0, 0 ) );
		pDisplayZoneDrawingInformations.setRotation( 0.0F );
		pDisplayZoneDrawingInformations.setSize( pTemplateContainerZone.getTemplateScreen( ).getSize( ) );

		// Registers this drawing information as the root of the screen's drawing.
		this.transitionSession
				.getScreenDrawingInformations( )
				.setMainDisplayZoneDrawingInformations(
						pDisplayZoneDrawingInformations );

		return true;
	}

	/**
	 * multiple les dimension du dimension fournit en parametre par le transitionSessionSizeFacteur avec une
	 * limite de taille min a un point.
	 * 
	 * @param pDimension
	 *        la dimension a modifer.
	 * @param pTransitionSession
	 *        donnant le transition session Size factor
	 * @return le dimmension
	 */
	protected Dimension2D computeSizeZone ( Dimension2D pDimension,
			final TransitionSessionResizing pTransitionSession ) {
		// Width and height are scaled separately by the same factor, each with a floor of one.
		int width = multiplyByTransitionSessionSizeFactorMinOne( pDimension.width, pTransitionSession );
		int height = multiplyByTransitionSessionSizeFactorMinOne( pDimension.height, pTransitionSession );
		return new Dimension2D( width, height );
	}

	/**
	 * multiple la value intValue par le transitionSessionSizeFacteur avec une limite min a un point.
	 * @param intValue
	 *        entier
	 * @param pTransitionSession
	 *        donnant le transition session Size factor
	 * @return le entier multipilee par le sizeFactor avec une limite min
	 */
	protected int multiplyByTransitionSessionSizeFactorMinOne ( int intValue,
			final TransitionSessionResizing pTransitionSession ) {
		// Rounded down. Example: 10 x 0.75 = 7.5 gives 7, and 3 x 0.3 = 0.9 gives 0, which is
		// raised to 1 so a dimension never collapses to zero.
		int value = (int) Math.floor( intValue * pTransitionSession.getSizeFactor( ) );
		return value == 0 ? 1 : value;
	}

	/**
	 * Initialise une liste d'ordres de dessin suivant le type de content si besoin.
	 * 
	 * @param pAbstractTemplateDisplayZone
	 *            la zone courrante pouvant etre un container ou non
	 * @param pZoneDrawingInformations
	 *            l'objet donnant les informations nécessaires.
	 * @throws G4TemplateScreenVisitorException
	 *             si el draw order est vide
	 */
	protected abstract void initDrawingOrderAndAddItToDrawingOrderList (
			final AbstractTemplateDisplayZone pAbstractTemplateDisplayZone,
			final DisplayZoneDrawingInformations pZoneDrawingInformations ) throws G4TemplateScreenVisitorException;

	/**
	 * Ajout display zone information à son parents dans sa liste des enfants.
	 * 
	 * @param pAbstractTemplateDisplayZone
	 *            the template zone for creating it display information element.
	 * @param pChildDisplayZoneDrawingInformations
	 *            drawing informations to display the zone on the future image.
	 * @throws G4TemplateScreenVisitorException
	 *             Si on ne trouve pas les info de layout enfant, on génére une exception
	 */
	protected abstract void addChildDisplayZoneInformationsToParentDisplayZoneInformations (
			AbstractTemplateDisplayZone pAbstractTemplateDisplayZone,
			DisplayZoneDrawingInformations pChildDisplayZoneDrawingInformations )
			throws G4TemplateScreenVisitorException;
}
