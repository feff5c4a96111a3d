package com.webmethods.ccs.util.migrators;

import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Stand-in for the shared ISResourceModuleProperties.xml converter: merges the file into its newest template.
 */
public final class ISResourceModuleSettingsMigrator
{
	private ISResourceModuleSettingsMigrator()
	{
	}

	public static boolean convertISResourceModuleSettingsTo9500(InputSource p_latest, Document p_doc, String p_destVersion, Logger p_logger)
	{
		return SettingsMerger.merge(p_latest, p_doc, p_destVersion, p_logger);
	}
}
