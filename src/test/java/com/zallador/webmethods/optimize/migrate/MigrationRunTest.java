/*
 * Builds a made-up source installation with Analytic Engine and Web Services Data Collector conf
 * trees, runs the command-line driver once in @BeforeAll with System.out captured, and lets each
 * test check the destination files or its product's part of the printed summary. The temp
 * directory, the summary and the two destination conf paths are static and shared, so the tests
 * only read them. Tests that need another layout build their own source and destination under the
 * same directory. Bad command lines run in child JVMs so that their exit code can be read.
 */
package com.zallador.webmethods.optimize.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the command-line start once on a made-up source installation and checks what arrives.
 */
class MigrationRunTest {

	@TempDir
	static Path m_dir;
	static Path m_ae;
	static Path m_dc;
	static String m_summary;

	/**
	 * Creates missing parent folders first, since makeSource writes into nested paths such as
	 * JDBC/pools/DTD.
	 */
	static void write(final Path p_file, final String p_text) throws IOException {
		Files.createDirectories(p_file.getParent());
		Files.writeString(p_file, p_text);
	}

	static String read(final Path p_file) throws IOException {
		return Files.readString(p_file);
	}

	/**
	 * Besides the files each product migrates, it plants entries that must not arrive: an unlisted
	 * file, a templates folder, a DTD folder, a hidden file, a malformed DatabaseProperties.xml,
	 * and, in the Data Collector tree, an AnalysisProperties.xml that only the Analytic Engine
	 * list holds.
	 */
	static Path makeSource(final Path p_root) throws IOException {
		final Path ae = p_root.resolve("optimize/analysis/conf");
		// The old version attribute is there so the settings test can see it replaced by the
		// destination's version.
		write(ae.resolve("AnalysisProperties.xml"), "<properties version=\"9.6.0.0\"><property name=\"analysis.threads\">16</property></properties>");
		write(ae.resolve("events/EventPublications.xml"), "<properties><property name=\"event.publication.enabled\">false</property></properties>");
		write(ae.resolve("JNDIProperties.xml"), "<properties><property name=\"java.naming.provider.url\">nsp://old:9000</property></properties>");
		write(ae.resolve("MailProperties.xml"), "<properties><property name=\"mail.smtp.host\">mail.example.org</property></properties>");
		write(ae.resolve("ProcessTracking.xml"), "<properties><property name=\"process.tracking.timeout\">60</property></properties>");
		write(ae.resolve("logging/scgJournalLogProp.xml"), "<webm_journal_logging><level>DEBUG</level><file>logs/ae.log</file></webm_journal_logging>");
		write(ae.resolve("Caching/sag.opt.clusterable.caches.xml"), "<ehcache><terracottaConfig url=\"tsa1:9510\"/><cache name=\"old\"/></ehcache>");
		write(ae.resolve("Cluster/TSAProperties.xml"), "<tsa/>");
		write(ae.resolve("DatabaseProperties.xml"), "<broken><unclosed></broken>");
		write(ae.resolve("JDBC/components/sub/c1.txt"), "component");
		write(ae.resolve("JDBC/pools/p1.txt"), "pool");
		write(ae.resolve("JDBC/pools/DTD/pool.dtd"), "dtd");
		write(ae.resolve("JDBC/pools/.hidden"), "hidden");
		write(ae.resolve("templates/MailProperties.xml"), "<properties/>");
		write(ae.resolve("Unlisted.xml"), "<properties/>");
		final Path dc = p_root.resolve("optimize/dataCollector/conf");
		write(dc.resolve("JNDIProperties.xml"), "<properties><property name=\"wsdc\">1</property></properties>");
		write(dc.resolve("logging/scgJournalLogProp.xml"), "<webm_journal_logging><level>WARN</level></webm_journal_logging>");
		write(dc.resolve("system/EndpointRegistry.xml"), "<endpoints/>");
		write(dc.resolve("AnalysisProperties.xml"), "<properties/>");
		return p_root;
	}

	/** Runs main and returns the summary it prints. */
	static String run(final Path p_src, final Path p_dest) throws IOException {
		final PrintStream out = System.out;
		final ByteArrayOutputStream summary = new ByteArrayOutputStream();
		// Autoflush with UTF-8 on both sides, matching the UTF-8 decode at the end, so nothing
		// printed is lost or garbled when read back.
		System.setOut(new PrintStream(summary, true, StandardCharsets.UTF_8));
		try {
			// The destination is created first because the driver refuses a destination that is
			// not a directory, as badStartsExitWithOne checks.
			CmdOptimizeMigrationDriver.main(new String[] {"-srcDir", p_src.toString(), "-srcVersion", "10.3.0",
					"-destDir", Files.createDirectories(p_dest).toString(), "-destVersion", "10.5.0"});
		} finally {
			// Restored in finally so a run that throws does not leave later output going into the
			// buffer.
			System.setOut(out);
		}
		return summary.toString(StandardCharsets.UTF_8);
	}

