package com.renvizo.dc.util;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Class implements a resource pool of JDBC connections.
 */
public class DbPool
extends GenericPool {
    /**
     * Properties file to read JDBC connection parameters.
     */
    public static final String propertiesFile = "DbPool.properties";

    /**
     * Class name for Oracle JDBC driver.
     */
    public static final String ORACLE = "oracle.jdbc.OracleDriver";

    /**
     * Class name for Informix JDBC driver.
     */
    public static final String INFORMIX = "com.informix.jdbc.IfxDriver";

    /**
     * Class name for Sybase JDBC driver.
     */
    public static final String SYBASE = "com.sybase.jdbc.SybDriver";

    /**
     * Class name for MS SQL Server JDBC driver.
     */
    public static final String MSSQLSERVER = "weblogic.jdbc.mssqlserver4.Driver";

    /**
     * Class name for ODBC bridge driver.
     */
    public static final String ODBC = "sun.jdbc.odbc.JdbcOdbcDriver";

    /**
     * Default maximum number of connections in the pool.
     */
    private int defaultMaxConnections = 15;

    /**
     * Default minimum number of connections in the pool.
     */
    private int defaultMinConnections = 2;

    /**
     * Default expiration time for unused connections.
     */
    private long defaultExpirationTime = 1000 * 60 * 5;

    /**
     * JDBC connection URL.
     */
    private String URL;

    /**
     * Username for JDBC connection.
     */
    private String user;

    /**
     * Password for JDBC connection.
     */
    private String password;

    /**
     * Lock object used when checking connection state.
     */
    private Hashtable synchronization = new Hashtable();

    /**
     * Cache holding loaded driver classes.
     */
    private Hashtable driverCache = new Hashtable();

    /**
     * Flag indicating if the connection pool is initialized.
     */
    private boolean initilised = false;

    /**
     * Constructor.
     */
    public DbPool() {
        super();
    }

    /**
     * Creates a new database connection cache using the specified parameters.
     *
     * @param dbDriver JDBC driver name
     * @param dbURL JDBC connection url
     * @param userName The username to be used in database connection
     * @param password The password to be used in database connection
     * @param maxConnections Maximum of connections to be put into the pool
     * @param minConnections Minimum of connections to be kept in the pool
     * @param expirationTime Time in milliseconds before connections checked in the pool are closed
     */
    public void initialize(final String dbDriver
            , final String dbURL
            , final String userName
            , final String password
            , final int maxConnections
            , final int minConnections
            , final long expirationTime) throws Exception {
        // Only this overload logs on entry; the other entry points go straight to construct.
        System.out.println("DbPool.initilised().Entering. " + maxConnections + " " + minConnections);
        construct(dbDriver, dbURL, userName, password, maxConnections, minConnections, expirationTime);
    }

    /**
     * Creates a new database connection cache using standard default parameters.
     *
     * @param dbDriver JDBC driver name
     * @param dbURL JDBC connection url
     * @param userName Username to be used in database connection
     * @param password Password to be used in database connection
     */
    public void initilize(final String dbDriver
            , final String dbURL
            , final String userName
            , final String password) throws Exception {
        // Uses the defaults declared above: at most 15 and at least 2 connections, with an idle
        // expiry of 1000 * 60 * 5 = 300000 ms.
        construct(dbDriver, dbURL, userName, password,
                defaultMaxConnections, defaultMinConnections, defaultExpirationTime);
    }

    /**
     * Initialize the database connection pool using a configuration from
     * a property file.<br>
     * The property file is found using class method getResourceAsStream() of this class.
     * Properties file name is stored in propertiesFile variable of this class.
     * Property values for a dataSource are defined with the following keys:<br>
     * <b>dataSource</b>.<b>driver</b> - JDBC driver class name.<br>
     * <b>dataSource</b>.<b>url</b> - JDBC connection URL.<br>
     * <b>dataSource</b>.<b>user</b> - JDBC username for connection.<br>
     * <b>dataSource</b>.<b>password</b> - JDBC password for connection.<br>
     * <b>dataSource</b>.<b>minConnections</b> - minimum number of connections kept in the pool.<br>
     * <b>dataSource</b>.<b>maxConnections</b> - maximum number of connections in the pool.<br>
     * <b>Example:</b><br>
     * dbo.driver=oracle.jdbc.OracleDriver<br>
     * dbo.url=jdbc:oracle:thin:@db.example:1521:orcl<br>
     * dbo.user=dbuser<br>
     * dbo.password=&lt;password&gt;<br>
     * dbo.minConnections=3<br>
     * dbo.maxConnections=10<br>
     *
     * @param dataSource Name of the data source
     */
    public void initilize(final String dataSource
            ) throws IOException, ResourceNotFoundException {
        Properties props;
        String driver = new String();
        String url = new String();
        String user = new String();
        String passwd = new String();
        int minConnections = defaultMinConnections;
        int maxConnections = defaultMaxConnections;

        try {
            // The name has no leading slash, so it is resolved relative to this class's package,
            // com/renvizo/dc/util. If the file is absent the stream is null and load throws
            // NullPointerException, which this catch does not handle.
            InputStream s = getClass().getResourceAsStream(propertiesFile);
            props = new Properties();
            try {
                props.load(s);
            } finally {
                if (s != null) {
                    s.close();
                }
            }
        } catch (final IOException e) {
            System.out.println("Failed to open the properties file: " + propertiesFile);
            throw e;
        }

        driver = props.getProperty(dataSource + ".driver");
        if (driver == null) {
            System.out.println("The driver is not specified in the " + dataSource +
                    ".driver" + " field of the properties file: " + propertiesFile);
            throw new ResourceNotFoundException("Driver missing");
        }

        url = props.getProperty(dataSource + ".url");
        if (url == null) {
            System.out.println("The url is not specified in the " + dataSource +
                    ".url" + " field of the properties file: " + propertiesFile);
            throw new ResourceNotFoundException("URL missing");
        }

        // User and password are optional. When either is absent, an empty string is passed to the
        // driver instead of null.
        user = props.getProperty(dataSource + ".user");
        if (user == null) {
            System.out.println("The user is not specified in the " + dataSource +
                    ".user" + " field of the properties file: " + propertiesFile);
            user = new String();
        }
        passwd = props.getProperty(dataSource + ".password");
        if (passwd == null) {
            System.out.println("The password is not specified in the " + dataSource +
                    ".password" + " field of the properties file: " + propertiesFile);
            passwd = new String();
        }

        // A missing or non-numeric count keeps its default of 2 for the minimum or 15 for the
        // maximum.
        try {
            if (props.getProperty(dataSource + ".minConnections") != null) {
                minConnections = Integer.parseInt(props.getProperty(dataSource + ".minConnections"));
            }
        } catch (final NumberFormatException e) {
            System.out.println("Invalid number in the minConnections field of the file: " + propertiesFile);
            minConnections = defaultMinConnections;
        }
        try {
            if (props.getProperty(dataSource + ".maxConnections") != null) {
                maxConnections = Integer.parseInt(props.getProperty(dataSource + ".maxConnections"));
            }
        } catch (final NumberFormatException e) {
            System.out.println("Invalid number in the maxConnections field of the file: " + propertiesFile);
            maxConnections = defaultMaxConnections;
        }

        System.out.println("Connecting to database driver: " + driver + ", url: " + url + ", username: " + user);
        // The expiry is printed in seconds, so 300000 ms shows as 300.
        System.out.println(
                "minConnections: " + minConnections + ", maxConnections: " + maxConnections + ", expiration_time: "
                + (defaultExpirationTime / 1000) + " seconds");

        // This path always uses the default expiry, because the properties file has no key for it.
        construct(driver, url, user, passwd, maxConnections, minConnections, defaultExpirationTime);
    }

    /**
     * Creates a new database connection cache using the specified parameters<br>
     */
    private void construct(final String dbDriver
            , final String dbURL
            , final String userName
            , final String password
            , final int maxConnections
            , final int minConnections
            , final long expirationTime) {
        initilised = true;
        this.URL = dbURL;
        this.user = userName;
        this.password = password;
        setExpirationTime(expirationTime);
        setMinObjectCount(minConnections);
        setMaxObjectCount(maxConnections);

        try {
            // The driver is loaded before any connection is opened. Class.forName runs the
            // driver's static initializer, which registers it with DriverManager, and create()
            // depends on DriverManager finding it.
            driverClassInit(dbDriver);
            initializePool(minConnections);
            System.out.println ("New JDBC connection pool established");
        }
        catch (Exception e) {
            initilised = false;
            System.out.println ("Failed to create JDBC connection pool");
        }
    }

    /**
     * Reinitializes the pool clearing it from old connections.<br>
     *
     * @throws Exception
     */
    public void reInitialize() throws Exception {
        super.purgeObjects();
    }

    /**
     * Borrow a connection from the pool.<br>
     *
     * @return Connection object from the pool
     * @throws Exception database or pool exception with details
     */
    public Connection borrowConnection() throws Exception {
        return (Connection)super.checkOut();
    }

    /**
     * Return a connection to the pool.<br>
     *
     * @param conn Connection object to return
     * @throws Exception pool-related exception
     */
    public void returnConnection(Connection conn) throws Exception {
        if (validate(conn)) {
            // Commit ends any open transaction, so the next borrower does not inherit it. A closed
            // connection skips the commit but is still checked in, and so does a connection in
            // auto-commit mode. If commit throws, the exception propagates and the connection is
            // not checked in.
            if (!conn.getAutoCommit()) {
                conn.commit(); // Commit any pending transactions before returning to the pool.
            }
        }
        super.checkIn(conn);
    }

    /**
     * Refresh connection in the pool.<br>
     *
     * @param aoConn Connection object to refresh
     * @return Connection object returned by the pool
     * @throws Exception pool-related exception
     */
    public Connection refreshConnection(Connection aoConn) throws Exception {
        return (Connection) super.refreshObject(aoConn);
    }

    /**
     * @see com.renvizo.dc.util.GenericPool#create()
     */
    protected Object create()
            throws Exception {
        try {
            // Every call opens a new physical connection through DriverManager.
            return DriverManager.getConnection(URL, user, password);
        } catch (SQLException e) {
            // Only the message is kept. The SQLState, vendor code and cause of the SQLException
            // are not carried over.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * @see com.renvizo.dc.util.GenericPool#expire(java.lang.Object)
     */
    protected void expire(Object connObj) {
        // Null is a no-op. Errors from close are ignored because the connection is being discarded
        // anyway.
        if (connObj == null) {
            return;
        }
        try {
            ((Connection) connObj).close();
        } catch (SQLException e) {
            // Ignore
        } finally {
            connObj = null;
        }
    }

    /**
     * @see com.renvizo.dc.util.GenericPool#validate(java.lang.Object)
     */
    protected boolean validate(Object connObj) {
        if (connObj == null) {
            return false;
        }
        boolean opened = false;
        try {
            // isClosed turns true only once the connection has been closed. It does not check that
            // the database is still reachable. Checks from all threads are serialized on the
            // shared lock object, and an SQLException counts as not open.
            synchronized (synchronization) {
                opened = !((Connection)connObj).isClosed();
            }
        } catch (SQLException e) {
            // Ignore
            opened = false;
        }
        return opened;
    }

    /**
     * Loads and registers a database driver<br>
     * The JDBC driver is loaded only once in this class
     *
     * @param dbDriver class name of the driver
     */
    private void driverClassInit(String dbDriver) throws Exception {
        // Check if the driver class was loaded previously
        synchronized (driverCache) {
            // The cache belongs to this instance, so each DbPool loads a given driver class at
            // most once. An unknown class name makes Class.forName throw ClassNotFoundException.
            if (!driverCache.containsKey(dbDriver)) {
                driverCache.put(dbDriver, Class.forName(dbDriver));
            }
        }
    }

    /**
     * Checks whether connection is checked in the pool.<br>
     *
     * @param aoConn Checked out connection
     * @return true if the connection is checked in the pool
     */
    public boolean isCheckedIn(Connection aoConn) {
        return super.isCheckedIn(aoConn);
    }

    /**
     * Return true if the object pool has been initilised.
     */
    public boolean initilised() {
        return initilised;
    }
}
