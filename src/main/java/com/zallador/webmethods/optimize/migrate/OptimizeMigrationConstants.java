/*
 * Holds no constants or other members beyond a public no-argument constructor.
 */
package com.zallador.webmethods.optimize.migrate;

public class OptimizeMigrationConstants {

	public OptimizeMigrationConstants() {
	}
}
