/*
 * Copies a file unchanged into the destination folder under the last segment of its relative name,
 * replacing any file already there. Copy errors are recorded through MigrationUtil.recordError and
 * reported as FAIL. Unlike the other migrators, it accepts every file and never returns SKIP.
 */
package com.zallador.webmethods.optimize.migrate.migrators.wrappers;

import com.zallador.webmethods.optimize.migrate.migrators.MigrateResponse;
import com.zallador.webmethods.optimize.migrate.migrators.Migrator;
import com.wm.app.b2b.server.migrate.MigrationUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class CopyFileMigrator extends Migrator
{
	public CopyFileMigrator(String p_srcVersion, String p_destVersion)
	{
		super(p_srcVersion, p_destVersion);
	}

	@Override
	public MigrateResponse migrate(String p_name, File p_file, String p_destLocation)
	{
		final String name;
		
		// With "/" as the separator, "events/Pub.xml" gives "Pub.xml"; a name without the
		// separator is used whole.
		if (p_name.contains(File.separator))
		{
			name = p_name.substring(p_name.lastIndexOf(File.separatorChar) + 1);
		}
		else
		{
			name = p_name;
		}
		
		File destFile = new File(p_destLocation + File.separator + name);

		destFile.mkdirs();
		
		Path source = p_file.toPath();
		Path target = destFile.toPath();
		try 
		{
			Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
			logger.info(p_name + " Copied to destination");
			return MigrateResponse.SUCCESS;
		} 
		catch (IOException e) 
		{
			MigrationUtil.recordError("cfgMigrationErrDuringCfgMigration", new String[]
			{p_name, e.getMessage()}, e);
			return MigrateResponse.FAIL;
		}
	}

}