	@BeforeAll
	static void migrate() throws IOException {
		final Path dest = m_dir.resolve("dest");
		m_summary = run(makeSource(m_dir.resolve("src")), dest);
		m_ae = dest.resolve("optimize/analysis/conf");
		m_dc = dest.resolve("optimize/dataCollector/conf");
	}

	static String section(final String p_product) {
		// Matching the name followed by a line break finds the heading line; a missing heading
		// gives index -1, and substring then throws, which fails the test.
		final String rest = m_summary.substring(m_summary.indexOf(p_product + System.lineSeparator()));
		// Cuts at the first lower-case " failed", which ends the tally line; the upper-case FAILED
		// lines don't match. For "Analytic Engine", "  SUCCESS ...", "  10 succeeded, 1 failed",
		// the cut ends right after "1 failed".
		return rest.substring(0, rest.indexOf(" failed") + " failed".length());
	}

	@Test
	void analyticEngineFilesLandAtTheirPathsAndTheRestStays() throws IOException {
		assertEquals("component", read(m_ae.resolve("JDBC/components/sub/c1.txt")));
		assertEquals("pool", read(m_ae.resolve("JDBC/pools/p1.txt")));
		assertEquals("<tsa/>", read(m_ae.resolve("Cluster/TSAProperties.xml")));
		assertFalse(Files.exists(m_ae.resolve("Unlisted.xml")));
		assertFalse(Files.exists(m_ae.resolve("JDBC/pools/DTD")));
		assertFalse(Files.exists(m_ae.resolve("JDBC/pools/.hidden")));
		assertFalse(Files.exists(m_ae.resolve("templates")));
		final String ae = section("Analytic Engine");
		assertTrue(ae.contains("SUCCESS JDBC/components/sub/c1.txt"), m_summary);
		assertTrue(ae.contains("SUCCESS Cluster/TSAProperties.xml"), m_summary);
		// The 15 files written under analysis/conf lose the four that are not copied
		// (Unlisted.xml, the DTD file, .hidden and templates/MailProperties.xml), which leaves 11.
		// DatabaseProperties.xml fails, so 10 succeed.
		assertTrue(ae.contains("10 succeeded, 1 failed"), m_summary);
	}

	@Test
	void dataCollectorMigratesItsOwnListInTheSameRun() throws IOException {
		assertEquals("<endpoints/>", read(m_dc.resolve("system/EndpointRegistry.xml")));
		assertFalse(Files.exists(m_dc.resolve("AnalysisProperties.xml")));
		final String dc = section("Web Services Data Collector");
		assertTrue(dc.contains("SUCCESS system/EndpointRegistry.xml"), m_summary);
		// Of the four Data Collector files, AnalysisProperties.xml is not on its list and is not
		// counted, leaving JNDIProperties.xml, the journal and EndpointRegistry.xml.
		assertTrue(dc.contains("3 succeeded, 0 failed"), m_summary);
	}

	@Test
	void aProductWithoutItsConfDirectoryHasNothingToMigrate() throws IOException {
		// Only the Analytic Engine tree exists here, so the Data Collector heading must be
		// followed directly by a zero tally.
		final Path src = m_dir.resolve("aeOnly");
		write(src.resolve("optimize/analysis/conf/JDBC/pools/p1.txt"), "pool");
		final String summary = run(src, m_dir.resolve("aeOnlyDest"));
		assertTrue(summary.contains("Web Services Data Collector" + System.lineSeparator() + "  0 succeeded, 0 failed"), summary);
	}

	@Test
	void malformedXmlFailsAloneAndIsNotWritten() {
		// Two spaces after FAILED match the summary's column layout, so the check also proves the
		// file counted as a failure, not a success.
		assertTrue(section("Analytic Engine").contains("FAILED  DatabaseProperties.xml"), m_summary);
		assertFalse(Files.exists(m_ae.resolve("DatabaseProperties.xml")));
	}

