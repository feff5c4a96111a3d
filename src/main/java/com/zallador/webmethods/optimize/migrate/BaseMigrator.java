/*
 * Walks a product's configuration directory in the source installation and hands each selected
 * file to the first of the subclass's migrators that accepts it. migrate resolves the source and
 * destination roots through the abstract hooks, then calls migrateFiles, which recurses through
 * subdirectories while extending a matching destination path. m_sourceDir must be set before the
 * walk because relative names are cut from it.
 */
package com.zallador.webmethods.optimize.migrate;

import com.zallador.webmethods.optimize.migrate.migrators.MigrateResponse;
import com.zallador.webmethods.optimize.migrate.migrators.Migrator;
import com.wm.app.b2b.server.migrate.InstallationData;
import com.wm.app.b2b.server.migrate.MigrationApp;
import com.wm.app.b2b.server.migrate.MigrationBase;
import com.wm.app.b2b.server.migrate.MigrationException;
import com.wm.data.IData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

public abstract class BaseMigrator extends MigrationBase {
	private String migratorName;
	private String m_destDir;
	private String m_sourceDir;

	/**
	 * Filled by subclass instance initializers; the order decides which migrator handles a file.
	 */
	final List<Migrator> migrators = new ArrayList<Migrator>();
	final List<String> SKIP_NAMES = Arrays.asList("DTD", "templates");
	protected InstallationData m_installationData;
	protected String m_srcVer;
	protected String m_destVer;

	protected BaseMigrator () {
		m_installationData = MigrationApp.getUserFeedbackProvider().getInstallationData();
		m_srcVer = fixVer(m_installationData.getSrcVersion());
		m_destVer = fixVer(m_installationData.getDestVersion());

	}

	public void setMigratorName (final String migName) {
		migratorName = migName;
	}

	public void setDestDir (final String p_destDir) {
		m_destDir = p_destDir;
	}

	@SuppressWarnings("boxing")
	private void migrateFiles (final String p_srcLocation, final String p_destLocation) throws ParserConfigurationException {
		final File[] children = (new File(p_srcLocation)).listFiles();
		// a missing directory, such as a product that is not installed, has nothing to migrate
		if (children == null) {
			return;
		}
		File file = null;
		for (int i = 0; i < children.length; i++) {
			file = children[i];
			if (SKIP_NAMES.contains(file.getName()) || file.getName().startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				migrateFiles(file.getAbsolutePath(), p_destLocation + File.separator + file.getName());
			} else {

				// Strips the source root and the separator after it, e.g. root /x/conf and file
				// /x/conf/logging/a.xml give logging/a.xml, the form needsMigrating checks.
				final String relativeFilename = file.getAbsolutePath().substring(
						m_sourceDir.length()+1);
				if (needsMigrating(relativeFilename)) {
					// the first migrator that does not skip the file handles it
					for (final Migrator m : migrators) {
						final MigrateResponse resp = m.migrate(relativeFilename, file,p_destLocation);
						// continue inside the switch moves on to the next migrator, while break
						// only leaves the switch and the break after it ends the loop; if every
						// migrator skips, no event is recorded.
						switch (resp) {
						case SKIP:
							continue;
						case SUCCESS:
							addMigrationEvent(relativeFilename,"taskDescription");
							break;
						case FAIL:
							addMigrationEvent(relativeFilename, "taskDescription", new MigrationException (relativeFilename));
							break;
						default:
							break;
						}
						break;
					}
				}
			}
		}
		return;
	}

	@Override
	public void migrate(final IData inputData) throws Exception {
		// default implementation
		if (m_destDir == null || m_destDir.trim().isEmpty()) {
			// Each root is resolved only when not already set, so a destination given through
			// setDestDir takes precedence over getDestDir.
			m_destDir = getDestDir();
		}

		if (m_sourceDir == null || m_sourceDir.trim().isEmpty()) {
			m_sourceDir = getSourceDir();
		}

		m_installationData.isSrcFromArchive();

		if ((migratorName == null) || (migratorName.isEmpty())) {
			setMigratorName(this.migratorBean.getName());
		}

		migrateFiles(m_sourceDir,m_destDir);
	}

	protected String fixVer (String p_version) {
		final String VERSION_REGEXP = "\\d+[.]\\d+[.]\\d+";
		if (p_version.matches(VERSION_REGEXP))
			p_version = p_version + ".0";
		return p_version;
	}

	protected abstract boolean needsMigrating (final String p_filename);
	protected abstract String getDestDir() throws IOException;
	protected abstract String getSourceDir() throws IOException;
}
