/*
 * Maps fully qualified Java class names to java.sql.Types codes through a fixed table, filled once
 * in a static block, so a caller can choose a JDBC type from an attribute's class name.
 */
package com.renvizo.backupProd.ddm.common;

import java.util.HashMap;
import java.util.Map;

public class SqlTypeMapper {
    private static final Map<String, Integer> mappings = new HashMap<>();

    static {
        mappings.put("java.lang.Integer", java.sql.Types.INTEGER);
        mappings.put("java.lang.Long", java.sql.Types.BIGINT);
        // Double, BigDecimal and BigInteger all map to NUMERIC, and both Date classes map to DATE,
        // so the table cannot be reversed uniquely.
        mappings.put("java.lang.Double", java.sql.Types.NUMERIC);
        mappings.put("java.lang.String", java.sql.Types.VARCHAR);
        mappings.put("java.util.Date", java.sql.Types.DATE);
        mappings.put("java.sql.Timestamp", java.sql.Types.TIMESTAMP);
        mappings.put("java.sql.Date", java.sql.Types.DATE);
        mappings.put("java.math.BigDecimal", java.sql.Types.NUMERIC);
        mappings.put("java.math.BigInteger", java.sql.Types.NUMERIC);
    }

    private SqlTypeMapper() { }

    public static int toSqlType(String className) {
        Integer type = mappings.get(className);
        if (type == null) {
            // Unknown names, null included, raise NullPointerException instead of yielding a
            // default code.
            throw new NullPointerException(new StringBuilder("No mapping to SQL type defined for Java type named ").append(className).toString());
        }
        return type.intValue();
    }
}
