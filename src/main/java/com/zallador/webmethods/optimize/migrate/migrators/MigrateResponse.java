/*
 * Result of one migrator on one file: skipped, failed or written.
 */
package com.zallador.webmethods.optimize.migrate.migrators;

public enum MigrateResponse
{
	SKIP,
	FAIL,
	SUCCESS
}
