package com.renvizo.dc.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * A pool of database connections (tomcat-jdbc or Oracle UCP).
 */
public interface RenvizoDataSource {

	Connection getConnection() throws SQLException;

	void returnConnection(Connection connection) throws SQLException;

	void reInitializePool() throws SQLException;

	DataSource getDataSource();

	void setUnload(String poolName);
}
