package com.daldetro.commun.mixte.assistant;

import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

/**
 * Convertit le champ extendedPattern. Il s'ecrit par reflexion (pattern, negativeMatch) ; un element
 * sans enfant, ou le champ n'etait qu'une expression en texte, se relit comme une expression non
 * inversee.
 */
public class ExtendedPatternConverter extends ReflectionConverter
{
    public ExtendedPatternConverter( XStream xstream )
    {
        super(xstream.getMapper(), xstream.getReflectionProvider());
    }

    @Override
    public Object unmarshal( HierarchicalStreamReader reader, UnmarshallingContext context )
    {
        if (!reader.hasMoreChildren())
        {
            return(new ExtendedPattern(reader.getValue()));
        }
        return(super.unmarshal(reader, context));
    }

    @Override
    @SuppressWarnings("rawtypes")
    public boolean canConvert( Class type )
    {
        return(ExtendedPattern.class == type);
    }
}
