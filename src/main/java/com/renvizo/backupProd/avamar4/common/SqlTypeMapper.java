package com.renvizo.backupProd.avamar4.common;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps Java class names, as held in Tuple attributes, to java.sql.Types codes.
 */
public class SqlTypeMapper {

    // -------------------------------------------------------------------------
    // Private Static Fields
    // -------------------------------------------------------------------------

    private static final Map<String, Integer> mappings = new HashMap<String, Integer>();

    // -------------------------------------------------------------------------
    // Initialization
    // -------------------------------------------------------------------------

    static {

        // Map Java class names to JDBC types
        // This is necessary so we can turn the java class names into JDBC types for the Tuple.
        mappings.put("java.lang.Integer", Types.INTEGER);
        mappings.put("java.lang.Long", Types.BIGINT);
        mappings.put("java.lang.String", Types.VARCHAR);
        mappings.put("java.util.Date", Types.DATE);
        mappings.put("java.sql.Timestamp", Types.TIMESTAMP);
        mappings.put("java.sql.Date", Types.DATE);
        // Floating and big-number types all map to NUMERIC; both java.util.Date and java.sql.Date
        // map to DATE.
        mappings.put("java.math.BigDecimal", Types.NUMERIC);
        mappings.put("java.math.BigInteger", Types.NUMERIC);
        mappings.put("java.lang.Double", Types.NUMERIC);
        mappings.put("java.lang.Float", Types.NUMERIC);
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    private SqlTypeMapper() {
        // No need to create instances of this class
    }

    // -------------------------------------------------------------------------
    // Public Static Methods
    // -------------------------------------------------------------------------

    public static int toSqlType(final String className) {

        // Lookup is by exact fully qualified name, so e.g. "java.lang.Boolean" or "int" throws
        // NullPointerException with the type named.
        final Integer type = mappings.get(className);

        if (type == null) {
            throw new NullPointerException("No mapping to SQL type defined for Java type named " + className);
        }

        return type.intValue();
    }

}
