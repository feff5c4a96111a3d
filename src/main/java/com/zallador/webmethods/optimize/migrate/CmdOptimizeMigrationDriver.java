/*
 * Drives an Optimize migration from the command line on top of the platform's command-line driver.
 * main gathers the source directory and version and the destination directory and version, then
 * runs processMigration. test instead runs import, validation, update and execution directly and
 * cleans up in a finally block.
 */
package com.zallador.webmethods.optimize.migrate;

import com.wm.app.b2b.server.migrate.MigrationException;
import com.wm.app.b2b.server.migrate.MigrationUtil;
import com.wm.app.b2b.server.migrate.cmd.CmdLineToolMigrationDriver;

import java.io.IOException;

/**
 * Command-line driver for the Optimize migration.
 *
 */
public class CmdOptimizeMigrationDriver
             extends     CmdLineToolMigrationDriver {
    
    public CmdOptimizeMigrationDriver(final String [] args)
    throws MigrationException, IOException {
        super(args);
        // Only this constructor calls init after super(args); the five-argument constructor does
        // not.
        init();
    }
	protected CmdOptimizeMigrationDriver(final String srcDir, final String srcVersion,
			final String destDir, final String destVersion, final boolean isOverInstall)
					throws MigrationException {
		super(srcDir, srcVersion, destDir, destVersion, isOverInstall);
	}

	@Override
	protected void summarizeMigration() {
		super.summarizeMigration();
	}

	/**
	 * Runs a test migration and cleans up afterwards.
	 */
	public void test(final String srcDir, final String destDir,
			final String srcVersion, final String destVersion,
			final boolean validateDestDir) throws MigrationException, IOException {
		try{
			processMigrationTest(srcDir, destDir, srcVersion, destVersion, validateDestDir);
		}finally
		{
			cleanup();
		}
	}

	protected void processMigrationTest(final String srcDir, final String destDir,
			final String srcVersion, final String destVersion,
			final boolean validateDestDir) throws MigrationException, IOException {
		performImportData(srcVersion, destVersion);
		validate(srcDir, destDir,srcVersion, validateDestDir);
		update(srcDir,srcVersion,destDir,destVersion,false);
		execute();
		
		// The property defaults to true, so cleanup runs here unless watt.migrate.exit.onEnd is
		// set to something other than true (compared ignoring case); test then calls cleanup again
		// in its finally block.
		if ( Boolean.parseBoolean( System.getProperty("watt.migrate.exit.onEnd", "true") ) )
		{
			cleanup();
		}
	}
	
  public static void main (final String [] args)   {
	  CmdOptimizeMigrationDriver migrationDriver = null;
	  boolean failed = false;
    try{
    	migrationDriver = new CmdOptimizeMigrationDriver(args);
    	final String srcDir = migrationDriver.gatherSrcDir();
    	final String srcVersion = migrationDriver.gatherSrcVersion(srcDir);
    	String destDir = migrationDriver.gatherDestDir();
    	// The first gathered destination is passed back into the overloaded gatherDestDir, and
    	// only that second result is used.
    	destDir = migrationDriver.gatherDestDir(destDir);
    	final String destVersion = migrationDriver.gatherDestVersion();
    	migrationDriver.processMigration(srcDir, destDir, srcVersion, destVersion,true);
    }
    catch (final Exception ex) {
      // Any failure is recorded and the process exits with status 1 once the finally block has
      // cleaned up.
      MigrationUtil.recordError("cmdMigrationDriverErrorMsg", ex.getLocalizedMessage(), ex);
      failed = true;
    }
    finally
    {
    	if(migrationDriver!=null)
    	{
    		migrationDriver.cleanup();
    	}
    }
    if (failed)
    {
    	// A successful run returns from main without calling System.exit.
    	System.exit(1);
    }
  }
}
