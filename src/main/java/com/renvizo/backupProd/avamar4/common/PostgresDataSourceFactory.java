package com.renvizo.backupProd.avamar4.common;

import java.util.Map;

import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;

/**
 * This class provides an easy mechanism to decouple the Postgres
 * implementation from the rest of the Avamar 4.x.x.x application.
 * 
 */
public class PostgresDataSourceFactory
{
  /**
   * Created once and then shared by every caller in this class loader.
   */
  private static DataSource dataSource;


  /**
   * The first caller's properties win, and later arguments are ignored. synchronized ensures
   * concurrent first calls build only one DataSource.
   */
  public final static synchronized DataSource getInstance(Map<String, Object> properties)
  {
    if (dataSource == null) {
      dataSource = getInitializedDataSource(properties);
    }
    return dataSource;
  }


  private static DataSource getInitializedDataSource(Map<String, Object> properties)
  {
    PGSimpleDataSource ds = new PGSimpleDataSource();
    String server = StringUtilities.getRequiredDatasourceProperty(properties, "server");
    // "host:port/database" is read as host, port and database; a plain host takes the default port.
    ds.setURL("jdbc:postgresql://" + (server.contains("/") ? server : server + "/" + StringUtilities.getRequiredDatasourceProperty(properties, "database")));
    ds.setUser(StringUtilities.getRequiredDatasourceProperty(properties, "user"));
    ds.setPassword(StringUtilities.getRequiredDatasourceProperty(properties, "password"));
    return ds;
  }
}
