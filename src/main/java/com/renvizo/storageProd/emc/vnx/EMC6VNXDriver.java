/*
 * Queries a storage array's XML management service over TLS and turns each response into lists of
 * data objects through a SAX handler. setConfig supplies credentials, and setInstanceName splits
 * off an optional port, opens a socket and logs in, keeping the returned cookie in a field. Each
 * later query opens a fresh socket and posts an XML request carrying that cookie plus any session
 * id and JSESSIONID learned from earlier replies, then closes the socket. Depending on the global
 * ValidateUtil mode, raw responses are also written under the rawdata directory, or are read back
 * from files with the same names instead of using the network. The mover getters share one cached
 * response that getEMCVNXMoverParams fills and getEMCVNXMoverNisDomain clears, so they must run in
 * that order; main runs the whole sequence for a list of arrays.
 */
package com.renvizo.storageProd.emc.vnx;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.spi.protocolHandler.FileUtil;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.DriverManager;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXDriver;
import com.renvizo.switchProd.CIMUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * This class acts as a layer on top of the XML engine of the VNX field. It
 * connects with the EMC VNX field and parses the XML data into DataObjects
 */

public class EMC6VNXDriver implements EMCVNXDriver
{

	/**
	 * Configuration that setInstanceName reads for the userId and password keys; the constructor
	 * or setConfig must set it before setInstanceName, which dereferences it.
	 */
	public Properties props = null;
	private long domainId;
	private String instanceName;
	private Hashtable childThreadWatchList=null;
	private long instanceId;
	private String userName;
	private String password;
	private int index = -1;
	private boolean useHttps = false;
	private int defaultPort = 443;
	/**
	 * Stays -1 unless setInstanceName found a port after a colon; connect then uses it in place of
	 * defaultPort.
	 */
	private int overridePort = -1;
	/**
	 * authCookie holds the cookie stored by login after cookieWork reformats it, and it is sent on
	 * every post; post replaces it when a reply sets a new Ticket cookie. authCookieTime records
	 * when login stored it.
	 */
	private long authCookieTime;
	private String authCookie;
	/**
	 * Filled from a JSESSIONID Set-Cookie in a post reply, with "; $Secure" appended, and sent as
	 * a second Cookie header on each later post.
	 */
	private String jsessionCookie = null;
	/**
	 * login, post and readRemaining all read this field rather than taking a socket parameter, so
	 * connect must have run first.
	 */
	Socket sslSocket = null;
	/**
	 * Raw mover response cached by getEMCVNXMoverParams for the interface, route, DNS, NIS and
	 * logical-device getters; null means nothing is cached, and those getters then return empty
	 * lists.
	 */
	private String strMoverXMLResponseString = null;
	/**
	 * Session id from the first CelerraConnector-Sess reply header; later values are ignored, and
	 * it is echoed on each post once set.
	 */
	private String connectorSession = null;
	public static String celerraXMLAPIVersion = "V1_1";
	private SubSystemConnection subSystemConnection = null;
	/**
	 * These directory connection settings are copied from the subsystem connection by
	 * setSubSystemConfig and used only by getEMCVNXADUsersList.
	 */
	private String adDomain;
	private String adServerAddress;
	private String adUserId;
	private String adPassword;
	private long adPort;
	private boolean sslEnabled = false;
	private String sslCertLocation;
	public static final String separator = File.separator;
	
	private static int VENDOR_ID = 223;
	private static String appHome = null;
	private static String RAWDATA_FILE_EXTENSION = "out";
	/**
	 * Resolved once at class load from the RENVIZO_HOME system property, giving
	 * <home>/mbs/rawdata/ with the platform separator; files there are named instance_dataType or
	 * instance_dataType_params with the out extension.
	 */
	private static String RAWDATA_FILE_PATH = System.getProperty("RENVIZO_HOME")+
								System.getProperty("file.separator")+
								"mbs"+System.getProperty("file.separator")+
								"rawdata"+System.getProperty("file.separator");
	/**
	 * Shared by all instances; if the static initializer fails it stays null, and getSSLSocket
	 * then reports an IOException.
	 */
	private static SSLContext ctx = null;
	static 
	{
		// The JVM's default trust: the array's certificate must be in its trust store
		// (javax.net.ssl.trustStore)
		try
		{
			ctx = SSLContext.getInstance("SSL");
			// Passing null for both manager arrays makes init use the installed default key and
			// trust managers.
			ctx.init(null, null, new SecureRandom());
	
		}
		catch (Exception ex)
		{
			// A failure is only logged, so the class still loads and each later socket open fails
			// instead.
			LogWriter.log.error(" ",ex);
		}
		
	}

	/**
	 * Builds a sibling through the two-argument constructor, which does not register with
	 * DriverManager and leaves the instance name unset; the new driver gets this one's domain id
	 * and the same Properties object, nothing else.
	 */
	public EMC6VNXDriver newInstance()
	{
		return new EMC6VNXDriver(domainId,props);
	}
	
	private static class RenvizoX509TrustManager implements X509TrustManager
	{
		public X509Certificate[] getAcceptedIssuers()
		{
			return null;
		}

		public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException
		{
			return;
		}

		public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException
		{
			return;
		}

	}

	/**
	 * Only domain and configuration are set, so setInstanceName must still be called before any
	 * query.
	 */
	public EMC6VNXDriver(long alDomainId, Properties aoProps)
	{
		domainId = alDomainId;
		props = aoProps;
	}

	/**
	 * Resolves the local host name as the default instance name, falling back to "localhost" if
	 * lookup fails, then registers this instance with DriverManager.
	 */
	public EMC6VNXDriver()
	{
		LogWriter.log.debug("Going to Register with the DriverManager.");
		
		try
		{
			instanceName = InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e)
		{
			instanceName = "localhost";
		}
		
		DriverManager.registerDriver(this);
	}

	public boolean validate(StringBuffer messages) throws Exception
	{
		return true;
	}

	public void init() throws Exception
	{

	}

	/**
	 * Also records RENVIZO_HOME in the static appHome shared by all instances; the raw-data path
	 * was fixed at class load and does not change here.
	 */
	public void setConfig(Properties aoProps)
	{
		props = aoProps;
		appHome = System.getProperty("RENVIZO_HOME");
	}

	public Properties getConfig()
	{
		return props;
	}
	
	/**
	 * Method to set the Form Configuration parameter as subsystem connection information for Generic Agents
	 * 
	 * @param subSystemConnection
	 */
	public void setSubSystemConfig(SubSystemConnection subSystemConnection) 
	{
		this.subSystemConnection = subSystemConnection;
		// A null connection is stored as is but leaves the directory fields at their previous
		// values.
		if(subSystemConnection != null) {
			adDomain = subSystemConnection.getURL();
			adServerAddress = subSystemConnection.getServerAddress();
			adUserId = subSystemConnection.getUserId();
			adPassword = subSystemConnection.getPassword();
			adPort = subSystemConnection.getServerPort();
			// Only the value 1 turns SSL on for the directory connection; any other value leaves
			// sslEnabled as it was.
			int isSecure = subSystemConnection.getIsSecureConnection();
			if(isSecure == 1){
				sslEnabled = true;
			}
			sslCertLocation = subSystemConnection.getSubsystemSoftwareHome();	
		}
	}

	/**
	 * Method to get the Form Configuration parameter as subsystem connection information for Generic Agents
	 * 
	 */
	public SubSystemConnection getSubSystemConfig() 
	{
		return this.subSystemConnection;
	}
	
	public long getDomainId()
	{
		return domainId;
	}

	public void setDomainId(long domainId)
	{
		this.domainId = domainId;
	}

	public String getInstanceName()
	{
		return instanceName;
	}

