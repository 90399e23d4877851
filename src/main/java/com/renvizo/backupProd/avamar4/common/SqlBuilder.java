/*
 * Builds parameterized INSERT statements from attribute names and checks a statement by counting
 * its '?' placeholders; the single enum constant holds no state. For table t and attributes a and
 * b, buildInsertSql yields "insert into t(a,b) values (?,?);", with no space before the column
 * list.
 */
package com.renvizo.backupProd.avamar4.common;

import java.util.List;

public enum SqlBuilder {
    INSTANCE;

    // -------------------------------------------------------------------------
    // Public Methods
    // -------------------------------------------------------------------------

    public String buildInsertSql(final String tableName, final List<Attribute> columns) {

        final StringBuilder sb = new StringBuilder();

        sb.append("insert into ");
        sb.append(tableName);

        this.appendColumnNames(columns, sb);
        this.appendValuesClause(columns, sb);
        this.appendCommandSeparator(sb);

        return sb.toString();
    }

    public boolean isValidSql(final String sql, final List<Attribute> parameters) {

        if ((sql == null) || (sql.length() == 0)) {
            return false;
        }

        // Valid means non-empty with exactly one '?' per parameter.
        if (parameters.size() == findBindParameterCount(sql)) {
            return true;
        }

        return false;
    }

    public int findBindParameterCount(final String sql) {

        int paramCount = 0;

        // Counts every '?', including any inside quoted text, so "a=? and b=?" gives 2; indexOf
        // treats the first offset of -1 as 0.
        for (int offset = -1, nextOccurrence = -1; offset < sql.length(); offset = nextOccurrence + 1) {

            nextOccurrence = sql.indexOf("?", offset);

            if (nextOccurrence == -1) {
                break;
            }

            paramCount++;
        }

        return paramCount;
    }

    // -------------------------------------------------------------------------
    // Private Methods
    // -------------------------------------------------------------------------

    private void appendValuesClause(final List<Attribute> columns, final StringBuilder sb) {

        sb.append(" values (");

        for (int i = 0; i < columns.size(); i++) {
            sb.append("?").append(",");
        }

        // Removes the trailing comma; at least one column is needed, or the opening parenthesis is
        // removed instead.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
    }

    private void appendColumnNames(final List<Attribute> columns, final StringBuilder sb) {

        sb.append("(");

        for (final Attribute column : columns) {
            sb.append(column.getName()).append(",");
        }

        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
    }

    private void appendCommandSeparator(final StringBuilder sb) {
        sb.append(";");
    }

}
