/*
 * Runs a parameterized SQL query through JDBC and returns a map with two keys: "metadata", holding
 * one Tuple of column properties per column, and "data", holding one Tuple per row. A retriever
 * wraps either a DataSource, from which each retrieve borrows a connection and then closes it, or
 * a single Connection that is reused and left open. retrieve checks the bind count, binds the
 * arguments in order and executes the statement. It then hands the result set to extract, which
 * notifies a DataRetrieverListener around the row loop and adds the rows to a ScalableListHandler.
 * SQL failures surface as DataCollectionException.
 */
package com.renvizo.backupProd.avamar4.common;

import com.renvizo.backupProd.avamar4.exception.DataCollectionException;
import com.renvizo.dc.util.LogWriter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

/**
 * <ol>
 *   <li>Returns an instance of <code>Map&lt;String, List&lt;Tuple&gt;&gt;</code> with
 *   (2) keys, "metadata" and "data".</li>
 *   <li>Validate the SQL statement.</li>
 *   <li>Connect using <code>DataSource</code> or <code>Connection</code>.</li>
 * </ol>
 * 
 */
public class JdbcRetriever implements DataRetriever
{
  private final String instanceName;
  private final DataSource dataSource;
  private final Connection connection;
  /**
   * Cache size given to ScalableListHandler for every non-empty result.
   */
  private static final int DEFAULT_CACHE_SIZE = 10000;


  public static DataRetriever getInstance(DataSource dataSource)
  {
    return getInstance(null, dataSource);
  }


  public static DataRetriever getInstance(Connection connection)
  {
    return getInstance(null, connection);
  }


  /**
   * Each factory builds a new retriever. The one-argument forms pass a null instance name, which
   * extract later uses to look up the listener.
   */
  public static DataRetriever getInstance(String instanceName, DataSource dataSource)
  {
    return new JdbcRetriever(instanceName, dataSource);
  }


  public static DataRetriever getInstance(String instanceName, Connection connection)
  {
    return new JdbcRetriever(instanceName, connection);
  }


  /**
   * The connection field is always null here, so the check throws only when dataSource is null.
   */
  private JdbcRetriever(String instanceName, DataSource dataSource)
  {
    this.instanceName = instanceName;
    this.dataSource = dataSource;
    this.connection = null;
    if (this.dataSource == null && this.connection == null) {
      throw new ExceptionInInitializerError("No data source or connection supplied");
    }
  }


  /**
   * The dataSource field is always null here, so the check throws only when connection is null.
   */
  private JdbcRetriever(String instanceName, Connection connection)
  {
    this.instanceName = instanceName;
    this.dataSource = null;
    this.connection = connection;
    if (this.dataSource == null && this.connection == null) {
      throw new ExceptionInInitializerError("No data source or connection supplied");
    }
  }


  /**
   * Returns a fresh connection from the data source when there is one, and otherwise the shared
   * connection field. A failure to connect is turned into a DataCollectionException by
   * MessageTranslator.
   */
  private Connection getConnection(DataSource dataSource) throws DataCollectionException
  {
    try {
      return dataSource != null ? dataSource.getConnection() : connection;
    }
    catch (SQLException e) {
      throw MessageTranslator.translate(e);
    }
  }


  @Override
  public Map<String, List<Tuple>> retrieve(String command, List<Attribute> arguments) throws DataCollectionException
  {
    // Mismatched bind counts are rejected before any connection is taken.
    if (!SqlBuilder.INSTANCE.isValidSql(command, arguments)) {
      throw new IllegalArgumentException("Invalid SQL statement: " + command + ".  Number of arguments supplied: "
          + arguments.size() + ".  Expected number of arguments: "
          + SqlBuilder.INSTANCE.findBindParameterCount(command));
    }
    try {
      Connection connection = getConnection(dataSource);
      PreparedStatement statement = null;
      // The flag records that this method turned auto-commit off, so the finally block restores it
      // only in that case. The PostgreSQL driver, for one, only honours a fetch size such as the
      // 3000 below while auto-commit is off.
      boolean restoreAutoCommit = false;
      try {
        if (connection.getAutoCommit()) {
          connection.setAutoCommit(false);
          restoreAutoCommit = true;
        }
        statement = connection.prepareStatement(command);
        statement.setFetchSize(3000);
        // JDBC parameters are numbered from 1, so argument i binds to placeholder i + 1. Only each
        // Attribute's value is used.
        for (int i = 0; i < arguments.size(); i++) {
          statement.setObject(i + 1, arguments.get(i).getValue());
        }
        // extract runs while the statement is still open, because rows are read from its result
        // set. An SQLException from the query or from reading rows becomes a
        // DataCollectionException carrying the chained messages.
        try {
          ResultSet resultSet = getResults(command, statement);
          return extract(resultSet, command);
        }
        catch (SQLException e) {
          DataCollectionException dce = new DataCollectionException(e.getMessage(), "None", extractMessages(e));
          throw dce;
        }
      }
      finally {
        // Runs after success or failure, in this order: close the statement, then roll back and
        // restore auto-commit only when this method changed it, then close the connection.
        if (statement != null) {
          statement.close();
        }
        if (restoreAutoCommit) {
          connection.rollback();
          connection.setAutoCommit(true);
        }
        // This is an identity comparison. A retriever built with a DataSource has a null field, so
        // its borrowed connection is closed, while the shared connection stays open.
        if (connection != this.connection) {
          connection.close();
        }
      }
    }
    catch (SQLException e) {
      // Catches SQLExceptions from auto-commit handling, preparing, binding and the cleanup in the
      // finally block.
      throw new DataCollectionException(e.getClass().getName() + " thrown by JdbcRetriever.retrieve(String, List<Attribute>)", "None", extractMessages(e));
    }
    catch (DataCollectionException e) {
      // Passed on unchanged so that it is not wrapped a second time.
      throw e;
    }
  }


