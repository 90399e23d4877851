package com.renvizo.backupProd.avamar.genddl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MCDB DDL job writes a table, a view and a grant per line of load_tables.txt from the
 * recorded column metadata of the sample home.
 */
class McdbDdlGeneratorTest {

	@Test
	void writesCreateAndDropScripts(@TempDir Path dir) throws Exception {
		for (File f : Paths.get("home/mbs/rawdata/emc/avamar/mcdb").toFile().listFiles()) {
			Files.copy(f.toPath(), dir.resolve(f.getName()));
		}
		Files.delete(dir.resolve("v_events_data.out"));
		McdbDdlGenerator.main(new String[] { dir.toString() });
		String create = new String(Files.readAllBytes(dir.resolve("create_mcdb.sql")), "UTF-8");
		assertTrue(create.contains("create table xv_datasets(\n\tid int4, \n\tname varchar, \n\tdomain varchar, \n\tis_link bool\n);"));
		assertTrue(create.contains("create view v_activities_2 as select * from xv_activities_2;"));
		assertTrue(create.contains("grant select on v_plugin_catalog to viewuser;"));
		// A table without its data file is left out; the tables after it are still written.
		assertTrue(!create.contains("xv_events"));
		assertTrue(new String(Files.readAllBytes(dir.resolve("drop_mcdb.sql")), "UTF-8").contains("drop table xv_gcstatus;"));
	}
}
