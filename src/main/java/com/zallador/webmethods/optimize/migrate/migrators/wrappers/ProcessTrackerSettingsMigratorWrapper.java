package com.zallador.webmethods.optimize.migrate.migrators.wrappers;

import com.zallador.webmethods.optimize.migrate.migrators.MigrateResponse;
import com.zallador.webmethods.optimize.migrate.migrators.XmlMigrator;
import com.webmethods.ccs.util.migrators.ProcessTrackerSettingsMigrator;
import com.wm.app.b2b.server.migrate.MigrationUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Performs migration of the ProcessTracking.xml file using the shared ProcessTrackerSettingsMigrator code.
 *
 */

public class ProcessTrackerSettingsMigratorWrapper extends XmlMigrator {

	// latest copy of ProcessTracking.xml
	private static final String LATEST_RESOURCE = "/optimize/analysis/ProcessTracking-9.10.0.0.xml";

	public ProcessTrackerSettingsMigratorWrapper(String p_srcVersion, String p_destVersion) {
		super(p_srcVersion, p_destVersion);
	}

	@Override
	public MigrateResponse migrateXML(String p_name, Document p_doc) {

		// The file name match ignores case; every other file falls through to SKIP.
		if (p_name.equalsIgnoreCase("ProcessTracking.xml")) {

			// Find root, make sure it is 'properties' tag
			Element root = p_doc.getDocumentElement();
			if (root.getNodeName().equals("properties")) {
				// Get latest ProcessTracking.xml file as an InputSource
				InputSource latestSrc = getSource(LATEST_RESOURCE);
				// Convert the processTracking.xml file
				if (latestSrc != null) {
					// Only a false result from the shared converter is reported as FAIL.
					if (ProcessTrackerSettingsMigrator.convertProcessTrackerSettings(latestSrc, p_doc, destVersion, logger)) {
						// output successful message by inserting name of file into success
						// message string
						logger.info(MigrationUtil.formatMessage("cfgMigrationSuccessful", p_name));
						return MigrateResponse.SUCCESS;
					} else {
						logger.error("Could not migrate " + p_name);
						return MigrateResponse.FAIL;
					}
				}
				
			}
		}
		// Reached for any other file, for a root other than 'properties', or when the bundled
		// latest resource cannot be loaded, so all of these are skipped rather than failed.
		return MigrateResponse.SKIP;

	}
}