  /**
   * Pulls multiple nested exceptions into a single <code>String</code>
   * @param e parent
   * @return a <code>String</code> representation of the chained messages & stack trace
   */
  private String extractMessages(SQLException e)
  {
    StringBuilder sb = new StringBuilder();
    SQLException exception = e;
    sb.append("Stack trace: " + e.getStackTrace());
    // SQLException is Iterable over itself, its chained next exceptions and their causes, so each
    // message in the chain lands on its own line.
    for (Throwable throwable : exception) {
      sb.append("\n").append("Message: " + throwable.getMessage());
    }
    return sb.toString();
  }


  @Override
  public Map<String, List<Tuple>> retrieve(String command, Tuple parameters) throws DataCollectionException
  {
    // Copies the tuple's attributes in their order so that they bind to the placeholders by
    // position.
    List<Attribute> attributes = new ArrayList<Attribute>();
    for (Attribute attribute : parameters.unmodifiableAttributes()) {
      attributes.add(attribute);
    }
    return retrieve(command, attributes);
  }


  private Map<String, List<Tuple>> extract(ResultSet input, String sql) throws SQLException
  {
    LogWriter.log.debug("Entering extract");
    long start = System.currentTimeMillis();
    // Order matters here: onStartRetrieve comes before any row, metadata is read before the row
    // loop, onEndRetrieve follows the last row, and the result set closes only after both lists
    // are built. The elapsed time is logged in whole seconds, so 1999 ms shows as 1.
    DataRetrieverListener listener = DataRetrieverListeners.getListener(instanceName, true);
    Map<String, List<Tuple>> output = new HashMap<String, List<Tuple>>();
    listener.onStartRetrieve(sql);
    output.put("metadata", extractMetaData(input));
    output.put("data", extractData(input, listener));
    listener.onEndRetrieve(input);
    input.close();
    info(((System.currentTimeMillis() - start) / 1000) + " seconds to extract results.");
    LogWriter.log.debug("Exiting extract");
    return output;
  }


  private List<Tuple> extractData(ResultSet rs, DataRetrieverListener listener) throws SQLException
  {
    List<Tuple> data = null;
    // rs.next() both tests for an empty result and moves to the first row, so the do-while handles
    // that row before calling next again. An empty result gets a plain ArrayList and creates no
    // handler.
    if (!rs.next()) {
      data = new ArrayList<Tuple>();
    }
    else {
      ScalableListHandler handler = new ScalableListHandler(getTempDirectory(), calculateTemporaryFileNamePrefix(rs), DEFAULT_CACHE_SIZE);
      do {
        // The listener sees each row before it is converted and added.
        listener.onRetrieve(rs);
        handler.add(fromResultSet(rs));
      } while (rs.next());
      data = handler.getList();
    }
    return data;
  }


  private String calculateTemporaryFileNamePrefix(ResultSet rs) throws SQLException
  {
    // Builds the column metadata again and hashes its string form, so results with the same
    // columns share a prefix. A negative hash gives a name such as "avm_-12345".
    return "avm_" + String.valueOf(extractMetaData(rs).toString().hashCode());
  }


  private String getTempDirectory()
  {
    // String concatenation turns an unset RENVIZO_HOME into the text "null" at the start of the
    // path.
    String sep = System.getProperty("file.separator");
    String temp = System.getProperty("RENVIZO_HOME") + sep + "mbs" + sep + "logs";
    info("Using temporary directory " + temp);
    return temp;
  }


  private List<Tuple> extractMetaData(ResultSet rs) throws SQLException
  {
    List<Tuple> meta = new ArrayList<Tuple>();
    ResultSetMetaData rsmd = rs.getMetaData();
    int columnCount = rsmd.getColumnCount();
    // Columns are numbered from 1, so entry i - 1 of the list describes column i.
    for (int i = 1; i <= columnCount; i++) {
      meta.add(getColumnMetaData(rsmd, i));
    }
    return meta;
  }


