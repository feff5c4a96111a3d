/*
 * Adapts ISResourceModuleSettingsMigrator to the XmlMigrator flow. An
 * ISResourceModuleProperties.xml with a properties root is converted by
 * convertISResourceModuleSettingsTo9500 against the bundled reference file, with destVersion
 * passed through, and the converter's boolean decides SUCCESS or FAIL.
 */
package com.zallador.webmethods.optimize.migrate.migrators.wrappers;

import com.zallador.webmethods.optimize.migrate.migrators.MigrateResponse;
import com.zallador.webmethods.optimize.migrate.migrators.XmlMigrator;
import com.webmethods.ccs.util.migrators.ISResourceModuleSettingsMigrator;
import com.wm.app.b2b.server.migrate.MigrationUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ISResourceModuleSettingsMigratorWrapper extends XmlMigrator
{
	private static final String LATEST_RESOURCE = "/optimize/infradc/ISResourceModuleProperties-9.5.0.0.xml";

	public ISResourceModuleSettingsMigratorWrapper(String p_srcVersion, String p_destVersion)
	{
		super(p_srcVersion, p_destVersion);
	}

	@Override
	public MigrateResponse migrateXML(String p_name, Document p_doc)
	{
		// Any other name, another root element or a missing reference resource ends in SKIP, so
		// XmlMigrator.migrate writes nothing for it.
		if (p_name.equalsIgnoreCase("ISResourceModuleProperties.xml"))
		{
			Element element = p_doc.getDocumentElement();
			if (element.getNodeName().equals("properties"))
			{
				InputSource source = getSource(LATEST_RESOURCE);
				if (source != null)
				{
					// The converter is handed p_doc itself, and whatever p_doc holds afterwards is
					// what gets written.
					if (ISResourceModuleSettingsMigrator.convertISResourceModuleSettingsTo9500(source, p_doc, destVersion, logger))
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
