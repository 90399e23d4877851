package com.renvizo.dc.util;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.apache.tomcat.jdbc.pool.PoolProperties;

public class JDBCDataSource implements RenvizoDataSource {
	private final String driver;
	private final String URL;
	private final String user;
	private final String password;
	private final int maxConnections;
	private final int minConnections;
	private final int expirationTime;
	private final String poolName;
	private DataSource dataSource;

	public JDBCDataSource(String driver, String URL, String user, String password, int maxConnections, int minConnections, int expirationTime, String poolName) throws SQLException{
		LogWriter.log.debug("Initializing the JDBCDataSource:");
		this.driver = driver;
		this.URL = URL;
		this.user = user;
		this.password = password;
		//expiration time is received as minutes and the JDBC accepts it as milli seconds so this is converted to milli seconds
		this.maxConnections = maxConnections;
		this.minConnections = minConnections;
		// Example: 5 minutes gives 300000 ms. The int arithmetic overflows above 35791 minutes.
		this.expirationTime = expirationTime * 60 * 1000;
		this.poolName = poolName;
		initDataSource();
		LogWriter.log.info("Initialized the JDBCDataSource:");
	}
	
	// this constructor is provided as private to prevent anyone else using it
	private JDBCDataSource() {
		this.driver = null;
		this.URL = null;
		this.user = null;
		this.password = null;
		this.maxConnections = 0;
		this.minConnections = 0;
		this.expirationTime = 0;
		this.poolName = null;
	}
	
	/**
	 * One millisecond value sets the idle eviction age, the eviction interval, the validation
	 * interval, the borrow wait and (converted to seconds) the abandoned timeout. A connection held longer than that can
	 * be reclaimed as abandoned.
	 */
	private void initDataSource() throws SQLException {
		LogWriter.log.debug("Setting Pool Properties:");
		PoolProperties p = new PoolProperties();
		p.setUrl(URL);
		p.setDriverClassName(driver);
		p.setUsername(user);
		p.setPassword(password);
		p.setMaxActive(maxConnections);
	    p.setMinEvictableIdleTimeMillis(expirationTime);
		p.setMinIdle(minConnections);
		p.setJmxEnabled(true);
		p.setTestWhileIdle(false);
		p.setTestOnBorrow(true);
		p.setValidationQuery("SELECT 1");
		p.setTestOnReturn(false);
		p.setValidationInterval(expirationTime);
		p.setTimeBetweenEvictionRunsMillis(expirationTime);
		// The initial size is fixed at 10, whatever maxConnections and minConnections are.
		p.setInitialSize(10);
		p.setMaxWait(expirationTime);
		p.setRemoveAbandonedTimeout(expirationTime / 1000);
		p.setRemoveAbandoned(true);
		p.setLogAbandoned(true);
		p.setJdbcInterceptors(
			      "org.apache.tomcat.jdbc.pool.interceptor.ConnectionState;"+
			      "org.apache.tomcat.jdbc.pool.interceptor.StatementFinalizer");

		// Each call, including the one from reInitializePool, closes any previous DataSource, then
		// builds a new DataSource and replaces the field.
		if (dataSource != null)
			dataSource.close();
		dataSource = new DataSource();
		dataSource.setPoolProperties(p);
	}

	/* (non-Javadoc)
	 * @see com.renvizo.dc.util.RenvizoDataSource#getConnection()
	 */
	@Override
	public Connection getConnection() throws SQLException {
		LogWriter.log.debug("Getting the Connection: "+dataSource); 
		Connection connection = dataSource.getConnection();
		LogWriter.log.debug("Successfully retrieved the connection: "+connection);
		return connection;
	}

	/**
	 * @param connection the connection to return to the pool
	 */
	@Override
	public void returnConnection(Connection connection) throws SQLException {
		LogWriter.log.debug("Returning the Connection");
		// close() on a pooled connection hands it back to the pool. A null connection is ignored.
		if (connection != null)
			connection.close() ;
		LogWriter.log.debug("Available connections: "+dataSource.getSize());
		LogWriter.log.debug("Borrowed connections: "+dataSource.getActive());
	}

	@Override
	public void reInitializePool() throws SQLException {
		initDataSource();
	}

	@Override
	public DataSource getDataSource() {
		return dataSource;
	}

	@Override
	public void setUnload(String poolName) {
	}
}
