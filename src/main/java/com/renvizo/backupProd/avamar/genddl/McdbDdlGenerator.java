/*
 * Turns a list of table names into SQL scripts: for each non-blank line of the load file it takes
 * the text after the last '=' as the table name, drops that name's first character to get the view
 * name, and reads column metadata from "<view>_data.out" in the working directory. Each table gets
 * a create table, create view and grant block in the create script and a drop view and drop table
 * pair in the drop script. Builder supplies the directory and three file names, and main takes the
 * directory from its first argument. A failure on one line is printed to stderr, and processing
 * goes on with the next line.
 */
package com.renvizo.backupProd.avamar.genddl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class McdbDdlGenerator {

    /**
     * Base directory for every file this class opens: the load file, both scripts and each
     * per-table data file.
     */
    private final File workingDirectory;

    private final String loadFileName;

    private final String createFileName;

    private final String dropFileName;

    private McdbDdlGenerator(Builder builder) {
        workingDirectory = builder.workingDirectory;
        loadFileName = builder.loadFileName;
        createFileName = builder.createFileName;
        dropFileName = builder.dropFileName;
    }

    /**
     * Both scripts are created or truncated before the load file is opened, so they end up empty
     * even when the load file cannot be read.
     */
    public void run() throws IOException {
        File createFile = new File(workingDirectory, createFileName);
        File dropFile = new File(workingDirectory, dropFileName);
        PrintStream createFileOut = new PrintStream(new FileOutputStream(createFile));
        PrintStream dropFileOut = new PrintStream(new FileOutputStream(dropFile));
        File loadFile = new File(workingDirectory, loadFileName);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(loadFile)));
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    // Example: "key=Xclients" gives table "Xclients", view "clients" and data file
                    // "clients_data.out"; with no '=' the index is -1 + 1 = 0, so the whole line
                    // is the table name.
                    String tableName = line.substring(line.lastIndexOf("=") + 1);
                    // A line ending in '=' leaves an empty table name, and substring(1) then
                    // throws, which the per-line catch reports.
                    String viewName = tableName.substring(1);
                    File currentFile = new File(workingDirectory, viewName + "_data.out");
                    // The definition is read before anything is printed, so a bad or missing data
                    // file writes nothing for that table to either script.
                    TableDefinition definition = new TableDefinition(currentFile);
                    StringBuilder sb = new StringBuilder("create table ");
                    sb.append(tableName).append("(\n");
                    sb.append(definition.toString());
                    sb.append("\n);\n");
                    String createView = "create view " + viewName + " as select * from " + tableName + ";\n";
                    sb.append(createView);
                    String dropView = "grant select on " + viewName + " to viewuser;\n";
                    sb.append(dropView);
                    // Each table's output is flushed as soon as it is written, so tables already
                    // handled stay in the files if a later step fails.
                    createFileOut.println(sb.toString());
                    createFileOut.flush();
                    dropFileOut.println("drop view " + viewName + ";");
                    dropFileOut.println("drop table " + tableName + ";\n");
                    dropFileOut.flush();
                } catch (Exception e) {
                    System.err.println(
                            "Error encountered processing line: " + line + ".  Message is: " + e.getMessage());
                }
            }
        } finally {
            createFileOut.close();
            dropFileOut.close();
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Only the working directory has no default; the three file names default to the values main
     * also passes.
     */
    public static class Builder {

        private File workingDirectory;

        private String loadFileName = "load_tables.txt";

        private String createFileName = "create_mcdb.sql";

        private String dropFileName = "drop_mcdb.sql";

        public Builder loadFile(String loadFile) {
            this.loadFileName = loadFile;
            return this;
        }

        public Builder workingDirectory(File workingDirectory) {
            this.workingDirectory = workingDirectory;
            return this;
        }

        public Builder createFileName(String createFileName) {
            this.createFileName = createFileName;
            return this;
        }

        public Builder dropFileName(String dropFileName) {
            this.dropFileName = dropFileName;
            return this;
        }

        public McdbDdlGenerator build() {
            return new McdbDdlGenerator(this);
        }
    }

    /**
     * Column list parsed from one pipe-separated data file, which run turns into the body of a
     * create table statement.
     */
    private static class TableDefinition {

        private List<String> columns = new ArrayList<String>();

        private TableDefinition(File file) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String line;
                int count = 0;
                while ((line = reader.readLine()) != null) {
                    // An ERROR line fails the whole table, even when it is one of the two header
                    // lines skipped below.
                    if (line.startsWith("ERROR")) {
                        throw new IllegalArgumentException("No table metadata");
                    }
                    // The counter is incremented on every line, so the first two lines are skipped
                    // and the third is the first column row.
                    if (++count < 3) {
                        continue;
                    }
                    // A blank line ends the column rows; anything after it is never read.
                    if (line.trim().isEmpty()) {
                        break;
                    }
                    // The fifth and sixth fields hold the name and type: "a|b|c|d|id|int" becomes
                    // "id int, ". A row with fewer than six fields throws
                    // ArrayIndexOutOfBoundsException, which is not an IOException and reaches
                    // run's catch unchanged.
                    String[] parts = line.split("\\|");
                    String columnName = parts[4];
                    String columnType = parts[5];
                    columns.add(columnName + " " + columnType + ", ");
                }
            } catch (IOException e) {
                // A missing or unreadable data file is reported by run's per-line catch, which goes
                // on with the next line.
                throw new IllegalArgumentException(e.getMessage(), e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // Nothing more is read from this file.
                    }
                }
            }
        }

        @Override
        public String toString() {
            // Every column ends in ", ", so cutting at the last comma removes only the trailing
            // separator: "\tid int, \n\tname text, \n" becomes "\tid int, \n\tname text". With no
            // columns lastIndexOf gives -1 and substring throws, which fails that table in run.
            StringBuilder sb = new StringBuilder();
            for (String column : columns) {
                sb.append("\t").append(column).append("\n");
            }
            String s = sb.toString();
            int lastIndex = s.lastIndexOf(",");
            return s.substring(0, lastIndex);
        }
    }

    public static void main(String[] args) throws IOException {
        // With no arguments only the usage line is printed and no files are touched.
        if (args.length < 1) {
            printUsage();
            return;
        }
        new Builder().workingDirectory(new File(args[0])).createFileName("create_mcdb.sql").dropFileName(
                "drop_mcdb.sql").loadFile("load_tables.txt").build().run();
    }

    private static void printUsage() {
        System.out.println("Usage: java " + McdbDdlGenerator.class.getName() +
                " <directory-to-avamar-raw-data-files>");
    }
}
