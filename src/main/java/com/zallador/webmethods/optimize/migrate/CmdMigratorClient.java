package com.zallador.webmethods.optimize.migrate;

import com.wm.app.b2b.server.migrate.cmd.CmdBasicMigratorClient;

/**
 * Command-line migrator client; all behaviour comes from CmdBasicMigratorClient.
 */
public class CmdMigratorClient
                       extends CmdBasicMigratorClient {
  
}