  private Tuple getColumnMetaData(ResultSetMetaData rsmd, int i) throws SQLException
  {
    // Each column yields one Tuple of 20 attributes, each with a Java type name given as a string.
    // is_nullable stays an Integer because JDBC reports it as one of three int constants.
    Tuple meta = new Tuple();
    meta.add(new Attribute("catalog_name", "java.lang.String", rsmd.getCatalogName(i)));
    meta.add(new Attribute("column_class_name", "java.lang.String", rsmd.getColumnClassName(i)));
    meta.add(new Attribute("column_display_size", "java.lang.Integer", Integer.valueOf(rsmd.getColumnDisplaySize(i))));
    meta.add(new Attribute("column_label", "java.lang.String", rsmd.getColumnLabel(i)));
    meta.add(new Attribute("column_name", "java.lang.String", rsmd.getColumnName(i)));
    meta.add(new Attribute("column_type", "java.lang.Integer", Integer.valueOf(rsmd.getColumnType(i))));
    meta.add(new Attribute("column_type_name", "java.lang.String", rsmd.getColumnTypeName(i)));
    meta.add(new Attribute("precision", "java.lang.Integer", Integer.valueOf(rsmd.getPrecision(i))));
    meta.add(new Attribute("scale", "java.lang.Integer", Integer.valueOf(rsmd.getScale(i))));
    meta.add(new Attribute("schema_name", "java.lang.String", rsmd.getSchemaName(i)));
    meta.add(new Attribute("table_name", "java.lang.String", rsmd.getTableName(i)));
    meta.add(new Attribute("is_auto_increment", "java.lang.Boolean", Boolean.valueOf(rsmd.isAutoIncrement(i))));
    meta.add(new Attribute("is_case_sensitive", "java.lang.Boolean", Boolean.valueOf(rsmd.isCaseSensitive(i))));
    meta.add(new Attribute("is_currency", "java.lang.Boolean", Boolean.valueOf(rsmd.isCurrency(i))));
    meta.add(new Attribute("is_definitely_writable", "java.lang.Boolean", Boolean.valueOf(rsmd.isDefinitelyWritable(i))));
    meta.add(new Attribute("is_nullable", "java.lang.Integer", Integer.valueOf(rsmd.isNullable(i))));
    meta.add(new Attribute("is_read_only", "java.lang.Boolean", Boolean.valueOf(rsmd.isReadOnly(i))));
    meta.add(new Attribute("is_searchable", "java.lang.Boolean", Boolean.valueOf(rsmd.isSearchable(i))));
    meta.add(new Attribute("is_signed", "java.lang.Boolean", Boolean.valueOf(rsmd.isSigned(i))));
    meta.add(new Attribute("is_writable", "java.lang.Boolean", Boolean.valueOf(rsmd.isWritable(i))));
    return meta;
  }


  private Tuple fromResultSet(ResultSet result) throws SQLException
  {
    // Attributes are named by column name rather than label and typed by the driver's Java class
    // name. getObject gives null for SQL NULL.
    ResultSetMetaData meta = result.getMetaData();
    Tuple tuple = new Tuple();
    for (int i = 1; i <= meta.getColumnCount(); i++) {
      tuple.add(new Attribute(meta.getColumnName(i), meta.getColumnClassName(i), result.getObject(i)));
    }
    return tuple;
  }


  private void info(String message)
  {
    LogWriter.log.info(message);
  }


  private ResultSet getResults(String command, PreparedStatement statement) throws SQLException
  {
    long s = System.currentTimeMillis();
    ResultSet rs = null;
    // The timing covers only executeQuery, while extract logs the time spent reading rows
    // separately.
    rs = statement.executeQuery();
    long executionTimeMillis = System.currentTimeMillis() - s;
    info("SQL: " + command + " took " + (executionTimeMillis / 1000) + " seconds");
    return rs;
  }

  /**
   * Translate common exceptions to something a little more user
   * friendly.
   * 
   */
  private static class MessageTranslator
  {
    /**
     * Chooses the text by a substring match on the driver's message. "password authentication
     * failed" gives the credentials summary, and anything else, including a null message, gives
     * the generic one. Both keep the original exception as the cause.
     */
    private static DataCollectionException translate(SQLException e)
    {
      String message = e.getMessage();
      if (message != null && message.trim().contains("password authentication failed")) {
        String summary = "Incorrect database credentials supplied";
        String resolution = "Please check the username or password";
        String detail = e.getMessage();
        return new DataCollectionException(summary, resolution, detail, e);
      }
      else {
        String summary = e.getClass().getName() + " thrown by JdbcRetriever.getConnection(DataSource)";
        String resolution = "Please check your connection settings";
        String detail = e.getMessage();
        return new DataCollectionException(summary, resolution, detail, e);
      }
    }
  }
}
