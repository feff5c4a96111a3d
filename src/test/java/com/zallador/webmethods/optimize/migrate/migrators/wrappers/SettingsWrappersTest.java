/*
 * Calls the IS resource module and collector settings wrappers directly. A file with the wrapper's
 * own name is merged into its template and written under the destination with the new version.
 * Another name, or a root other than properties, gives SKIP and writes nothing.
 */
package com.zallador.webmethods.optimize.migrate.migrators.wrappers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallador.webmethods.optimize.migrate.migrators.MigrateResponse;
import com.zallador.webmethods.optimize.migrate.migrators.Migrator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The wrappers that no product registers, called directly as a product would call them.
 */
class SettingsWrappersTest {

	@TempDir
	Path m_dir;

	@Test
	void infradcAndISResourceModuleFilesAreConvertedAndOthersSkipped() throws Exception {
		// Each row is a wrapper, the one file name it accepts, and a key found only in that file's
		// template.
		final Object[][] cases = {
				{new ISResourceModuleSettingsMigratorWrapper("9.0.0.0", "10.5.0.0"), "ISResourceModuleProperties.xml", "is.resource.pollInterval"},
				{new CollectorSettingsMigratorWrapper("9.0.0.0", "10.5.0.0"), "InfradcProperties.xml", "collector.pollInterval"}};
		for (final Object[] c : cases) {
			final Migrator wrapper = (Migrator) c[0];
			final String name = (String) c[1];
			final File file = Files.writeString(m_dir.resolve(name), "<properties><property name=\"own\">1</property></properties>").toFile();
			final Path dest = m_dir.resolve("dest");
			assertEquals(MigrateResponse.SUCCESS, wrapper.migrate(name, file, dest.toString()));
			final String xml = Files.readString(dest.resolve(name));
			assertTrue(xml.contains("name=\"own\"") && xml.contains((String) c[2]) && xml.contains("version=\"10.5.0.0\""), xml);

			final File other = Files.writeString(m_dir.resolve("Other.xml"), "<properties/>").toFile();
			assertEquals(MigrateResponse.SKIP, wrapper.migrate("Other.xml", other, m_dir.resolve("skip").toString()));
			// Same name, but the root is now settings, so the wrapper must skip on content rather
			// than on name.
			Files.writeString(file.toPath(), "<settings/>");
			assertEquals(MigrateResponse.SKIP, wrapper.migrate(name, file, m_dir.resolve("skip").toString()));
			// Both skips pointed at the skip folder, and neither created it.
			assertFalse(Files.exists(m_dir.resolve("skip")));
		}
	}
}