	public void setInstanceName(String instanceName) throws Exception
	{
		// Credentials are re-read from props on every call, so props must already be set.
		userName = StringConv.clearText(props.getProperty("userId"));
		password = StringConv.clearText(props.getProperty("password"));

		// Port state is reset first so a port from a previous instance name does not carry over.
		useHttps = false;
		defaultPort = 443;
		overridePort = -1;

		// Example: "array1:8443" gives instance name "array1" and overridePort 8443; "array1:x"
		// fails to parse and falls back to 443; plain "array1" keeps overridePort at -1 so connect
		// uses defaultPort.
		if (instanceName.indexOf(":") != -1)
		{
			this.instanceName = instanceName.substring(0,instanceName.indexOf(":"));
			
			try
			{
				overridePort = Integer.parseInt(instanceName.substring(instanceName.indexOf(":") + 1));
			}
			catch(Exception e)
			{
				LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443." );
				overridePort = 443;
			}
		}
		else
		{
			this.instanceName = instanceName;
		}
		
		// In file-replay mode no connection or login is made; otherwise login runs on its own
		// socket, which is closed in finally, while authCookie stays in the field for later posts.
		if(ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
			connect();
			try
			{
				login();
			}
			finally
			{
				returnSocket(sslSocket);
			}
		}

	}

	/**
	 * This method returns the vendor id
	 * @return vendor id
	 */
	public int getVendorId()
	{
		return VENDOR_ID;
	}
	
	/**
	 * This method returns the vendor software home path
	 * @return null
	 */
	public String getVendorSoftwareHome()
	{
		return null;
	}
	