	@Test
	void settingsFilesAreMergedIntoTheirTemplates() throws IOException {
		// Each row gives the file, a source value that must survive the merge, and a key that only
		// the newest template supplies; the key is null where none is checked.
		final String[][] expected = {
				{"AnalysisProperties.xml", ">16<", "analysis.maxQueueSize"},
				{"events/EventPublications.xml", ">false<", null},
				{"JNDIProperties.xml", "nsp://old:9000", "jndi.connectionTimeout"},
				{"MailProperties.xml", "mail.example.org", "mail.smtp.port"},
				{"ProcessTracking.xml", ">60<", "process.tracking.enabled"}};
		for (final String[] file : expected) {
			final String xml = read(m_ae.resolve(file[0]));
			assertTrue(xml.contains("version=\"10.5.0.0\""), xml);
			assertTrue(xml.contains(file[1]), xml);
			assertTrue(file[2] == null || xml.contains(file[2]), xml);
		}
		final String dc = read(m_dc.resolve("JNDIProperties.xml"));
		// The Data Collector's JNDIProperties.xml keeps its own wsdc entry and gains the
		// template's provider URL, since its source has none.
		assertTrue(dc.contains("name=\"wsdc\"") && dc.contains("nsp://localhost:9000") && dc.contains("10.5.0.0"), dc);
	}

	@Test
	void journalBecomesLog4j2Properties() throws IOException {
		final String ae = read(m_ae.resolve("logging/log4j2.properties"));
		// The Analytic Engine journal's DEBUG level and logs/ae.log file both replace the template
		// values, and the journal XML itself is not copied.
		assertTrue(ae.contains("rootLogger.level = DEBUG") && ae.contains("appender.file.fileName = logs/ae.log"), ae);
		assertFalse(Files.exists(m_ae.resolve("logging/scgJournalLogProp.xml")));
		// a journal without a file keeps the template's
		final String dc = read(m_dc.resolve("logging/log4j2.properties"));
		assertTrue(dc.contains("rootLogger.level = WARN") && dc.contains("appender.file.fileName = logs/optimize.log"), dc);
	}

	@Test
	void clusterableCachesAreRebuiltAroundTheSourceUrl() throws IOException {
		final String xml = read(m_ae.resolve("Caching/sag.opt.clusterable.caches.xml"));
		assertTrue(xml.contains("<terracottaConfig url=\"tsa1:9510\"/>") && xml.contains("defaultCache"), xml);
		// No "old" anywhere shows the source cache list was dropped rather than merged, while its
		// terracottaConfig URL was kept.
		assertFalse(xml.contains("old"), xml);
	}

	@Test
	void testMigratesIntoADestinationThatDoesNotExistYet() throws Exception {
		final Path src = m_dir.resolve("src");
		final Path dest = m_dir.resolve("new/dest");
		// Calls the driver's test entry directly on the source tree made in migrate, with a
		// destination whose parent folder does not exist yet, and passes false as the last flag.
		new CmdOptimizeMigrationDriver(new String[0]).test(src.toString(), dest.toString(), "10.3.0", "10.5.0", false);
		assertTrue(read(dest.resolve("optimize/analysis/conf/MailProperties.xml")).contains("mail.smtp.port"));
		assertTrue(Files.exists(dest.resolve("optimize/dataCollector/conf/system/EndpointRegistry.xml")));
	}

	@Test
	void badStartsExitWithOne() throws Exception {
		final String src = m_dir.resolve("src").toString();
		final String[][] starts = {
				{"-srcDir", src, "-srcVersion", "10.3.0", "-destVersion", "10.5.0"},
				{"-srcDir", m_dir.resolve("none").toString(), "-srcVersion", "10.3.0", "-destDir", src, "-destVersion", "10.5.0"},
				{"-srcDir", src, "-srcVersion", "10.3.0", "-destDir", m_dir.resolve("none").toString(), "-destVersion", "10.5.0"}};
		// Each message belongs to the start at the same index: no -destDir, a source that does not
		// exist, and a destination that does not exist.
		final String[] messages = {"Missing option -destDir", "Source directory not found", "Destination directory not found"};
		for (int i = 0; i < starts.length; i++) {
			final String[] command = new String[starts[i].length + 4];
			// Starts the running JVM's own java binary with the test classpath, so the driver's
			// main runs in a child process whose exit code can be read.
			command[0] = Path.of(System.getProperty("java.home"), "bin", "java").toString();
			command[1] = "-cp";
			command[2] = System.getProperty("java.class.path");
			command[3] = CmdOptimizeMigrationDriver.class.getName();
			System.arraycopy(starts[i], 0, command, 4, starts[i].length);
			final Process process = new ProcessBuilder(command).start();
			// Standard error is read to its end before waitFor, so a full pipe cannot stall the
			// child.
			final String err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
			assertEquals(1, process.waitFor(), err);
			assertTrue(err.contains(messages[i]), err);
		}
	}
}
