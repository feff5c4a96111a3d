/*
 * Supplies the Web Services Data Collector product name to the migration framework, with both the
 * app name and the display name built by formatting the same constant.
 */
package com.zallador.webmethods.optimize.migrate;

import com.wm.app.b2b.server.migrate.DefaultMigratorAppDataProvider;

public class WebServiceDataCollectorMigratorAppDataProvider extends DefaultMigratorAppDataProvider
{
  public static final String APP_PRODUCT_PROMPT_NAME = "Web Services Data Collector";
  
  /*
  ** Base class methods
  */
  @Override
  public String getAppName()
  {
          return OptimizeMigrationUtil.formatMessage(APP_PRODUCT_PROMPT_NAME);
  }

  @Override
  public String getAppDisplayName()
  {
          return OptimizeMigrationUtil.formatMessage(APP_PRODUCT_PROMPT_NAME);
  }
}
