/*
 * Adapts EventPublicationPropertiesMigrator to the XmlMigrator flow. It handles only an
 * EventPublications.xml in an events subfolder whose root is properties, converts it against the
 * bundled reference file for destVersion, and answers SUCCESS or FAIL from the converter's result;
 * anything else is SKIP.
 */
package com.zallador.webmethods.optimize.migrate.migrators.wrappers;

import com.zallador.webmethods.optimize.migrate.migrators.MigrateResponse;
import com.zallador.webmethods.optimize.migrate.migrators.XmlMigrator;
import com.webmethods.ccs.util.migrators.EventPublicationPropertiesMigrator;
import com.wm.app.b2b.server.migrate.MigrationUtil;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class EventPublicationPropertiesMigratorWrapper extends XmlMigrator
{
	private static final String LATEST_RESOURCE = "/optimize/analysis/EventPublications-9.8.0.0.xml";

	public EventPublicationPropertiesMigratorWrapper(String p_srcVersion, String p_destVersion)
	{
		super(p_srcVersion, p_destVersion);
	}

	@Override
	public MigrateResponse migrateXML(String p_name, Document p_doc)
	{
		// The expected name is built with the platform separator, so on Windows it is
		// "events\EventPublications.xml", and the compare ignores case. writeDocument drops the
		// events folder from the output path.
		if (p_name.equalsIgnoreCase("events" + File.separator + "EventPublications.xml"))
		{
			Element element = p_doc.getDocumentElement();
			if (element.getNodeName().equals("properties"))
			{
				InputSource source = getSource(LATEST_RESOURCE);
				if (source != null)
				{
					if (EventPublicationPropertiesMigrator.convertEventPublicationProperties(source, p_doc, destVersion, logger))
					{
						logger.info(MigrationUtil.formatMessage("cfgMigrationSuccessful", p_name));
						return MigrateResponse.SUCCESS;
					}
					else
					{
						logger.error("Could not migrate " + p_name);
						return MigrateResponse.FAIL;
					}
				}
			}
		}
		return MigrateResponse.SKIP;
	}
}
