package com.daldetro.template_screen_model.entity.zone;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.template_screen_model.entity.layout.AbstractG4Layout;
import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.AbstractG4LayoutConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.resizingstrategies.AbstractG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.resizingstrategies.NoneG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateTechnicalContainer;

import java.io.Serializable;

/**
 * This class represent a DisplayZone in the Template Screen {@link AbstractTemplateComponent} branch
 *
 *
 */
public abstract class AbstractTemplateDisplayZone extends AbstractTemplateComponent<AbstractTemplateDisplayZone>
        implements Serializable, IVisitable
{

    /**
     * Changing this value stops previously serialized zones from being read back.
     */
    private static final long serialVersionUID = -2219918597939043192L;
    /**
     * the Zone type define by {@link EnumG4DisplayZoneType}
     */
    private EnumG4DisplayZoneType zoneType;

    /**
     * the Layout Content for this display zone
     */
    private AbstractG4Layout layout = new G4FreePositionLayout();

    /**
     * The rotation
     */
    private float rotation = 0;

    /**
     * The current background Pen definition
     */
    private G4SubpixelCombination backgroundPenDefinition;

    /**
     * Foreground Pen to use for this display zone
     */
    private G4SubpixelCombination foregroundPenDefinition;

    /**
     * The default font description of this display zone
     */
    private SesFontDescription defaultFont;

    /**
     * Define the inversion mode of this display zone
     */
    private boolean reverseVideo;

    /**
     * Define the maximum possible size for this display zone
     */
    private Dimension2D maxSize = new Dimension2D(100, 100);

    /**
     * Define the minimum possible size for this display zone
     */
    private Dimension2D minSize = new Dimension2D(0, 0);

    /**
     * The template Screen which contains this displayZone
     */
    private TemplateScreen templateScreen;

    /**
     * The resizing Strategies used for this zone
     */
    private AbstractG4ResizingStrategy resizingStrategy = new NoneG4ResizingStrategy();

    /**
     * AbstractG4DisplayZone constructor
     *
     * @param displayZoneType
     *            the {@link EnumG4DisplayZoneType}
     */
    public AbstractTemplateDisplayZone(EnumG4DisplayZoneType displayZoneType)
    {
        // Field initializers run before this body, so the default G4FreePositionLayout already
        // exists when its back link is set.
        super();
        zoneType = displayZoneType;
        layout.setTemplateDisplayZone(this);
    }

    /**
     * AbstractG4DisplayZone constructor
     *
     * @param displayZoneType
     *            the {@link EnumG4DisplayZoneType}
     * @param ident
     *            the id of the template displayZone
     * @param name
     *            the name of the template displayZone
     * @param maxSize
     *            the max size of the AbstractTemplateDisplayZone
     */
    public AbstractTemplateDisplayZone(EnumG4DisplayZoneType displayZoneType, String ident, String name,
            Dimension2D maxSize)
    {
        this(displayZoneType);
        setId(ident);
        setName(name);
        // Replaces the default 100 x 100 maximum size. A null argument is stored as is.
        this.maxSize = maxSize;
    }

    /**
     * AbstractG4DisplayZone constructor
     *
     * @param displayZoneType
     *            the {@link EnumG4DisplayZoneType}
     * @param ident
     *            the id of the template displayZone
     * @param name
     *            the name of the template displayZone
     * @param foregroundPenDefinition
     *            the foreground pen definition to use with this displayZone
     * @param maxSize
     *            the max size of the AbstractTemplateDisplayZone
     */
    public AbstractTemplateDisplayZone(EnumG4DisplayZoneType displayZoneType, String ident, String name,
            G4SubpixelCombination foregroundPenDefinition, Dimension2D maxSize)
    {
        this(displayZoneType, ident, name, maxSize);
        this.foregroundPenDefinition = foregroundPenDefinition;
    }

    /**
     * AbstractG4DisplayZone constructor
     *
     * @param displayZoneType
     *            the {@link EnumG4DisplayZoneType}
     * @param ident
     *            the id of the template displayZone
     * @param name
     *            the name of the template displayZone
     * @param minSize
     *            the min size
     * @param maxSize
     *            the max size
     */
    public AbstractTemplateDisplayZone(EnumG4DisplayZoneType displayZoneType, String ident, String name,
            Dimension2D minSize, Dimension2D maxSize)
    {
        this(displayZoneType, ident, name, maxSize);
        // Replaces the default 0 x 0 minimum size, after the other constructor has set the
        // maximum.
        this.minSize = minSize;
    }

    /**
     * AbstractG4DisplayZone constructor
     *
     * @param displayZoneType
     *            the {@link EnumG4DisplayZoneType}
     * @param ident
     *            the id of the template displayZone
     * @param name
     *            the name of the template displayZone
     * @param layout
     *            the layout parameter
     */
    public AbstractTemplateDisplayZone(EnumG4DisplayZoneType displayZoneType, String ident, String name,
            G4FreePositionLayout layout)
    {
        this(displayZoneType);
        setId(ident);
        setName(name);
        this.layout = layout;
        this.layout.setTemplateDisplayZone(this);
    }

    /**
     * Add a child component to this AbstractTemplateDisplayZone and use the specified layout Constraints with it
     *
     * @param component
     *            the child component to add
     * @param constraints
     *            the layout constraints parameter
     */
    public void add(AbstractTemplateDisplayZone component, AbstractG4LayoutConstraints constraints)
    {
        if (logger.isInfoEnabled())
        {
            // Both component and constraints are dereferenced here only when info logging is on.
            logger.info("add a child component[" + component.getId() + "] to the layout [" + layout.toString()
                    + "] with constraints parameter" + constraints.toString());
        }
        // Calls the inherited add directly, so the throwing override below is bypassed. If that
        // call rejects the component, the layout is not touched.
        super.add(component);
        layout.addLayoutChildComponent(component, constraints);
    }

    /**
     * you must use {@link #add(AbstractTemplateDisplayZone, AbstractG4LayoutConstraints)} in order to add child in this composite
     */
    @Override
    public void add(AbstractTemplateDisplayZone component)
    {
        // Stops a child from entering through the single-argument add without a layout entry.
        throw new UnsupportedOperationException("You must use add with a AbstractG4LayoutConstraints");
    }

    @Override
    public void remove(AbstractTemplateDisplayZone component)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("remove a child component[" + component.getId() + "] and it's layout child component");
        }
        // The order matches add: first the children map, the parent link and the z-order entry,
        // then the layout entry.
        super.remove(component);
        layout.removeLayoutChildComponent(component);
    }

    @Override
    public void removeAll()
    {
        // gimeChildren builds a new list, so removing inside the loop is allowed. Children go in
        // z-order, and each one also leaves the layout through the override above.
        for (AbstractTemplateDisplayZone childComponent : gimeChildren())
        {
            remove(childComponent);
        }
    }

    @Override
    public void accept(IVisitor visitor) throws VisitorException
    {
        // The do-while runs startVisit at least once and repeats the whole visit as long as
        // endVisit returns true. A visitor that never returns false loops forever.
        boolean visitChildrenDisplayZone;
        do
        {
            // the current TemplateDisplayZone is visited again as long as endVisit returns true
            // children are only visited for container zones
            visitChildrenDisplayZone = visitor.startVisit(this);
            // Uses exact class comparison, so subclasses of these three container classes never
            // get their children visited.
            if (visitChildrenDisplayZone
                    && (getClass() == TemplateContainerZone.class || getClass() == TemplateTechnicalContainer.class || getClass() == TemplatePriceContainerZone.class))
            {
                // Visit children
                for (AbstractTemplateDisplayZone templateComponent : gimeChildren())
                {
                    templateComponent.accept(visitor);
                }
            }
        }
        while (visitor.endVisit(this));
    }

    /**
     * Change Layout :
     * <ul>
     * <li>set the layout</li>
     * <li>set the template displayZone for the layout</li>
     * </ul>
     *
     * @param pLayout
     */
    public void changeLayout(AbstractG4Layout pLayout)
    {
        // setLayout only stores the field. The back link from the new layout is set here, and the
        // previous layout keeps its link to this zone.
        setLayout(pLayout);
        pLayout.setTemplateDisplayZone(this);
    }

    /**
     * @return the zoneType
     */
    public EnumG4DisplayZoneType getZoneType()
    {
        return zoneType;
    }

    /**
     * @return the layout content of the {@link AbstractTemplateDisplayZone}
     */
    public AbstractG4Layout getLayout()
    {
        return layout;
    }

    /**
     * @return the rotation
     */
    public float getRotation()
    {
        return rotation;
    }

    /**
     * @return the backgroundPenDefinition
     */
    public G4SubpixelCombination getBackgroundPenDefinition()
    {
        return backgroundPenDefinition;
    }

    /**
     * @return the foregroundPenDefinition
     */
    public G4SubpixelCombination getForegroundPenDefinition()
    {
        return foregroundPenDefinition;
    }

    /**
     * @return the defaultFont
     */
    public SesFontDescription getDefaultFont()
    {
        return defaultFont;
    }

    /**
     * @return the reverseVideo
     */
    public boolean isReverseVideo()
    {
        return reverseVideo;
    }

    /**
     * @return the maxSize
     */
    public Dimension2D getMaxSize()
    {
        return maxSize;
    }

    /**
     * 
     * @return minSize
     */
    public Dimension2D getMinSize()
    {
        return minSize;
    }

    /**
     * @return the templateScreen
     */
    public TemplateScreen getTemplateScreen()
    {
        return templateScreen;
    }

    /**
     * @return the resizingStrategy
     */
    public AbstractG4ResizingStrategy getResizingStrategy()
    {
        return resizingStrategy;
    }

    /**
     * @param zoneType
     *            the zoneType to set
     */
    public void setZoneType(EnumG4DisplayZoneType zoneType)
    {
        this.zoneType = zoneType;
    }

    /**
     * @param layout
     *            the layout to set
     */
    public void setLayout(AbstractG4Layout layout)
    {
        // Does not set the layout's back link, see changeLayout.
        this.layout = layout;
    }

    /**
     * @param rotation
     *            the rotation to set
     */
    public void setRotation(float rotation)
    {
        this.rotation = rotation;
    }

    /**
     * @param backgroundPenDefinition
     *            the backgroundPenDefinition to set
     */
    public void setBackgroundPenDefinition(G4SubpixelCombination backgroundPenDefinition)
    {
        this.backgroundPenDefinition = backgroundPenDefinition;
    }

    /**
     * @param foregroundPenDefinition
     *            the foregroundPenDefinition to set
     */
    public void setForegroundPenDefinition(G4SubpixelCombination foregroundPenDefinition)
    {
        this.foregroundPenDefinition = foregroundPenDefinition;
    }

    /**
     * @param defaultFont
     *            the defaultFont to set
     */
    public void setDefaultFont(SesFontDescription defaultFont)
    {
        this.defaultFont = defaultFont;
    }

    /**
     * @param reverseVideo
     *            the reverseVideo to set
     */
    public void setReverseVideo(boolean reverseVideo)
    {
        this.reverseVideo = reverseVideo;
    }

    /**
     * @param maxSize
     *            the maxSize to set
     */
    public void setMaxSize(Dimension2D maxSize)
    {
        this.maxSize = maxSize;
    }

    /**
     * @param minSize
     *            the minSize to set
     */
    public void setMinSize(Dimension2D minSize)
    {
        this.minSize = minSize;
    }

    /**
     * @param templateScreen
     *            the templateScreen to set
     */
    public void setTemplateScreen(TemplateScreen templateScreen)
    {
        this.templateScreen = templateScreen;
    }

    /**
     * @param resizingStrategy
     *            the resizingStrategy to set
     */
    public void setResizingStrategy(AbstractG4ResizingStrategy resizingStrategy)
    {
        this.resizingStrategy = resizingStrategy;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        // super.hashCode already covers id, name, children and z-order. templateScreen takes no
        // part in hashCode or equals.
        int result = super.hashCode();
        result = prime * result + ((backgroundPenDefinition == null) ? 0 : backgroundPenDefinition.hashCode());
        result = prime * result + ((defaultFont == null) ? 0 : defaultFont.hashCode());
        result = prime * result + ((foregroundPenDefinition == null) ? 0 : foregroundPenDefinition.hashCode());
        result = prime * result + ((layout == null) ? 0 : layout.hashCode());
        result = prime * result + ((maxSize == null) ? 0 : maxSize.hashCode());
        result = prime * result + ((minSize == null) ? 0 : minSize.hashCode());
        // 1231 and 1237 are the same constants Boolean.hashCode uses.
        result = prime * result + (reverseVideo ? 1231 : 1237);
        // This matches the equals check. Two NaN rotations count as equal, while 0.0f and -0.0f
        // differ.
        result = prime * result + Float.floatToIntBits(rotation);
        result = prime * result + ((zoneType == null) ? 0 : zoneType.hashCode());
        result = prime * result + ((resizingStrategy == null) ? 0 : resizingStrategy.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // super.equals has already rejected null and other classes, so obj.getClass() below cannot
        // throw.
        if (!super.equals(obj))
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        AbstractTemplateDisplayZone other = (AbstractTemplateDisplayZone) obj;
        if (backgroundPenDefinition == null)
        {
            if (other.backgroundPenDefinition != null)
            {
                return false;
            }
        }
        else if (!backgroundPenDefinition.equals(other.backgroundPenDefinition))
        {
            return false;
        }
        if (defaultFont == null)
        {
            if (other.defaultFont != null)
            {
                return false;
            }
        }
        else if (!defaultFont.equals(other.defaultFont))
        {
            return false;
        }
        if (foregroundPenDefinition == null)
        {
            if (other.foregroundPenDefinition != null)
            {
                return false;
            }
        }
        else if (!foregroundPenDefinition.equals(other.foregroundPenDefinition))
        {
            return false;
        }
        if (layout == null)
        {
            if (other.layout != null)
            {
                return false;
            }
        }
        else if (!layout.equals(other.layout))
        {
            return false;
        }
        if (maxSize == null)
        {
            if (other.maxSize != null)
            {
                return false;
            }
        }
        else if (!maxSize.equals(other.maxSize))
        {
            return false;
        }
        if (minSize == null)
        {
            if (other.minSize != null)
            {
                return false;
            }
        }
        else if (!minSize.equals(other.minSize))
        {
            return false;
        }
        if (reverseVideo != other.reverseVideo)
        {
            return false;
        }
        if (Float.floatToIntBits(rotation) != Float.floatToIntBits(other.rotation))
        {
            return false;
        }
        if (resizingStrategy == null)
        {
            if (other.resizingStrategy != null)
            {
                return false;
            }
        }
        else if (!resizingStrategy.equals(other.resizingStrategy))
        {
            return false;
        }
        if (zoneType == null)
        {
            if (other.zoneType != null)
            {
                return false;
            }
        }
        else if (!zoneType.equals(other.zoneType))
        {
            return false;
        }
        return true;
    }

}
