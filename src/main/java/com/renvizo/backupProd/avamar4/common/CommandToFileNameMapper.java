package com.renvizo.backupProd.avamar4.common;

import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.io.File;

/**
 * The various DataRetrieverListeners attempt to provide output files that have reasonably informative names. This
 * class performs the mapping from the input command or query to the output file name.
 */
public class CommandToFileNameMapper {

    /**
     * Dots in the subsystem name become directory levels. The instance directory is added only
     * when instanceName is non-null. All "/" become the platform separator.
     */
    public static String calculateFilePath(String filename, int productVendor, String instanceName) {
        String productPath = SubSystemNameResolver.getSubSystem(productVendor).replace(".", "/");
        if (instanceName != null) {
            productPath = FileUtils.makePath(productPath, new String[]{instanceName}).toString();
        }
        String filenamePath = FileUtils.makePath(productPath, new String[]{filename}).toString();
        return filenamePath.replace("/", File.separator);
    }

    public static String calculateFileNameFromCliCommand(String command) {
        // Splitting on a single space means runs of spaces produce empty tokens. Only the first
        // token is reduced to its file name, so directories in the executable path never reach the
        // output name.
        String[] tokens = command.split(" ");
        File f = new File(tokens[0]);
        tokens[0] = f.getName();
        return StringUtils.join("_", tokens);
    }

    public static String calculateFileNameFromQueryString(String sql) {
        // Both view names must appear. The check runs before tokenizing, so such queries always
        // get the fixed name.
        if (isActivityQuery(sql)) {
            return getActivityQueryDestinationName();
        }

        String[] tokens = sql.split(" ");

        // "from" matches only as a lowercase, whole, space-delimited token. "FROM" or "from" next
        // to a newline is missed, giving "default.out". Example: "select * from t;" gives "t".
        int offset = findFlagKeywordOffset(tokens);

        // an output file name is only useful if there are enough
        // tokens to determine what the "table name" is in this query;
        // otherwise fall back to a default name.
        String destName = (tokens.length > offset && offset > -1) ? removeTerminator(tokens[offset]) : "default.out";
        return destName;
    }

    private static String removeTerminator(String line) {
        if ((line == null) || (line.length() == 0)) {
            return "";
        }

        if (line.indexOf(';') == -1) {
            return line;
        }

        // Keeps only the text before the first semicolon.
        return line.substring(0, line.indexOf(';'));
    }

    /**
     * Returns the offset of the token following the "from" keyword, or -1 if there is no "from" keyword.
     */
    private static int findFlagKeywordOffset(String[] tokens) {
        int offset = -1;

        for (String token : tokens) {
            offset = offset + 1;

            if (token.equals("from")) {
                return offset + 1;
            }
        }

        return -1;
    }

    /**
     * query contains the words "v_activities_2" and "v_repl_activities" returns true. Otherwise returns false
     */
    private static boolean isActivityQuery(String sql) {
        // The queries may be formatted like so:
        // "select /* lexical-name */ id, sessionid, technology, ..."
        // or
        // "select * from v_activities_2"
        // So simply find the phrases v_activities_2 and v_repl_activities in the queryString and return true if they
        // are there or false otherwise

        if (sql != null && sql.contains("v_activities_2") && sql.contains("v_repl_activities")) {
            return true;
        } else {
            return false;
        }
    }

    private static String getActivityQueryDestinationName() {
        return "v_activities_2";
    }

}