	/**
	 * This method will return the process ID and the run time of the process to stop
	 * @param childThreadClassName
	 * @return
	 */
	public String initiateChildThreadShutdown(String childThreadClassName)
	{
		// Needs setChildThreadWatchList first. For a known class name it flags the child to stop,
		// stops its process monitor and returns "commandId|runtime", for example "42|1500"; an
		// unknown name is logged and yields null.
		ChildThreadMonitor monitor = (ChildThreadMonitor) childThreadWatchList.get(childThreadClassName);
		if (monitor != null) {
		((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).setStopChildThread(true);
		((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().stop();
		return ((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getProcess().getCommandId()+"|"+
		((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getCommandRuntimeTillStop();
		}
		else
		{
			LogWriter.log.info("No running processes found for ChildThread: " + childThreadClassName);
		}
		return null;
	}
	
	/**
	 * This method will supply all the ChildThreads started for monitor
	 *          
	 * @return  
	 */
	public Hashtable getChildThreadWatchList()
	{			
		return this.childThreadWatchList;
	}
	
    /**
     * This method will set all the ChildThreads started for monitor
     * 
     * @param   aoChildThreadWatchList                 
     */
	public void setChildThreadWatchList(Hashtable aoChildThreadWatchList)
	{
		this.childThreadWatchList=aoChildThreadWatchList;
	}
	
	/**
	 * Friendly shutdown.
	 * 
	 */
	public void unload() throws Exception
	{
		// Outside file-replay mode, opens a fresh socket and sends a body-less DISCONNECT post
		// with the current cookies; the socket is closed even if the post throws.
		if(ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
		connect();
		try
		{
			post(null, true);
		}
		finally
		{
			returnSocket(sslSocket);
		}
		}		
	}

	public long getInstanceId()
	{
		return instanceId;
	}

	public void setInstanceId(long alInstanceId)
	{
		this.instanceId = alInstanceId;
	}

	public String getVendorVersion()
	{
		return null;
	}

	/**
	 * 
	 * @param content
	 *            if this is set to null, it will disconnect and release sockets,
	 *            close equivalent to ctl DISCONNECT
	 */
	private EMC6VNXResponse post(String content) throws IOException,
			EMC6VNXAuthenticationException
	{
		// Shorthand that never adds the one-time control header.
		return post(content, false);
	}

	/**
	 * 
	 * @param content
	 *            if this is set to null, it will disconnect and close sockets,
	 *            close equivalent to ctl DISCONNECT
	 * @param disconnectOnExit
	 *            this will perform a disconnect on the socket after completing
	 *            this request, but will not close the socket
	 */
	private EMC6VNXResponse post(String content, boolean disconnectOnExit)
			throws IOException, EMC6VNXAuthenticationException
	{
		PrintWriter out = null;
		DataInputStream in = null;
		Socket sock = null;
		try
		{
			// Writes a hand-built HTTP/1.1 request on the socket opened by connect; a socket that
			// reports not connected is only logged and the write is still attempted.
			sock = sslSocket;
			if (!sock.isConnected())
			{
				LogWriter.log.warn("Socket isConnected returned false");
			}

			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(sock.getOutputStream())));
			in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
			out.println("POST /servlets/CelerraManagementServices HTTP/1.1");
			out.println("Host: " + instanceName + ':' + defaultPort);
			out.println("Content-Type: text/xml");
			// The stored cookie is always sent, and the JSESSIONID cookie follows in a second
			// Cookie header once a reply has set it.
			out.println("Cookie: " + authCookie);
			if (connectorSession != null)
			{
				out.println("CelerraConnector-Sess: " + connectorSession);
			}

			if (jsessionCookie != null)
			{
				out.println("Cookie: " + jsessionCookie);
			}

			// A null body means a DISCONNECT control header and no Content-Length;
			// disconnectOnExit only matters when a body is present.
			if (content == null)
			{
				out.println("CelerraConnector-Ctl: DISCONNECT");
				out.println();
			}
			else
			{
				if (disconnectOnExit)
				{
					out.println("CelerraConnector-Ctl: ONE-TIME-REQUEST");
				}

				// Content-Length is the character count of the body string.
				out.println("Content-Length: " + content.length());
				out.println();
				out.println(content);
			}

			out.println();
			out.flush();

			if (LogWriter.log.isDebugEnabled())
			{
				LogWriter.log.debug("POST /servlets/CelerraManagementServices HTTP/1.1");
				LogWriter.log.debug("Host: " + instanceName + ':' + defaultPort);
				LogWriter.log.debug("Content-Type: text/xml");
				LogWriter.log.debug("Cookie: " + authCookie);
				if (jsessionCookie != null)
				{
					LogWriter.log.debug("Cookie: " + jsessionCookie);
				}

				if (connectorSession != null)
				{
					LogWriter.log.debug("CelerraConnector-Sess: " + connectorSession);
				}
				if (content == null)
				{
					LogWriter.log.debug("CelerraConnector-Ctl: DISCONNECT");
					LogWriter.log.debug("");
				}
				else
				{
					if (disconnectOnExit)
					{
						LogWriter.log.debug("CelerraConnector-Ctl: ONE-TIME-REQUEST");
					}
					LogWriter.log.debug("Content-Length: " + content.length());
					LogWriter.log.debug("");
					LogWriter.log.debug(content);
				}
			}

			LogWriter.log.debug("===== Post: request sent.   Thread: " + Thread.currentThread());
			int statusCode = 0;
			String statusString = null;
			String line = null;

			// Read the status codes
			LogWriter.log.debug("===== Post: reply.");
			try
			{
				while ((line = in.readLine()) != null)
				{
					LogWriter.log.debug(line);
					// Lines before the first status line are skipped. Example: "HTTP/1.1 301 Moved
					// Permanently" gives statusCode 301 and statusString "Moved Permanently"; if
					// the stream ends first, statusCode stays 0 and statusString null.
					if (line.startsWith("HTTP/1.1"))
					{
						// get the status String, e.g. Moved Permanently
						StringTokenizer st = new StringTokenizer(line);
						st.nextToken(); // throw away HTTP/1.1
						statusCode = Integer.parseInt(st.nextToken());
						StringBuffer sb = new StringBuffer();
						while (st.hasMoreTokens())
						{
							sb.append(st.nextToken());
							if (st.hasMoreTokens())
							{
								sb.append(" ");
							}
						}
						statusString = sb.toString();
						break;
					}
				}
			}
			catch (IOException ex)
			{
				throw ex;
			}
			catch (Exception e)
			{
				// A malformed status line, such as a missing or non-numeric code, lands here and
				// is rethrown as IllegalArgumentException.
				LogWriter.log.error(" ", e);
				throw new IllegalArgumentException( "error parsing HTTP status line: " + e.getMessage());
			}

			// An expired or refused login reaches callers as EMC6VNXAuthenticationException;
			// nothing here retries the login.
			if (statusCode == 401 || statusCode == 403)
			{
				LogWriter.log.error("Authentication Problem");
				// re-authentication required
				throw new EMC6VNXAuthenticationException("Login expired, status code returned " + statusCode);
			}
			
			// Read the headers and look for the Content-Length header field.
			int respContentLength = -1;
			String fieldName, fieldValue, cookieName;
			int colonIndex;
			try
			{
				while ((line = in.readLine()) != null)
				{
					LogWriter.log.debug(line);
					// The blank line ends the headers; the body, if any, starts right after it.
					if (line.length() == 0)
					{
						break;
					}
					// A header line without a colon makes indexOf return -1, so substring throws
					// and the catch below rethrows it as a RuntimeException.
					colonIndex = line.indexOf(':');
					fieldName = line.substring(0, colonIndex);
					fieldValue = line.substring(colonIndex + 1).trim();
					if (fieldName.equalsIgnoreCase("Content-Length"))
					{
						respContentLength = Integer.parseInt(fieldValue);
						continue;
					}
					if (fieldName.equalsIgnoreCase("Content-Type"))
					{
						continue;
					}

					if (fieldName.equalsIgnoreCase("CelerraConnector-Sess"))
					{
						// use only the first one
						if (connectorSession == null)
						{
							connectorSession = fieldValue;
						}
						continue;
					}

					if (fieldName.equalsIgnoreCase("Set-Cookie"))
					{
						// Only JSESSIONID and Ticket cookies are kept, and other cookies and
						// headers are ignored. Example: "JSESSIONID=abc; Path=/" is stored as
						// "JSESSIONID=abc; $Path=/; $Secure".
						cookieName = fieldValue.substring(0, fieldValue .indexOf("="));
						if (cookieName.equalsIgnoreCase("JSESSIONID"))
						{
							jsessionCookie = cookieWork(fieldValue) + "; $Secure";
							continue;
						}

						if (cookieName.equalsIgnoreCase("Ticket"))
						{
							authCookie = cookieWork(fieldValue);
							continue;
						}
					}
				}
			}
			catch (IOException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new RuntimeException( "error reading HTTP headers: " + e.getMessage());
			}

			// Without a positive Content-Length the body is not read at all and the response
			// carries null content, which getXMLReponseString reports as no data.
			if (respContentLength > 0)
			{
				byte[] buf = new byte[respContentLength];
				int offset = 0;
				try
				{
					// read may return fewer bytes than asked, so the loop keeps filling from
					// offset, and a read of 0 or -1 stops it early. Example: Content-Length 100
					// with reads of 60 and then -1 leaves offset 60 and throws "Incomplete
					// response: 60 of 100 bytes read".
					while (offset < respContentLength)
					{
						int numBytes = in.read(buf, offset, respContentLength- offset);
						if (numBytes <= 0)
						{
							break;
						}
						offset += numBytes;
					}
				}
				catch (IOException ex)
				{
					LogWriter.log.error(" ",ex);
					throw ex;
				}

				if (offset < respContentLength)
				{
					throw new IOException("Incomplete response: " + offset + " of " + respContentLength + " bytes read");
				}

				LogWriter.log.debug(new String(buf));
				return new EMC6VNXResponse(statusCode, statusString, buf);
			}
			else
			{
				return new EMC6VNXResponse(statusCode, statusString, null);
			}
		}
		catch (IOException ex)
		{
			// Each I/O failure is logged once more here before being rethrown; authentication
			// exceptions pass through without this log.
			LogWriter.log.error(" ",ex);
			throw ex;
		}
	}

	/**
	 * Login.
	 * 
	 * @return time that login was performed
	 */
	private long login() throws IOException, EMC6VNXAuthenticationException
	{
		// Sends a form-encoded login on the socket connect just opened and scans the reply line by
		// line for the first Set-Cookie header; the status line is not checked.
		Socket sock = sslSocket;
		PrintWriter out = new PrintWriter( new BufferedWriter(new OutputStreamWriter(sock.getOutputStream())));
		BufferedReader in = new BufferedReader(new InputStreamReader( sock.getInputStream()));

		out.println("POST http://" + instanceName + "/Login" + " HTTP/" + "1.1");
		out.println("Content-Type: application/x-www-form-urlencoded");
		out.println("Host: " + instanceName);
		StringBuffer msg = new StringBuffer(128);
		// User and password are URL-encoded in UTF-8, so a password "a&b" is sent as "a%26b" and
		// separators inside the values cannot split the form.
		msg.append("user=");
		msg.append(userName == null ? null : URLEncoder.encode(userName, "UTF-8"));
		msg.append("&password=");
		msg.append(password == null ? null : URLEncoder.encode(password, "UTF-8"));
		msg.append("&Login=Login");
		// After encoding, the form string is all ASCII, so its length equals its byte count.
		out.println("Content-Length: " + msg.length());
		out.println();
		out.println(msg.toString());
		out.flush();
		if (LogWriter.log.isDebugEnabled())
		{
			LogWriter.log.debug("POST http://" + instanceName + "/Login" + " HTTP/" + "1.1");
			LogWriter.log.debug("Content-Type: application/x-www-form-urlencoded");
			LogWriter.log.debug("Host: " + instanceName);
			LogWriter.log.debug("Content-Length: " + msg.length());
			LogWriter.log.debug("");
			// the password is masked in the log
			LogWriter.log.debug("user=" + userName + "&password=********&Login=Login");
		}

		int ix;
		String cname;
		String cookie = null;

		try
		{
			while (true)
			{
				String line = in.readLine();
				if (line == null)
				{
					break;
				}

				LogWriter.log.debug(line);
				ix = line.indexOf(":");
				// ix > 0 and ix < length - 1 require a non-empty name and at least one character
				// after the colon.
				if (ix > 0 && ix < line.length() - 1)
				{
					cname = line.substring(0, ix).trim();
					if (cname.equalsIgnoreCase("Set-Cookie"))
					{
						// The value is taken two characters after the colon, which assumes one
						// space, and whichever cookie comes first is kept. Example: "Set-Cookie:
						// Ticket=T1; path=/" yields "Ticket=T1; path=/", which cookieWork stores
						// as "Ticket=T1; $Path=/".
						cookie = line.substring(ix + 2).trim();
						break;
					}
				}
			}
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Non-I/O failures while reading the reply are reported as authentication failures for
			// this user.
			throw new EMC6VNXAuthenticationException(e.getMessage(), userName);
		}

		if (cookie != null)
		{
			authCookie = cookieWork(cookie);
		}
		else
		{
			// Reaching end of stream without any Set-Cookie header counts as a failed login.
			throw new EMC6VNXAuthenticationException("Unable to login, cookie not found", userName);
		}

		authCookieTime = System.currentTimeMillis();
		
		return authCookieTime;
	}

	private void readRemaining() throws IOException
	{
		// Drains and logs header lines from the current socket up to the first blank line; without
		// a socket it does nothing, and an I/O error ends it quietly.
		if (sslSocket != null)
		{
			LogWriter.log.debug("Reading Remaining Data Started...");
		}
		else
		{
			return;
		}
		DataInputStream in = new DataInputStream(new BufferedInputStream( sslSocket.getInputStream()));

		String line;

		// Read the headers up to the blank line.
		int respContentLength = -1;
		try
		{
			while ((line = in.readLine()) != null)
			{
				LogWriter.log.debug(line);
				if (line.length() == 0)
				{
					break;
				}
			}
		}
		catch (IOException e)
		{
			return;
		}
		catch (Exception e)
		{
			throw new RuntimeException("error reading HTTP headers: " + e.getMessage());
		}

		if (respContentLength > 0)
		{
			byte[] buf = new byte[respContentLength];
			int offset = 0;
			try
			{
				while (offset < respContentLength)
				{
					int numBytes = in.read(buf, offset, respContentLength- offset);
					if (numBytes <= 0)
					{
						break;
					}
					offset += numBytes;
				}
			}
			catch (Exception ex)
			{
				LogWriter.log.error(" ",ex);
			}

			LogWriter.log.debug(new String(buf));
		}
		LogWriter.log.debug("Reading Remaining Data Ended...");
	}

	private String cookieWork(String objHeader)
	{
		// Keeps only the text before the first ';' and appends "; $Path=/"; a header with no ';',
		// or one starting with ';', is returned unchanged. Example: "Ticket=T1; path=/; secure"
		// becomes "Ticket=T1; $Path=/".
		int ix = objHeader.indexOf(";");
		if (ix > 0)
		{
			objHeader = objHeader.substring(0, ix) + "; $Path=/";
		}
		return objHeader;
	}
	
	private void connect() throws IOException
	{
		// Opens a new socket on each call and stores it in sslSocket, and callers close it through
		// returnSocket; -1 means the instance name gave no port.
		if (overridePort == -1)
		{
			sslSocket = getSSLSocket(instanceName, defaultPort);
		}
		else
		{
			sslSocket = getSSLSocket(instanceName, overridePort);
		}
	}
	
	private synchronized Socket getSSLSocket(String host, int port) throws IOException
	{
		try
		{
			// Synchronized on the driver instance, so concurrent socket opens on one driver run
			// one at a time.
			SSLSocketFactory factory = ctx.getSocketFactory();
			
			SSLSocket sock = (SSLSocket)factory.createSocket(host, port);
			sock.setSoLinger(false, 0);
			// A timeout of 0 lets reads block with no limit, so a peer that stops replying stalls
			// the calling thread.
			sock.setSoTimeout(0);
			sock.setKeepAlive(true);

			// Forcing the handshake here makes certificate and protocol failures surface when the
			// socket opens rather than on the first write.
			sock.startHandshake();
			return sock;
		}
		catch (Exception e)
		{
			LogWriter.log.error(" ",e);
			// Any non-I/O failure, including a null ctx, is wrapped in an IOException so callers
			// handle one exception type.
			if (e instanceof IOException)
			{
				throw (IOException) e;
			}
			else
			{
				throw new IOException("Exception opening socket: "+ e.toString());
			}
		}
	}

	private void returnSocket(Socket sock)
	{
		try
		{
			// A close failure is only logged and not thrown, so cleanup in finally blocks does not
			// replace the exception already in flight.
			if (sock != null)
			{
				sock.close();
			}
		}
		catch (IOException ex)
		{
			LogWriter.log.warn(" ",ex);
		}
	}

	/**
	 * Fetch data from the VNX array
	 * 
	 * @param dataType
	 * @param xmlData
	 * @return
	 * @throws Exception
	 */
	private ArrayList getDataFromXML(String dataType,String strParams, String xmlData)throws Exception 
	{
	    String strDataType = dataType;
	    
	    // Hands the raw response to logData for raw-data mode, then parses it with a fresh
	    // EMC6VNXAllDataParser given the data type; that parser's getData list is the result.
	    logData(xmlData, dataType, strParams);
	    
	    // A null response stops here with an exception naming the data type.
	    if(xmlData == null) {
	    	LogWriter.log.warn("There is no data for the type : " + strDataType);
	    	throw new Exception("No data returned for "+strDataType);
	    }
	    
	    ArrayList data = null;
		DefaultHandler poXMLDocHandler = null;
		poXMLDocHandler = new EMC6VNXAllDataParser(strDataType);
		
	    SAXParserFactory objSAXParserFactoryObj = SAXParserFactory.newInstance();
	    // do not resolve external entities or DTDs from the response
	    objSAXParserFactoryObj.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    objSAXParserFactoryObj.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    objSAXParserFactoryObj.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser objSAXParser = null;
	    objSAXParser = objSAXParserFactoryObj.newSAXParser();
	    // The text is encoded as UTF-8 bytes for the parser, matching the UTF-8 decoding in
	    // getXMLReponseString.
	    objSAXParser.parse(new ByteArrayInputStream(xmlData.getBytes("UTF8")),poXMLDocHandler);
	    data = ((EMC6VNXAllDataParser)poXMLDocHandler).getData();
	    
		// Each parsed object is logged at debug level; a null list is returned unchanged.
		if (data != null)
		{
			for(int aiNo=0; aiNo<data.size(); aiNo++)
			{
				LogWriter.log.debug("{}", data.get(aiNo));
			}
		}
	    
	    return data;
	}
	
	/**
	 * Logs data to a file if the driver is in testing validateMode.
	 * 
	 * @param xmlData
	 * @param dataType
	 * @param strParams
	 */
	private void logData(String xmlData, String dataType,String strParams)
	{
		// Only the raw-data mode writes. The name pattern instance_dataType[_params] must match
		// what getDataList and getXMLReponseString read in file-replay mode. Example: instance
		// "array1", data type "Mount" and params "3" give file array1_Mount_3 with extension out.
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
		{
			if (strParams != null)
			{
				FileUtil.writeToFile(xmlData, RAWDATA_FILE_PATH, instanceName + "_" + dataType + "_" + strParams, RAWDATA_FILE_EXTENSION, -1);
				LogWriter.log.info("RAW: " + xmlData);
			}
			else
			{
				FileUtil.writeToFile(xmlData, RAWDATA_FILE_PATH, instanceName + "_" + dataType, RAWDATA_FILE_EXTENSION, -1);
				LogWriter.log.info("RAW: " + xmlData);
			}
		}
	}
	
	public void setDataElementIndex(int index)
	{
		this.index = index;
	} 

	public String getXMLReponseString(String strRequest) throws Exception
	{
	    // Uses a fresh socket without logging in, so the request relies on the cookies stored by
	    // setInstanceName and earlier posts; the socket is closed before the body is checked.
	    connect();
	    EMC6VNXResponse objResponse = null;
	    try
	    {
	    	objResponse = post(strRequest);
	    }
	    finally
	    {
	    	returnSocket(sslSocket);
	    }
	    byte[] vnxReponse=objResponse.getContent();
	    // A reply without a body, such as one with no Content-Length, becomes an exception here.
	    if (vnxReponse == null)
	    {
	    	throw new Exception("No data returned in the response from "+ instanceName);
	    }
	    
	    return new String(vnxReponse, "UTF-8");
	}
	
	public ArrayList getDataList(String strDataType,String strRequest,String strParams, String strRequestType) throws Exception
	{
		ArrayList dataList = null;
		String strResponse = "";
		
		// In file-replay mode the response comes from the recorded file. Otherwise
		// EMC6VNXRequestCreator wraps the query fragment according to the request type, and the
		// result is posted. Either way the same parse follows.
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
		{
			if (strParams != null)
			{
				strResponse = FileUtil.readFile(RAWDATA_FILE_PATH, instanceName + "_" + strDataType + "_" + strParams, RAWDATA_FILE_EXTENSION, -1);
			}
			else
			{
				strResponse = FileUtil.readFile(RAWDATA_FILE_PATH, instanceName + "_" + strDataType, RAWDATA_FILE_EXTENSION, -1);
			}
		}
		else
		{
			String strEMCVNXRequest =  EMC6VNXRequestCreator.getCelerraRequest(strRequest, strRequestType);
	    	strResponse = getXMLReponseString(strEMCVNXRequest);
		}
		
		dataList = getDataFromXML(strDataType, strParams, strResponse); 
	    return dataList;
	}
	
	public String getXMLReponseString(String strDataType,String strRequest,String strParams,String strRequestType) throws Exception
	{
		String strResponse = "";
		// Makes the same record-or-replay choice as getDataList but returns the unparsed text, so
		// one response can be parsed several times under different data types.
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
		{
			if ( strParams != null)
			{
				strResponse = FileUtil.readFile(RAWDATA_FILE_PATH, instanceName+"_"+strDataType + "_" + strParams , RAWDATA_FILE_EXTENSION, -1);
			}
			else
			{
				strResponse = FileUtil.readFile(RAWDATA_FILE_PATH, instanceName+"_"+strDataType, RAWDATA_FILE_EXTENSION, -1);
			}
		}
		else
		{
			String strEMCVNXRequest =  EMC6VNXRequestCreator.getCelerraRequest(strRequest, strRequestType);
	    	strResponse = getXMLReponseString(strEMCVNXRequest);
		}
		
	    return strResponse;
	}

	public ArrayList getDataList(String strDataType, String strResponse,String strParams) throws Exception
	{
		ArrayList dataList = null;
		// Parses a response already fetched, sending nothing to the array; in raw-data mode it is
		// recorded again under this data type.
		dataList = getDataFromXML(strDataType, strParams, strResponse);
	    return dataList;
	}
    
	public EMC6VNXCelerraSystem getEMCVNXSystem() throws Exception
	{
		EMC6VNXCelerraSystem objEMCVNXSystem = null;
		String strRequest = "<CelerraSystemQueryParams/>";
		ArrayList  objEMCVNXSystemList = getDataList("CelerraSystem", strRequest, null,"GeneralRequest");
		// Only the first parsed system is returned; an empty or null list gives null.
		if (objEMCVNXSystemList != null && objEMCVNXSystemList.size() >0)
		{
			objEMCVNXSystem = (EMC6VNXCelerraSystem)objEMCVNXSystemList.get(0);	
		}
		return objEMCVNXSystem;
 	}
	
	public ArrayList getEMCVNXControlStation() throws Exception
	{
		String strRequest = "<ControlStationQueryParams/>";
		ArrayList  objEMCVNXControlStationList = getDataList("ControlStation", strRequest, null,"GeneralRequest");
		return objEMCVNXControlStationList;
 	}
	
	public ArrayList getEMCVNXStorageSystem() throws Exception
	{
		String strRequest = "<StorageSystemQueryParams/>";
		ArrayList  objEMCVNXStorageSystemList = getDataList("StorageSystem", strRequest, null,"GeneralRequest");
		return objEMCVNXStorageSystemList;
 	}	
	public ArrayList getEMCVNXMoverHost() throws Exception
	{ 
		// One aspect selection asks for hosts, motherboards, physical devices and Fibre Channel
		// connections in a single reply.
		String strRequest = "<MoverHostQueryParams>"+ "\n"+
        "<AspectSelection moverHosts=\"true\" moverMotherboards=\"true\" physicalDevices=\"true\"  " +
        "fibreChannelConnections=\"true\"/>" +"\n"+
        "</MoverHostQueryParams>";
		ArrayList  objEMCVNXMoverHostList =  getDataList("MoverHost", strRequest, null,"GeneralRequest");
        return objEMCVNXMoverHostList;
	}
	
	public ArrayList getEMCVNXVdm() throws Exception
	{
		String strRequest = "<VdmQueryParams/>";
		ArrayList  objEMCVNXVdmList =  getDataList("Vdm", strRequest, null,"GeneralRequest");
		return objEMCVNXVdmList;
	}
	
	public ArrayList getEMCVNXMoverParams() throws Exception
	{
		// One request selects every mover aspect, so the reply can be cached and re-parsed by the
		// interface, route, DNS, NIS and logical-device getters; calling this again replaces the
		// cache.
		String strRequest = "<MoverQueryParams>"+ "\n"+
		"<AspectSelection movers=\"true\" moverDnsDomains=\"true\" moverInterfaces=\"true\" " +
		"moverNetworkDevices=\"true\" moverNisDomains=\"true\" moverRoutes=\"true\" " +
		"moverStatuses=\"true\"/></MoverQueryParams>";

		strMoverXMLResponseString = getXMLReponseString("Mover", strRequest, null,"GeneralRequest");
		ArrayList  objEMCVNXMoverHostList = getDataList("Mover", strMoverXMLResponseString, null);
		return objEMCVNXMoverHostList;
	}
	
	public ArrayList getEMCVNXMoverInterfaces() throws Exception
	{
		ArrayList objEMCVNXMoverInterfaceList = new ArrayList();
		// Returns an empty list when nothing is cached, for example before getEMCVNXMoverParams or
		// after getEMCVNXMoverNisDomain.
		if (strMoverXMLResponseString != null)
		{
			objEMCVNXMoverInterfaceList = getDataList("MoverInterface", strMoverXMLResponseString, null);
		}
		return objEMCVNXMoverInterfaceList;
	}
	
	public ArrayList getEMCVNXMoverRoutes() throws Exception
	{
	     ArrayList objEMCVNXMoverRouteList = new ArrayList(); 
	     if (strMoverXMLResponseString != null)
	     {
	    	 objEMCVNXMoverRouteList =  getDataList("MoverRoute", strMoverXMLResponseString, null);
	     }
	     return objEMCVNXMoverRouteList;
	}
	
	public ArrayList getEMCVNXMoverDnsDomain() throws Exception
	{
	     ArrayList objEMCVNXMoverDnsDomainList = new ArrayList(); 
	     if (strMoverXMLResponseString != null)
	     {
	     	objEMCVNXMoverDnsDomainList =  getDataList("MoverDnsDomain", strMoverXMLResponseString, null);
	     }
		 return objEMCVNXMoverDnsDomainList;
	}
	
	public ArrayList getEMCVNXMoverNisDomain() throws Exception
	{
	     ArrayList objEMCVNXMoverNisDomainList = new ArrayList(); 
	     if (strMoverXMLResponseString != null)
	     {
	    	 objEMCVNXMoverNisDomainList =  getDataList("MoverNisDomain", strMoverXMLResponseString, null);
	    	 // Clearing the cache makes this the last mover getter to call; any called afterwards
	    	 // return empty lists until getEMCVNXMoverParams runs again.
	    	 strMoverXMLResponseString = null;
	     }
		 return objEMCVNXMoverNisDomainList;
	}
	
	public ArrayList getEMCVNXLogicalNetworkDevices() throws Exception
	{
	    ArrayList objEMCVNXMoverLogicalNetworkDeviceList = new ArrayList(); 
	    if (strMoverXMLResponseString != null)
	    {
	    	objEMCVNXMoverLogicalNetworkDeviceList =  getDataList("LogicalNetworkDevice", strMoverXMLResponseString, null);	
	    }
		return objEMCVNXMoverLogicalNetworkDeviceList;
	} 
	
	public ArrayList getEMCVNXDateMoverMemUsage(String strMoverId)throws Exception 
	{
	    // The mover id goes into the request and also serves as params, so each mover gets its own
	    // raw-data file; id "2" gives instance_MoverResourceUsage_2.
	    String strRequest = "<MoverStats statsSet=\"ResourceUsage\" mover=\"" + strMoverId + "\"/>";
	    ArrayList objEMCVNXMoverStatsList =   getDataList("MoverResourceUsage", strRequest, strMoverId,"StatsRequest" );
	    return objEMCVNXMoverStatsList;
	}

	public ArrayList getEMCVNXVolume()throws Exception
	{
		String strRequest = "<VolumeQueryParams/>";
		ArrayList  objEMCVNXVolumeList =   getDataList("Volume", strRequest, null,"GeneralRequest");
		return objEMCVNXVolumeList;
	}
	
	public ArrayList getEMCVNXUnAllocatedVolume()throws Exception
	{
		String strRequest = "<VolumeQueryParams hasAvailableSpace='true'/>";
		// Uses the same data type as getEMCVNXVolume but params "FreeVol", so its raw-data file is
		// instance_Volume_FreeVol and stays apart from the full volume list.
		ArrayList  objEMCVNXVolumeList =   getDataList("Volume", strRequest, "FreeVol","GeneralRequest");
		return objEMCVNXVolumeList;
	}
	
	public ArrayList getEMCVNXNFSExport() throws Exception
	{
		String strRequest = "<NfsExportQueryParams/>";
		ArrayList  objEMCVNXNFSMountList =   getDataList("NfsExport", strRequest, null,"GeneralRequest");
		return objEMCVNXNFSMountList;
	} 
	
	public ArrayList getEMCVNXCIFSConfigParams() throws Exception
	{
		String strRequest = "<CifsConfigQueryParams/>";
		ArrayList  objEMCVNXCIFSConfigParamsList =   getDataList("CifsConfig", strRequest, null,"GeneralRequest");
		return objEMCVNXCIFSConfigParamsList;
	}
	
	public ArrayList getEMCVNXCIFSServers() throws Exception
	{
		String strRequest = "<CifsServerQueryParams/>";
		ArrayList  objEMCVNXCIFSServerList =   getDataList("CifsServer", strRequest, null,"GeneralRequest");
		return objEMCVNXCIFSServerList;
	}
	
	public ArrayList getEMCVNXCIFSShare() throws Exception
	{
		String strRequest = "<CifsShareQueryParams/>";
		ArrayList  objEMCVNXCIFSShareList =   getDataList("CifsShare", strRequest, null,"GeneralRequest");
		return objEMCVNXCIFSShareList;
	}
	
	public ArrayList getEMCVNXMounts(int iMoverId, boolean isMoverIdIsVdm) throws Exception
	{
		// The boolean is written as "true" or "false" into moverIdIsVdm; params hold only the
		// mover id, so one id queried as mover and as VDM maps to one raw-data file.
		String strRequest =	"<MountQueryParams><MoverOrVdm mover=\"" + iMoverId + "\" moverIdIsVdm=\"" + isMoverIdIsVdm + "\"/> \n" +
							"</MountQueryParams>";
		String strParams = Integer.toString(iMoverId);
		ArrayList  objEMCVNXMountList =   getDataList("Mount", strRequest,strParams,"GeneralRequest");
		return objEMCVNXMountList;
	}
	
	public ArrayList getEMCVNXMounts() throws Exception
	{
		String strRequest = "<MountQueryParams/>";
		ArrayList  objEMCVNXMountList =   getDataList("Mount", strRequest, null,"GeneralRequest");
		return objEMCVNXMountList;
	}
	
	public ArrayList getEMCVNXFileSystems() throws Exception
	{
		String strRequest = "<FileSystemQueryParams>"+  "\n"+
	    "<AspectSelection fileSystems=\"true\"/>"+  "\n"+
	    "</FileSystemQueryParams>";
		// Uses the data type "FileSystem" and params "FileSystems" like
		// getEMCVNXFileSystemsAndCapabilities, so both use the file
		// instance_FileSystem_FileSystems in raw-data and replay modes.
		ArrayList  objEMCVNXFileSystemList =  getDataList("FileSystem", strRequest, "FileSystems","GeneralRequest");
		return objEMCVNXFileSystemList;
	}
	
	public ArrayList getEMCVNXFileSystemsAndCapabilities()throws Exception
	{
		String strRequest = "<FileSystemQueryParams>"+  "\n"+
		"<AspectSelection fileSystems=\"true\" fileSystemCapabilities=\"true\"/>"+  "\n"+
		"</FileSystemQueryParams>";
		ArrayList  objEMCVNXFileSystemList =  getDataList("FileSystem", strRequest, "FileSystems","GeneralRequest");
		return objEMCVNXFileSystemList;
	}
	
	public ArrayList getEMCVNXFileSystemCapacityInfo() throws Exception 
	{
		String strRequest = "<FileSystemQueryParams>"+ "\n"+
		"<AspectSelection fileSystemCapacityInfos=\"true\"/>"+ "\n"+
		"</FileSystemQueryParams>";
		// Capacity and checkpoint queries pass null params, so their raw-data files are named by
		// data type alone.
		ArrayList objEMCVNXFileSystemCapacityInfoList =   getDataList("FileSystemCapacityInfo", strRequest, null,"GeneralRequest");
		return objEMCVNXFileSystemCapacityInfoList;
	}
	
	public ArrayList getEMCVNXFileSystemCheckPointInfo() throws Exception
	{
		String strRequest = "<FileSystemQueryParams>"+ "\n"+
		"<AspectSelection fileSystemCheckpointInfos=\"true\"/>"+ "\n"+
		"</FileSystemQueryParams>";
		
		ArrayList objEMCVNXFileSystemCheckPointList =   getDataList("FileSystemCheckpointInfo", strRequest, null,"GeneralRequest");
		return objEMCVNXFileSystemCheckPointList;
	}
	
	public ArrayList getEMCVNXFileSystemCapabilities() throws Exception
	{
		String strRequest = "<FileSystemQueryParams>"+ "\n"+
		"<AspectSelection fileSystemCapabilities=\"true\"/>"+ "\n"+
		"</FileSystemQueryParams>";
		
		ArrayList objEMCVNXFileSystemCapabilitiesList =   getDataList("FileSystemCapabilities", strRequest, "Capabilities","GeneralRequest");
		return objEMCVNXFileSystemCapabilitiesList;
	}
	
	public ArrayList getEMCVNXCheckPoints()throws Exception
	{
		String strRequest = "<CheckpointQueryParams/>";
		ArrayList objEMCVNXCheckPointList =   getDataList("Checkpoint", strRequest, null,"GeneralRequest");
	    return objEMCVNXCheckPointList;
	}

	public ArrayList getEMCVNXStoragePools()throws Exception
	{
		String strRequest = "<StoragePoolQueryParams/>";
		ArrayList objEMCVNXCheckPointList =   getDataList("StoragePool", strRequest, null,"GeneralRequest");
	    return objEMCVNXCheckPointList;
	}
	
	public ArrayList getEMCVNXTreeQuotas()throws Exception
	{
		String strRequest = "<TreeQuotaQueryParams>"+  "\n"+
		"<AspectSelection treeSettings=\"true\" treeQuotas=\"true\" treeQuotaUsages=\"true\"/>"+  "\n"+
		"</TreeQuotaQueryParams>";
		
		// Parsed under the data type "TreeSettings" even though quotas and usages are selected
		// too.
		ArrayList objEMCVNXTreeQuotaList =   getDataList("TreeSettings", strRequest, null,"GeneralRequest");
		return objEMCVNXTreeQuotaList;
	}
	
	public ArrayList getEMCVNXUserQuotas() throws Exception
	{
		String strRequest = "<UserQuotaQueryParams>"+  "\n"+
		"<AspectSelection userQuotas=\"true\" userQuotaUsages=\"true\"/>"+  "\n"+
		"</UserQuotaQueryParams>";
		
		ArrayList objEMCVNXUserQuotaList =   getDataList("UserQuota", strRequest, null,"GeneralRequest");
		return objEMCVNXUserQuotaList;
	}
	
	public ArrayList getEMCVNXClariions(int iClariionId) throws Exception
	{
		// Uses the "ExRequest" type, and the storage id doubles as params, so id 1 gives raw-data
		// file instance_ClariionConfig_1.
		String strRequest = "<ClariionGeneralConfigQueryParams clariion=\"" + iClariionId + "\">" + "</ClariionGeneralConfigQueryParams>";
		String strParams = Integer.toString(iClariionId);
        ArrayList objEMCVNXClariionGeneralConfigList =  getDataList("ClariionConfig", strRequest,strParams,"ExRequest");
        return objEMCVNXClariionGeneralConfigList;
	}
	
	public ArrayList getEMCVNXClariionSPs(int iClariionId) throws Exception  
	{
		String strRequest = "<ClariionSpQueryParams clariion=\"" + iClariionId + "\"> "+
		"<AspectSelection status=\"true\" config=\"true\"></AspectSelection>\n"+
		"</ClariionSpQueryParams>";
		
		String strParams = Integer.toString(iClariionId);
		ArrayList objEMCVNXClariionSPList =   getDataList("ClariionSPConfig", strRequest,strParams,"ExRequest"); 
		return objEMCVNXClariionSPList;
	}
	
	public ArrayList getEMCVNXClariionDisks(int iClariionId) throws Exception
	{
		String strRequest = "<ClariionDiskQueryParams clariion=\"" + iClariionId + "\"></ClariionDiskQueryParams>";
		String strParams = Integer.toString(iClariionId);
	    ArrayList  objEMCVNXClariionDiskList =   getDataList( "ClariionDiskConfig", strRequest,strParams,"ExRequest");
	    return objEMCVNXClariionDiskList;
	}
	
	public ArrayList getEMCVNXClariionRaidGroups(int iClariionId) throws Exception 
	{
		String strRequest = "<ClariionRaidGroupQueryParams clariion=\"" + iClariionId + "\"></ClariionRaidGroupQueryParams>";
		String strParams = Integer.toString(iClariionId);
	    ArrayList  objEMCVNXClariionRaidGroupList =   getDataList("ClariionRaidGroupConfig", strRequest,strParams,"ExRequest");
	    return objEMCVNXClariionRaidGroupList;
	}
	
	public ArrayList getEMCVNXClariionDevices(int iClariionId,String strStart, int iSize) throws Exception
	{
		String strRequest = "<ClariionDeviceQueryParams clariion=\"" + iClariionId + "\"> "+
		"<AspectSelection status=\"true\" config=\"true\"></AspectSelection>\n"+
		"<deviceRange start=\"" + strStart + "\" size=\"" + iSize +
		"\"></deviceRange>" + "</ClariionDeviceQueryParams>";
		
		// Params join id, start and size, so (1, "0", 20000) gives "1_0_20000" and each device
		// window has its own raw-data file.
		String strParams = Integer.toString(iClariionId) + "_" + strStart + "_" + Integer.toString(iSize);
		ArrayList objEMCVNXClariionDeviceList =   getDataList("ClariionDeviceConfig", strRequest,strParams,"ExRequest");
		return objEMCVNXClariionDeviceList;
	}
	
	public ArrayList getEMCVNXADUsersList(HashMap<String,Boolean> objSIDMap)throws Exception
	{
		// Built from the fields set by setSubSystemConfig, so that must run first; in file-replay
		// mode the list is fetched without calling bind.
		EMC6VNXLDAPUtil objLDAPUtil = new EMC6VNXLDAPUtil(adServerAddress, adPort, adDomain, adUserId, adPassword,sslCertLocation,sslEnabled);
		ArrayList objUserGrpList = new ArrayList(); 
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
		{
			LogWriter.log.debug("Reading the raw data from the file");
			objUserGrpList = objLDAPUtil.getUsersAndGroupList(objSIDMap);
		}
		else
		{
			// A failure in bind or in the lookup is logged and the empty list is returned; close
			// runs in every case.
			try
			{
				objLDAPUtil.bind();
				objUserGrpList =  objLDAPUtil.getUsersAndGroupList(objSIDMap);
			} 
			catch(Exception e)
			{
				LogWriter.log.warn("Not able to get the User info from Active Directory" + e);
			}
			finally
			{
				objLDAPUtil.close();
			}
		}
		
		return objUserGrpList;
	}

	
	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		
		appHome = System.getProperty("RENVIZO_HOME");
		
		// Exactly three arguments are required: user, password and an address list parsed by
		// CIMUtil.getIPAddresses; otherwise usage is printed and the JVM exits.
		if (args.length != 3)
		{
			System.out.println("Usage: emcvnxarraydeatils.[bat|sh] <userName> <password> <ListOfIPAddress> ");
			System.out.println("Ex: emcvnxarraydeatils.[bat|sh] root pass123 172.16.1.73,172.16.1.24");
			System.exit(0);
		}
		
		System.out.println();
		System.out.println();
		System.out.println("Please wait till the data collection completes. This process may time based on the count and interval input.");
		System.out.println();
		System.out.println();
		
		// One driver serves every array, created through the registering constructor.
		EMC6VNXDriver emcVnxDriverHandle = new EMC6VNXDriver();
		// Credentials pass through StringConv.processText and go into props, because
		// setInstanceName reads them back with clearText.
		emcVnxDriverHandle.userName = StringConv.processText(args[0]);
		emcVnxDriverHandle.password = StringConv.processText(args[1]);
		emcVnxDriverHandle.props = new Properties();
		emcVnxDriverHandle.props.setProperty("userId", emcVnxDriverHandle.userName);
		emcVnxDriverHandle.props.setProperty("password", emcVnxDriverHandle.password);

		LogWriter.init(appHome+"/mbs/conf/systemlogger.xml");
		// The global validation mode is set to 2 before any query, and every record-or-replay
		// branch reads it.
		ValidateUtil.validate = 2;
		ArrayList emcVNXStorageArrayList = CIMUtil.getIPAddresses(args[2]);
		
        for(int  aiNo=0; aiNo<emcVNXStorageArrayList.size(); aiNo++)
		{
			String arrayName = (String) emcVNXStorageArrayList.get(aiNo);
			
			// A failed login, a failed system query or a non-numeric storage id jumps to the outer
			// catch and skips the rest of that array; every other query has its own try, so one
			// failure does not stop the others.
			try
			{
				emcVnxDriverHandle.index = -1;
				emcVnxDriverHandle.setInstanceName(arrayName);
				
				// Vnx System Information
				EMC6VNXCelerraSystem emcVnxSystem = emcVnxDriverHandle.getEMCVNXSystem();
				LogWriter.log.info("emcVnxSystem: "+emcVnxSystem);
				if (emcVnxSystem == null)
				{
					LogWriter.log.warn("Did not get the Vnx System");
				}
				
				// Get the control station information
				try 
				{
					ArrayList<EMC6VNXControlStation> objControlStationList = emcVnxDriverHandle.getEMCVNXControlStation();
					LogWriter.log.info("objControlStationList: "+objControlStationList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX Control station " + e.getMessage());
				}
				
				// Get the Storage System information from the VNX array.
				ArrayList<EMC6VNXStorageSystem> objStorageSystemList = null;
				try 
				{
					objStorageSystemList = emcVnxDriverHandle.getEMCVNXStorageSystem();
					LogWriter.log.info("objStorageSystemList: "+objStorageSystemList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX storage system " + e.getMessage());
				}
				// Without storage systems, the per-system queries below are skipped entirely.
				if (objStorageSystemList != null && objStorageSystemList.size() >0)
				{
					for( int j =0; j< objStorageSystemList.size(); j++)
					{
						EMC6VNXStorageSystem objEmcStorageSystem = objStorageSystemList.get(j);
						int iEmcStorageArrayId = 0;
						// Each storage system's id drives the four per-system queries and the
						// device window below.
						iEmcStorageArrayId = Integer.parseInt(objEmcStorageSystem.getStorage());
						try 
						{
							ArrayList<EMC6VNXClariionSystemData> objClariionList = emcVnxDriverHandle.getEMCVNXClariions(iEmcStorageArrayId);
							LogWriter.log.info("objClariionList: "+objClariionList);
						}
						catch(Exception e)
						{
							LogWriter.log.error("Exception caught for VNX clariion information " + e.getMessage());
						}
						
						try 
						{
							ArrayList<EMC6VNXClariionSPConfig> objClariionSpList = emcVnxDriverHandle.getEMCVNXClariionSPs(iEmcStorageArrayId);
							LogWriter.log.info("objClariionSpList: "+objClariionSpList);
						}
						catch(Exception e)
						{
							LogWriter.log.error("Exception caught for VNX clariion Sps " + e.getMessage());
						}
						
						try 
						{
							ArrayList<EMC6VNXClariionDiskConfig> objClariionDiskList = emcVnxDriverHandle.getEMCVNXClariionDisks(iEmcStorageArrayId);
							LogWriter.log.info("objClariionDiskList: "+objClariionDiskList);
						}
						catch(Exception e)
						{
							LogWriter.log.error("Exception caught for VNX clariion disks " + e.getMessage());
						}
						
						try 
						{
							ArrayList<EMC6VNXClariionRaidGroupConfig> objClariionRgList = emcVnxDriverHandle.getEMCVNXClariionRaidGroups(iEmcStorageArrayId);
							LogWriter.log.info("objClariionRgList: "+objClariionRgList);
						}
						catch(Exception e)
						{
							LogWriter.log.error("Exception caught for VNX clariion raid groups " + e.getMessage());
						}
						
						String start = "0";
						// Devices are requested in one window starting at "0" and covering 20000
						// entries.
						int size = 20000;
						try 
						{
							ArrayList<EMC6VNXClariionDeviceConfig> objClariionDeviceList = emcVnxDriverHandle.getEMCVNXClariionDevices(iEmcStorageArrayId,start,size);
							LogWriter.log.info("objClariionDeviceList: "+objClariionDeviceList);
						}
						catch(Exception e)
						{
							LogWriter.log.error("Exception caught for VNX clariion devices " + e.getMessage());
						}
					}
				}
				
				// Get the mover host information from the VNX array.
				ArrayList<EMC6VNXMoverHost> objMoverHostList = null;
				try 
				{
					objMoverHostList = emcVnxDriverHandle.getEMCVNXMoverHost();
					LogWriter.log.info("objMoverHostList: "+objMoverHostList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX mover host, mover resource usage " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXMoverHost> objVdmList = emcVnxDriverHandle.getEMCVNXVdm();
					LogWriter.log.debug("objVdmList: "+objVdmList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX VDM " + e.getMessage());
				}
				
				try 
				{
					// Must come before the logical-device, interface, route, DNS and NIS calls
					// below, which parse the response cached here.
					ArrayList<EMC6VNXMover> objMoverParamsList = emcVnxDriverHandle.getEMCVNXMoverParams();
					LogWriter.log.info("objMoverParamsList: "+objMoverParamsList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX mover params " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXCifsConfig> objCifsConfigList = emcVnxDriverHandle.getEMCVNXCIFSConfigParams();
					LogWriter.log.info("objCifsConfigList: "+objCifsConfigList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX CIFSConfig " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXCifsServer> objCifsServerList = emcVnxDriverHandle.getEMCVNXCIFSServers();
					LogWriter.log.info("objCifsServerList: "+objCifsServerList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX CIFS Server " + e.getMessage());
				}
				
				try
				{
					// One try covers the whole loop, so the first mover whose query fails stops
					// the usage queries for the rest.
					if ( objMoverHostList != null)
					{
						for(int j=0;j< objMoverHostList.size(); j++)
						{
							EMC6VNXMoverHost objMoverHost = objMoverHostList.get(j);
							String strMoverID = objMoverHost.getMoverHost();
							ArrayList<EMC6VNXMoverResourceUsage> objMoverResourceUsageList = emcVnxDriverHandle.getEMCVNXDateMoverMemUsage(strMoverID);
							LogWriter.log.info("objMoverResourceUsageList: "+objMoverResourceUsageList);
						}
					}
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX DataMoverMemUsage " + e.getMessage());
				}	
				
				try 
				{
					ArrayList<EMC6VNXLogicalNetworkDevice> objLogicalNetworkDeviceList = emcVnxDriverHandle.getEMCVNXLogicalNetworkDevices();
					LogWriter.log.info("objLogicalNetworkDeviceList: "+objLogicalNetworkDeviceList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX logical network devices " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXMoverInterface> objMoverInterfaceList = emcVnxDriverHandle.getEMCVNXMoverInterfaces();
					LogWriter.log.info("objMoverInterfaceList: "+objMoverInterfaceList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX Mover interface list  " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXMoverRoute> objMoverRouteList = emcVnxDriverHandle.getEMCVNXMoverRoutes();
					LogWriter.log.info("objMoverRouteList: "+objMoverRouteList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX Mover route list  " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXMoverDnsDomain> objMoverDnsDomainList = emcVnxDriverHandle.getEMCVNXMoverDnsDomain() ;
					LogWriter.log.info("objMoverDnsDomainList: "+objMoverDnsDomainList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX Mover DNSDomain  " + e.getMessage());
				}
				
				try 
				{
					// Runs after the other mover getters because it clears the cached mover
					// response.
					ArrayList<EMC6VNXMoverNisDomain> objMoverNisDomainList = emcVnxDriverHandle.getEMCVNXMoverNisDomain();
					LogWriter.log.info("objMoverNisDomainList: "+objMoverNisDomainList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX Mover NISDomain  " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXSystemStoragePoolData> objStoragePoolList = emcVnxDriverHandle.getEMCVNXStoragePools();
					LogWriter.log.info("objStoragePoolList: "+objStoragePoolList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX Storage pools  " + e.getMessage());
				}	
				
				try 
				{
					ArrayList<EMC6VNXFileSystem> objFileSystemList = emcVnxDriverHandle.getEMCVNXFileSystemsAndCapabilities();
					LogWriter.log.info("objFileSystemList: "+objFileSystemList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX filesystem and capabilities  " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXVolume> objVolumeList = emcVnxDriverHandle.getEMCVNXVolume();
					LogWriter.log.info("objVolumeList: "+objVolumeList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX Volume  " + e.getMessage());
				}	
				
				try 
				{
					ArrayList<EMC6VNXVolume> objFreeVolumeList = emcVnxDriverHandle.getEMCVNXUnAllocatedVolume();
					LogWriter.log.info("objFreeVolumeList: "+objFreeVolumeList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX UnallocatedVolume  " + e.getMessage());
				}			
				
				try 
				{
					ArrayList<EMC6VNXFileSystemCapacityInfo> objFileSystemCapacityList = emcVnxDriverHandle.getEMCVNXFileSystemCapacityInfo() ;
					LogWriter.log.info("objFileSystemCapacityList: "+objFileSystemCapacityList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX filesystemCapacityInfo  " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXFileSystemCheckpointInfo> objFileSystemCheckPointList = emcVnxDriverHandle.getEMCVNXFileSystemCheckPointInfo() ;
					LogWriter.log.info("objFileSystemCheckPointList: "+objFileSystemCheckPointList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX filesystemCheckPointInfo  " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXCheckpoint> objCheckPointList = emcVnxDriverHandle.getEMCVNXCheckPoints();
					LogWriter.log.info("objCheckPointList: "+objCheckPointList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX Checkpoints " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXNfsExport> objNFSMountList = emcVnxDriverHandle.getEMCVNXNFSExport(); 
					LogWriter.log.info("objNFSMountList: "+objNFSMountList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX NfsExports " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXCifsShare> objCifShareList = emcVnxDriverHandle.getEMCVNXCIFSShare();
					LogWriter.log.info("objCifShareList: "+objCifShareList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX CifsShare " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXMount> objMountList = emcVnxDriverHandle.getEMCVNXMounts(); 
					LogWriter.log.info("objMountList: "+objMountList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX Mounts " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXTreeQuota> objTreeQuotaList = emcVnxDriverHandle.getEMCVNXTreeQuotas(); 
					LogWriter.log.info("objTreeSettingsList: "+objTreeQuotaList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX TreeQuotas " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXUserQuota> objUserQuotaList = emcVnxDriverHandle.getEMCVNXUserQuotas(); 
					LogWriter.log.info("objUserQuotaList: "+objUserQuotaList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX UserQuotas " + e.getMessage());
				}
				
				try 
				{
					ArrayList<EMC6VNXFileSystem> objFileSystemList = emcVnxDriverHandle.getEMCVNXFileSystems(); 
					LogWriter.log.info("objFileSystemList: "+objFileSystemList);
				}
				catch(Exception e)
				{
					LogWriter.log.error("Exception caught for VNX FileSystems " + e.getMessage());
				}

			}
			catch(Exception e)
			{
				LogWriter.log.error("Exception caught for VNX : "+e.getMessage());
			}
		}
		
		LogWriter.log.info("Completed processing.");
	}
}
