/*
 * Rebuilds the clusterable caches XML from a bundled template. migrate accepts only that one file
 * name, reads the url of the first terracottaConfig element in the source, puts it on the
 * template's terracottaConfig element and writes the template document through
 * XmlMigrator.writeDocument. It overrides migrate outright, so the base class's extension check
 * and migrateXML path are not used here, and migrateXML only throws.
 */
package com.zallador.webmethods.optimize.migrate.migrators;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TSAPropertiesMigrator extends XmlMigrator
{
	private static final String TERRACOTTA_CONFIG_TAG = "terracottaConfig";
	private static final String SAG_OPT_CLUSTERABLE_CACHES_XML = "sag.opt.clusterable.caches.xml";
	private static final String SAG_OPT_CLUSTERABLE_CACHES_TEMPLATE_XML = "sag.opt.clusterable.caches.template.xml";
	private static final String LEADING_SLASH = "/";
	private static final String URL_ATTRIBUTE_NAME = "url";

	public TSAPropertiesMigrator(String p_srcVersion, String p_destVersion)
	{
		super(p_srcVersion, p_destVersion);
	}
	
	@Override
	public MigrateResponse migrate(String p_relativeFilename, File p_file, String p_destLocation)
	{
		Document sourceDoc;

		// The name is lower-cased with Locale.ROOT before the compare, so
		// "SAG.OPT.Clusterable.Caches.XML" matches, while any other file returns SKIP.
		if (!SAG_OPT_CLUSTERABLE_CACHES_XML.contentEquals(p_file.getName().toLowerCase(Locale.ROOT)))
		{
			return MigrateResponse.SKIP;
		}
		try
		{
			sourceDoc = getDocBuilder().parse(p_file);
		}
		catch (SAXException | IOException e)
		{
			logger.error("Failed to read the " + SAG_OPT_CLUSTERABLE_CACHES_XML + " from source configuration.", e);
			return MigrateResponse.FAIL;
		}

		NodeList terracottaConfig = sourceDoc.getElementsByTagName(TERRACOTTA_CONFIG_TAG);
		if (terracottaConfig.getLength() > 0)
		{
			Element terracottaConfigNode = (Element) terracottaConfig.item(0);

			String TCAEndpoint = terracottaConfigNode.getAttribute(URL_ATTRIBUTE_NAME);
			InputStream tsaConfigTemplate = getClass().getResourceAsStream(LEADING_SLASH + SAG_OPT_CLUSTERABLE_CACHES_TEMPLATE_XML);

			try
			{
				// From here on, sourceDoc holds the template, not the source file; only the url
				// value is carried over.
				sourceDoc = getDocBuilder().parse(tsaConfigTemplate);
			}
			catch (SAXException | IOException e)
			{
				logger.error("Failed to read the " + SAG_OPT_CLUSTERABLE_CACHES_TEMPLATE_XML + " from the resources.", e);
				return MigrateResponse.FAIL;
			}

			Element newTerracottaConfig = (Element) sourceDoc.getElementsByTagName(TERRACOTTA_CONFIG_TAG).item(0);
			newTerracottaConfig.setAttribute(URL_ATTRIBUTE_NAME, TCAEndpoint);

			// The element already belongs to the template, so appendChild moves it to be the last
			// child of the root rather than copying it.
			sourceDoc.getDocumentElement().appendChild(newTerracottaConfig);

			return writeDocument(p_relativeFilename, p_file, p_destLocation, sourceDoc);
		}
		
		return MigrateResponse.SUCCESS; //Nothing to do for a file with no TSA Config
	}

	@Override
	public MigrateResponse migrateXML(String p_name, Document p_doc) 
	{
		throw new UnsupportedOperationException("The TSAProperties Migrator doesn't support a convention XML migration.");
	}

}
