/*
 * Writes an object list to XML and reads it back with XStream. The writer keeps the helper's
 * default setup. The reader adds rules so older exports still load: three EtiquetteConfigurationTO
 * fields no longer used are skipped, older class names are mapped to the current classes,
 * EtiquetteInitialisationConfigurationTO is rebuilt by hand from its child elements, and
 * TemplateLCD alternances are read as a list. Runtime failures in both directions are wrapped in
 * DataAccessException.
 */
package com.daldetro.serveur.service.customization.dataaccess.impl;

import com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteInitialisationConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.core.entite.template.TemplateAlternance;
import com.daldetro.core.entite.template.TemplateLCD;
import com.daldetro.serveur.assistant.XStreamServeurHelper;
import com.daldetro.serveur.service.customization.dataaccess.DataAccessException;
import com.daldetro.serveur.service.customization.dataaccess.IListDataMgr;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implementation XStream.
 * 
 * 
 */
public class ListDataAcessImpl implements IListDataMgr {

	/**
	 * Kept apart from the reader so its reading-only aliases, omissions and converters never
	 * affect exported XML.
	 */
	private final transient XStream xstreamWriter;
	private final transient XStream xstreamReader = XStreamServeurHelper.buildXStream();

	public ListDataAcessImpl() {
		xstreamWriter = XStreamServeurHelper.buildXStream();
		
		// These elements are skipped when found in input, so files still holding them load.
		xstreamReader.omitField(EtiquetteConfigurationTO.class, "dureeCadenceAffichageClignotement");
		xstreamReader.omitField(EtiquetteConfigurationTO.class, "dureeCadenceAffichageScrolling");
		xstreamReader.omitField(EtiquetteConfigurationTO.class, "dureeCadenceAffichageTemporisationPictogrammeInformationRecente");
		
		// Old V2 and V4 class names resolve to the current single classes.
		xstreamReader.alias("com.daldetro.commun.mixte.transfertobject.configuration.etiquette.v4.EtiquetteConfigurationV4TO", EtiquetteConfigurationTO.class);
		xstreamReader.alias("com.daldetro.commun.mixte.transfertobject.configuration.etiquette.v2.EtiquetteConfigurationV2TO", EtiquetteConfigurationTO.class);
		xstreamReader.alias("com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteV2InitialisationConfigurationTO", EtiquetteInitialisationConfigurationTO.class);
		xstreamReader.alias("com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteV4InitialisationConfigurationTO", EtiquetteInitialisationConfigurationTO.class);
		
		// Used only for reading: export goes through xstreamWriter, so marshal is left empty.
		xstreamReader.registerConverter(new Converter() {
			@Override
			public void marshal(final Object value, final HierarchicalStreamWriter writer, final MarshallingContext context) {
			}

			@Override
			public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
				// Defaults used when the XML lacks the matching element: no shop address, flag
				// '0', unknown version.
				String adresseMagasin = null;
				char flagGeneraux = '0';
				EnumTypeVersion versionEtiquette = EnumTypeVersion.TypeUnknown;
				// The class attribute sets an initial version, V4 giving TypeX4 and V2 giving
				// TypeX3. A versionEtiquette child read later overrides it, for example a V2 class
				// holding TypeX3X4 ends as TypeX3X4.
				if ("com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteV4InitialisationConfigurationTO".equals(reader.getAttribute("class"))) {
					versionEtiquette = EnumTypeVersion.TypeX4;
					flagGeneraux = '0';
				}
				if ("com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteV2InitialisationConfigurationTO".equals(reader.getAttribute("class"))) {
					versionEtiquette = EnumTypeVersion.TypeX3;
				}
				// Each child is entered and left in pairs, so elements with other names are
				// stepped over without error.
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					if ("codeMagasin".equals(reader.getNodeName())) {
						adresseMagasin = reader.getValue();
					} else if ("flagGeneraux".equals(reader.getNodeName())) {
						// Only the first character of the text is kept, for example "1" gives '1'.
						flagGeneraux = reader.getValue().charAt(0);
					} else if ("versionEtiquette".equals(reader.getNodeName())) {
						if ("TypeX4".equals(reader.getValue())) {
							versionEtiquette = EnumTypeVersion.TypeX4;
						} else if ("TypeX3".equals(reader.getValue())) {
							versionEtiquette = EnumTypeVersion.TypeX3;
						} else if ("TypeX3X4".equals(reader.getValue())) {
							versionEtiquette = EnumTypeVersion.TypeX3X4;
						} else {
							versionEtiquette = EnumTypeVersion.TypeUnknown;
						}
					}

					reader.moveUp();
				}

				return new EtiquetteInitialisationConfigurationTO(adresseMagasin, flagGeneraux, versionEtiquette);
			}

			@Override
			public boolean canConvert(final Class clazz) {
				// Exact class match, so subclasses keep XStream's default handling.
				return clazz.equals(EtiquetteInitialisationConfigurationTO.class);
			}

		});
		
		
		// Bound only to the listeTemplateAlternance field of TemplateLCD, other collections are
		// read normally.
		xstreamReader.registerLocalConverter(TemplateLCD.class, "listeTemplateAlternance", new Converter() {

			@Override
			public boolean canConvert(final Class clazz) {
				return Set.class.isAssignableFrom(clazz) || List.class.isAssignableFrom(clazz);
			}

			@Override
			public void marshal(final Object value, final HierarchicalStreamWriter writer, final MarshallingContext context) {
			}

			@Override
			public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
				final List<TemplateAlternance> list = new ArrayList<TemplateAlternance>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					// Each child element is read as a TemplateAlternance whatever its element
					// name, and the result keeps document order.
					final TemplateAlternance templateAlternance = (TemplateAlternance) context.convertAnother(null, TemplateAlternance.class);
					list.add(templateAlternance);
					reader.moveUp();
				}
				return list;
			}

		});
	}

	@Override
	public void export(final OutputStreamWriter writer, final List<Object> list) throws DataAccessException {
		try {
			xstreamWriter.toXML(list, writer);
		} catch (final RuntimeException e) {
			throw new DataAccessException(e);
		}

	}

	@Override
	public List<Object> importAll(final InputStreamReader reader) throws DataAccessException {
		try {
			// A root that is not a list raises ClassCastException, which is a runtime failure and
			// so is wrapped below.
			final List<Object> newObjects = (List<Object>) xstreamReader.fromXML(reader); 
					
			return newObjects;
		} catch (final RuntimeException e) {
			throw new DataAccessException(e);
		}
	}
}
