/*
 * Migrates Java properties files: migrate loads the file, hands the Properties to the subclass's
 * migrateProperties to change in place, and on SUCCESS stores them under the destination folder
 * with the same file name.
 */
package com.zallador.webmethods.optimize.migrate.migrators;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public abstract class PropertiesMigrator extends Migrator
{
	public PropertiesMigrator(String p_srcVersion, String p_destVersion)
	{
		super(p_srcVersion, p_destVersion);
	}

	public abstract MigrateResponse migrateProperties(String relativeFilename, Properties props);

	@Override
	public MigrateResponse migrate(String p_relativeFilename, File p_file, String p_destLocation)
	{
		Properties props;
		try
		{
			props = new Properties();
			try (FileInputStream inStream = new FileInputStream(p_file))
			{
				props.load(inStream);
			}
			// Only a SUCCESS is written out; a SKIP or FAIL is passed on and nothing is written
			MigrateResponse resp = migrateProperties(p_relativeFilename, props);
			if (resp != MigrateResponse.SUCCESS)
			{
				return resp;
			}
			String destFilename = p_destLocation + File.separator + p_file.getName();
			File destFile = new File(destFilename);
			destFile.getParentFile().mkdirs();
			try (FileOutputStream fos = new FileOutputStream(destFile))
			{
				// store adds a comment line and a timestamp line; comments in the source file are
				// dropped by load, and key order is not kept.
				props.store(fos, "");
			}
			return MigrateResponse.SUCCESS;
		}
		catch (Exception e)
		{
			return MigrateResponse.FAIL;
		}
	}
}
