/*
 * Migrates the Web Services Data Collector configuration under optimize/dataCollector/conf, using
 * the same BaseMigrator walk as the Analytic Engine migrator with a shorter migrator list and file
 * list.
 */
package com.zallador.webmethods.optimize.migrate;

import com.zallador.webmethods.optimize.migrate.migrators.wrappers.CopyFileMigrator;
import com.zallador.webmethods.optimize.migrate.migrators.wrappers.JndiPropertiesMigratorWrapper;
import com.zallador.webmethods.optimize.migrate.migrators.wrappers.LoggingMigratorWrapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WebServiceDataCollectorMigrator extends BaseMigrator {

	{
		// Order is priority: the JNDI and logging wrappers are tried before CopyFileMigrator for
		// each selected file.
		migrators.add(new JndiPropertiesMigratorWrapper(m_srcVer, m_destVer));
		migrators.add(new LoggingMigratorWrapper(m_srcVer, m_destVer));
		migrators.add(new CopyFileMigrator(m_srcVer, m_destVer));
	}

	/**
	 * There are no prefix rules here, so only these exact relative paths are migrated and every
	 * other file is not handed to any migrator.
	 */
	private final String[] names = { "JNDIProperties.xml",
			"logging/log4j2.properties", "logging/scgJournalLogProp.xml",
			"DataCollectorProperties.xml", "system/EndpointRegistry.xml",
			"security/passman/optimize.ds", "security/passman/optimize.mpw" };

	private final List<String> namesArray = Arrays.asList(names);

	@Override
	protected boolean needsMigrating(final String p_filename) {
		boolean result = false;

		// fix file name
		String filename = p_filename;
		// Backslashes from Windows paths become forward slashes so names such as
		// logging\log4j2.properties match the list entries.
		if (System.getProperty("os.name").toLowerCase(Locale.ROOT)
				.indexOf("win") >= 0) {
			filename = filename.replaceAll("\\\\", "/");
		}

		result = (result || namesArray.contains(filename));

		return result;
	}

	@Override
	protected String getDestDir() throws IOException {
		String destSAGInstallation = m_installationData.getDestDir();
		return OptimizeMigrationUtil.getPath(destSAGInstallation, "optimize", "dataCollector", "conf");
	}

	@Override
	protected String getSourceDir() throws IOException {
		String srcSAGInstallation = m_installationData.getSrcDir();
		return OptimizeMigrationUtil.getPath(srcSAGInstallation, "optimize", "dataCollector", "conf");
	}

}
