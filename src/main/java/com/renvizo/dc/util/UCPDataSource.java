package com.renvizo.dc.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import oracle.ucp.UniversalConnectionPoolAdapter;
import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.admin.UniversalConnectionPoolManager;
import oracle.ucp.admin.UniversalConnectionPoolManagerImpl;
import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;

/*
 *
 * This class provides a pool enabled data source from which connections 
 * can be obtained.
 * This class should be used only if UCP should be used as datasource.
 * In case any other pool method is to be used, an adapter class from RenvizoDataSource
 * interface should be created.
 * 
 */

public class UCPDataSource implements RenvizoDataSource
{
	//=================================
	//Variable declaration
	//=================================	
	private final String driver;
	private final String URL;
	private final String user;
	private final String password;
	private final String poolName;
	private final int maxConnections;
	private final int minConnections;
	private final int expirationTime;     //in milliseconds
	private final PoolDataSource pds;
	/**
	 * Static, so every instance shares one pool manager, created by the first constructor to run.
	 */
	private static UniversalConnectionPoolManager mgr;
	
	//=================================
	//Default Constructor
	//=================================	
	private UCPDataSource(){
		this.driver = null;
		this.URL = null;
		this.user = null;
		this.password = null;
		this.maxConnections = 0;
		this.minConnections = 0;
		this.expirationTime = 0;
		this.poolName = null;
		this.pds = null;
	}

	//=================================
	//Primary Constructor
	//=================================	
	public UCPDataSource(String driver, String URL, String user, String password,
			int maxConnections, int minConnections, 
			int expirationTime, String poolName ) throws SQLException
	{
		this.driver = driver;
		this.URL = URL;
		this.user = user;
		this.password = password;
		this.maxConnections = maxConnections;
		this.minConnections = minConnections;
		// The argument is in minutes: 2 becomes 120000. Values above 35791 overflow int.
		this.expirationTime = expirationTime*60*1000;
		this.poolName = poolName;
		//create pool data source
		pds = PoolDataSourceFactory.getPoolDataSource();

		// A UniversalConnectionPoolException is logged and rethrown as SQLException, so construction
		// fails. SQLException from configuring the data source does propagate.
		try
		{
			
			//Pool Manager Creation
			if ( mgr == null )
			{
				LogWriter.log.info("Connection Pool Manager object is null:" );
				LogWriter.log.info("Creating Connection Pool Manager:" );

	        	mgr =
	        		UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager();
	        	
				LogWriter.log.info("Connection Pool Manager successfully created:" );
			}
			else
				LogWriter.log.info("Connection Pool Manager object found not creating connection pool manager:" );
	        //POOL DATASOURCE Creation
			LogWriter.log.info("Initializing connection pool using pool manager:" );

			this.initializePool();
			
			LogWriter.log.info("Initialized connection pool successfully using pool manager:" );
		}
		catch (UniversalConnectionPoolException exception)
		{
			LogWriter.log.error("Unable to create Oracle Universal connection pool: " , exception);
			throw new SQLException("Unable to create Oracle Universal connection pool", exception);
		}
	}



	//=================================
	//Initialize Datasource using UCP
	//=================================
	private void initDataSource() throws SQLException 
	{
		LogWriter.log.info("Going to create a pool-enabled data source:" );
				
		//Connection factory class
		pds.setConnectionFactoryClassName(driver);
		
		//Database URL
		pds.setURL(URL);
		
		//User name
		pds.setUser(user);
		
		//Password
		pds.setPassword(password);
		
		//Initial size and minimum size of pool
		pds.setInitialPoolSize(5);
		// The initial size is always 5, whatever minConnections and maxConnections are.
		pds.setMinPoolSize(minConnections);
		
		//Maximum size of pool
		pds.setMaxPoolSize(maxConnections);
		
		//Time to wait for connection to free
		pds.setConnectionWaitTimeout(expirationTime / 1000);
		
		//Connection Pool Name
		pds.setConnectionPoolName(poolName);
		
		LogWriter.log.info("Successfully Created pool-enabled data source:" );

	}

