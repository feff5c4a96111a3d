/*
 * Base of every migrator: it holds the source and target versions given at construction and a
 * logger named "Migration", and declares migrate, which handles one source file and writes any
 * output under the destination folder.
 */
package com.zallador.webmethods.optimize.migrate.migrators;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class Migrator
{
	protected final String srcVersion;
	protected final String destVersion;
	protected Logger logger;

	public Migrator(String p_srcVersion, String p_destVersion)
	{
		srcVersion = p_srcVersion;
		destVersion = p_destVersion;
		logger = LogManager.getLogger("Migration");
	}

	public String getSrcVersion()
	{
		return srcVersion;
	}

	public String getDestVersion()
	{
		return destVersion;
	}

	public abstract MigrateResponse migrate(String relativeFilename, File file, String destLocation);
}
