/*
 * XStream converter for TemplateLabel objects. It writes them with the standard reflection-based
 * field mapping and reads them the same way, then sets a LEFT alignment when the XML gave none.
 * Once registered on an XStream instance it is used for TemplateLabel in place of the default
 * reflection converter, so XML without an alignment still yields a usable value.
 */
package com.daldetro.commun.mixte.assistant;

import com.daldetro.commun.mixte.transfertobject.impression.TemplateLabel;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumAlignment;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class TemplateLabelConverter extends ReflectionConverter
{
    public TemplateLabelConverter( Mapper mapper, ReflectionProvider reflectionProvider )
    {
        super(mapper, reflectionProvider);
    }
    /**
     * Reuses the mapper and reflection provider of the given XStream, so field names and aliases
     * match that instance.
     */
    public TemplateLabelConverter( XStream xstream )
    {
        this(xstream.getMapper(), xstream.getReflectionProvider());
    }

    @Override
    public void marshal( Object obj, HierarchicalStreamWriter writer, MarshallingContext context )
    {
        super.marshal(obj, writer, context);
    }

    @Override
    public Object unmarshal( HierarchicalStreamReader reader, UnmarshallingContext context )
    {
        TemplateLabel templateLabel = (TemplateLabel) super.unmarshal(reader, context);

        //Alignement gauche par défaut si absent
        if (null == templateLabel.getAlignment())
        {
            templateLabel.setAlignment(EnumAlignment.LEFT);
        }

        return(templateLabel);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public boolean canConvert( Class type )
    {
        // Exact class match, so subclasses of TemplateLabel are not handled here.
        return(TemplateLabel.class == type);
    }
}