	//=================================
	//Initialize Pool
	//=================================
	  private void initializePool() throws SQLException 
	  {
	    
			LogWriter.log.info("Creating Connection Pool datasource from initializePool :" );

		  	//Create pool parameter
		  	this.initDataSource();
	        
	        try
			{
	        	//Create POOL using manager
				mgr.createConnectionPool((UniversalConnectionPoolAdapter)pds);
				
				LogWriter.log.info("Connection Pool successfully created from initializePool:" );

				//Start Connection pool or put it into active mode.
				mgr.startConnectionPool(poolName);
				
				LogWriter.log.info("Successfully connection Pool  started from initializePool:" );
			}
			catch (UniversalConnectionPoolException exception)
			{
				// Failures here are logged and rethrown to the constructor.
				LogWriter.log.error("Unable to create Oracle Universal connection pool manager from initializePool: " , exception);
				throw new SQLException("Unable to create Oracle Universal connection pool from initializePool", exception);
			}
	    }
	  
	//=================================
	//Get Connection from pool
	//=================================
	public Connection getConnection() throws SQLException
	{
		// Counts are logged after borrowing, so they include this connection.
		Connection conn = pds.getConnection();
		
		//Display Pool Information
		StringBuffer str = new StringBuffer();
		str.append("Borrowed connections: ");
		str.append(pds.getBorrowedConnectionsCount());
		str.append(". Available connections: ");
		str.append(pds.getAvailableConnectionsCount());
		str.append(". Max pool size: ");
		str.append(pds.getMaxPoolSize());
		str.append(". Min pool size: ");
		str.append(pds.getMinPoolSize());
		str.append(". Initial pool size: ");
		str.append(pds.getInitialPoolSize());
		
		LogWriter.log.info(str.toString());
		
		return conn;
	}
	
	//=================================
	//Return Connection to pool
	//=================================
	public void returnConnection(Connection objConn) throws SQLException
	{
			
		//Display Pool Information
		StringBuffer str = new StringBuffer();
		str.append("Borrowed connections: ");
		str.append(pds.getBorrowedConnectionsCount());
		str.append(". Available connections: ");
		str.append(pds.getAvailableConnectionsCount());
		str.append(". Max pool size: ");
		str.append(pds.getMaxPoolSize());
		str.append(". Min pool size: ");
		str.append(pds.getMinPoolSize());
		str.append(". Initial pool size: ");
		str.append(pds.getInitialPoolSize());
		
		LogWriter.log.info(str.toString());
		// Closing a UCP-borrowed connection returns it to the pool. The counts above are logged
		// before the return.
		if ( objConn != null )
			objConn.close();
	}

	//=================================
	//Refresh the pool using UCP
	//=================================
	public void reInitializePool() throws SQLException
	{
		LogWriter.log.info("Reinitializing UCP connection pool:" );
		try
		{
			LogWriter.log.info("Refreshing connection pool From reInitializePool: " + poolName );
			// Any failure is logged and rethrown as SQLException.
			mgr.refreshConnectionPool(poolName);
		}
		catch(Exception e) 
		{
			LogWriter.log.error("Exception while refreshing connection pool From reInitializePool: " + poolName , e);
			throw new SQLException("Exception while refreshing connection pool: " + poolName, e);
		}	
	}

	//=================================
	//Explicit destroying of pool
	//=================================
	public void setUnload(String poolName)
	{
		// The parameter shadows the field, so this stops and destroys whichever pool is named, not
		// necessarily this instance's. Stop must come before destroy.
		try 
		{
			LogWriter.log.info("Stopping Connection pool From SetUnload: " + poolName );
			mgr.stopConnectionPool(poolName);
			LogWriter.log.info("Connection Pool successfully stopped from setUnload: " + poolName );
			LogWriter.log.info("Destroying Connection pool from setUnload: " + poolName );
			mgr.destroyConnectionPool(poolName);
			LogWriter.log.info("Connection pool destroyed from setUnload: " + poolName );
		} 
		catch (UniversalConnectionPoolException e) 
		{
			LogWriter.log.error("Exception while stopping/destroying connection pool from setUnload: " + poolName , e);
		}
	}

	//=================================
	//Return instance of DataSource
	//=================================
	public DataSource getDataSource() 
	{
		LogWriter.log.info("Getting datasource on connection pool " );
		// Connections taken directly from this bypass the logging in getConnection.
		return pds;
	}

	public UniversalConnectionPoolManager getPoolMgr()
	{
		return mgr;
	}

}
