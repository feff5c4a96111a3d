/*
 * Selects and migrates the Analytic Engine configuration files found under optimize/analysis/conf
 * of the source installation. The instance initializer registers the migrators that
 * BaseMigrator.migrateFiles tries for each file, needsMigrating filters files by relative path,
 * and getSourceDir and getDestDir supply the roots that BaseMigrator.migrate resolves before it
 * walks the tree.
 */
package com.zallador.webmethods.optimize.migrate;

import com.zallador.webmethods.optimize.migrate.migrators.TSAPropertiesMigrator;
import com.zallador.webmethods.optimize.migrate.migrators.wrappers.AESettingsMigratorWrapper;
import com.zallador.webmethods.optimize.migrate.migrators.wrappers.CopyFileMigrator;
import com.zallador.webmethods.optimize.migrate.migrators.wrappers.EventPublicationPropertiesMigratorWrapper;
import com.zallador.webmethods.optimize.migrate.migrators.wrappers.ISResourceModuleSettingsMigratorWrapper;
import com.zallador.webmethods.optimize.migrate.migrators.wrappers.JndiPropertiesMigratorWrapper;
import com.zallador.webmethods.optimize.migrate.migrators.wrappers.LoggingMigratorWrapper;
import com.zallador.webmethods.optimize.migrate.migrators.wrappers.MailSettingsMigratorWrapper;
import com.zallador.webmethods.optimize.migrate.migrators.wrappers.ProcessTrackerSettingsMigratorWrapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AnalyticEngineMigrator extends BaseMigrator {

	{
		// Runs after the BaseMigrator constructor, so m_srcVer and m_destVer already hold the
		// padded versions; list order is priority, because the first migrator that does not return
		// SKIP handles a file and later ones are not tried.
		migrators.add(new AESettingsMigratorWrapper(m_srcVer, m_destVer));
		migrators.add(new EventPublicationPropertiesMigratorWrapper(m_srcVer, m_destVer));
		migrators.add(new JndiPropertiesMigratorWrapper(m_srcVer, m_destVer));
		migrators.add(new LoggingMigratorWrapper(m_srcVer, m_destVer));
		migrators.add(new ISResourceModuleSettingsMigratorWrapper(m_srcVer, m_destVer));
		migrators.add(new TSAPropertiesMigrator(m_srcVer, m_destVer));
		migrators.add(new MailSettingsMigratorWrapper(m_srcVer, m_destVer));
		migrators.add(new ProcessTrackerSettingsMigratorWrapper(m_srcVer, m_destVer));
		migrators.add(new CopyFileMigrator(m_srcVer, m_destVer));


	}

	/**
	 * Relative paths, with forward slashes, of the files to migrate; a file must match an entry
	 * exactly, case included.
	 */
	private final String[] names = {
			"logging/scgJournalLogProp.xml",
			"logging/log4j2.properties",
			"JNDIProperties.xml",
			"Cluster/TSAProperties.xml",
			"locking/LockConfig.xml",

			"AnalysisProperties.xml",
			"DatabaseProperties.xml",
			"DataMaintenance.xml",
			"events/EventPublications.xml",
			"MailProperties.xml",
			"MonitorBehaviorProperties.xml",
			"ProcessTrackerTestConfig.xml",
			"ProcessTracking.xml",
			"StationProperties.xml",

			"ServiceDiscovery.xml",

			"default/util/WSActionConfiguration.xml",
			"default/util/SNMPAlertProperties.xml",
			"default/util/JMSEventActionConfiguration.xml",

			"system/EndpointRegistry.xml",
			"security/passman/optimize.ds",
			"security/passman/optimize.mpw",

			"Caching/sag.opt.clusterable.caches.xml",

			"Cluster/ClusterConfig.xml",
			"Cluster/TSAProperties.xml",
			"system/Identity.xml"
	};

	private final List<String> namesArray = Arrays.asList(names);

	@Override
	protected boolean needsMigrating(final String p_filename) {
		boolean result = false;

		// fix file name
		String filename = p_filename;
		// On Windows the relative path carries backslashes, so logging\log4j2.properties becomes
		// logging/log4j2.properties before the list lookup; lowercasing with Locale.ROOT keeps the
		// os.name check independent of the default locale.
		if (System.getProperty("os.name").toLowerCase(Locale.ROOT)
				.indexOf("win") >= 0) {
			filename = filename.replaceAll("\\\\", "/");
		}

		result = (result || namesArray.contains(filename));
		// Any path starting with these JDBC prefixes is migrated whatever its name, e.g.
		// JDBC/pools/x.xml; the checks use the normalized path.
		result = (result || filename.startsWith("JDBC/components"));
		result = (result || filename.startsWith("JDBC/pools"));

		return result;
	}

	@Override
	protected String getDestDir() throws IOException {
		String destSAGInstallation = m_installationData.getDestDir();
		// Both roots are the installation directory followed by optimize, analysis and conf, so
		// the same subtree is mirrored from source to destination.
		return OptimizeMigrationUtil.getPath(destSAGInstallation, "optimize", "analysis", "conf");
	}

	@Override
	protected String getSourceDir () throws IOException {
		String srcSAGInstallation = m_installationData.getSrcDir();
		return OptimizeMigrationUtil.getPath(srcSAGInstallation, "optimize", "analysis", "conf");
	}
}
