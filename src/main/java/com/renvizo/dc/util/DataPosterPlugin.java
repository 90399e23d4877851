package com.renvizo.dc.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

/**
 * This class creates a network connection to a Server and is responsible for
 * transmitting the read data to the server.
 */
public class DataPosterPlugin {
	private static String localhost = null;
	/**
	 * Proxy user id and passwd. These properties are read from
	 * collectorsystem.properties if the proxy is specified
	 */
	private static String proxyUserId = null;
	private static String proxyPasswd = null;
	private static String proxyAuth = null;

        public interface RawdataOnlyHook {
            /**
             * This is called when we actually want to post the data
             */
            String send(DataPosterPlugin dataSender, String url, String dataId, Timestamp timestamp, String dataType,
                String domainId, String key, Iterable<?> objWriter);

            /**
             * This is called after send(...) with the response from the server
             */
            /*
             * After this, the hook is flushed if it implements Flushable
             */
            void response(Object response);
        }

        private static final RawdataOnlyHook NO_HOOK_SENTINEL =  new RawdataOnlyHook() {
            @Override public String send(DataPosterPlugin dataSender, String url, String dataId, Timestamp timestamp, String dataType,
                String domainId, String key, Iterable<?> objWriter) {
                return null;
            }

            @Override public void response(Object response) {}
        };

        /**
         * Registers a {@link RawdataOnlyHook} indexed by a class name.
         * The hook is used by instances created or called from a thread
         * whose call stack contains that class.
         *
         * @param className class name to look for in the call stack
         * @param sender the hook to register
         */
        public static void registerRawdataOnlyHook(String className, RawdataOnlyHook sender) {
            // The map is static and shared by every instance. Registering the same class name
            // again replaces the earlier hook.
            rawdataOnlyHooks.put(className == null? null : className, sender);
        }

        protected RawdataOnlyHook getRawdataOnlyHook() {
            if (!ValidateUtil.rawDataOnlyMode) { return null; }
            // The lookup result is cached per instance. The sentinel means a lookup already ran
            // and found nothing, which is different from null, meaning no lookup has run yet. The
            // mode flag is checked first, so turning the mode off disables a cached hook too.
            if (rawdataOnlyHook != null) { return rawdataOnlyHook == NO_HOOK_SENTINEL? null : rawdataOnlyHook; }
            RawdataOnlyHook hook = null;
            // The current thread's stack is walked from the innermost frame outward, and the first
            // class with a registered hook wins. The cached result then holds for this instance
            // whichever thread calls it later.
            for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                hook = rawdataOnlyHooks.get(e.getClassName());
                if (hook != null) { break; }
            }
            rawdataOnlyHook = hook == null? NO_HOOK_SENTINEL : hook;
            return hook;

        }

        private static Map<String, RawdataOnlyHook> rawdataOnlyHooks = new HashMap<String, RawdataOnlyHook>();

	private HttpURLConnection poURLConnection = null;
	private String psAuthorization = null;
	private boolean compressionOn = false;
	private String psReturnString = null;
	private String psDataId = null;

	private PrintWriter pWriter = null;
	private ObjectOutputStream objWriter = null;
	private String dataType = null;
	private boolean isObject;
	private String domainId = null;
	private String key = null;

	static {
		try {
			// If the host name cannot be resolved, localhost stays null and the header carries
			// "null".
			localhost = InetAddress.getLocalHost().getHostName();
		} catch (Exception aoExec) {
		}

		Properties aoProp = new Properties();
		BufferedInputStream aoPropIn = null;

		try {
			aoPropIn = new BufferedInputStream(new FileInputStream(System.getProperty("RENVIZO_HOME") 
				+ File.separator + "mbs" + File.separator + "conf" 
				+ File.separator + "collectorsystem.properties"));
			aoProp.load(aoPropIn);

			// Values still holding their "$NAME$" template placeholder are treated as unset, just
			// like blank ones.
			if ((aoProp.getProperty("HTTP_PROXY") != null)
					&& (aoProp.getProperty("HTTP_PROXY").trim().length() > 0)
					&& !aoProp.getProperty("HTTP_PROXY").equals(
							"$HTTP_PROXY$")) {
				System.setProperty("http.proxyHost",
						aoProp.getProperty("HTTP_PROXY"));
			}
			if ((aoProp.getProperty("HTTP_PROXY_PORT") != null)
					&& (aoProp.getProperty("HTTP_PROXY_PORT").trim().length() > 0)
					&& !aoProp.getProperty("HTTP_PROXY_PORT").equals(
							"$HTTP_PROXY_PORT$")) {
				System.setProperty("http.proxyPort",
						aoProp.getProperty("HTTP_PROXY_PORT"));
			}

			if ((aoProp.getProperty("HTTPS_PROXY") != null)
					&& (aoProp.getProperty("HTTPS_PROXY").trim().length() > 0)
					&& !aoProp.getProperty("HTTPS_PROXY").equals(
							"$HTTPS_PROXY$")) {
				System.setProperty("https.proxyHost",
						aoProp.getProperty("HTTPS_PROXY"));
			}
			if ((aoProp.getProperty("HTTPS_PROXY_PORT") != null)
					&& (aoProp.getProperty("HTTPS_PROXY_PORT").trim().length() > 0)
					&& !aoProp.getProperty("HTTPS_PROXY_PORT").equals(
							"$HTTPS_PROXY_PORT$")) {
				System.setProperty("https.proxyPort",
						aoProp.getProperty("HTTPS_PROXY_PORT"));
			}

			if ((aoProp.getProperty("PROXY_EXCLUDE_HOSTS") != null)
					&& (aoProp.getProperty("PROXY_EXCLUDE_HOSTS").trim().length() > 0)
					&& !aoProp.getProperty("PROXY_EXCLUDE_HOSTS").equals(
							"$PROXY_EXCLUDE_HOSTS$")) {
				System.setProperty("http.nonProxyHosts",
						aoProp.getProperty("PROXY_EXCLUDE_HOSTS"));
			}
			if ((aoProp.getProperty("PROXY_USERID") != null)
					&& (aoProp.getProperty("PROXY_USERID").trim().length() > 0)) {
				proxyUserId = aoProp.getProperty("PROXY_USERID");
			}
			if ((aoProp.getProperty("PROXY_PASSWD") != null)
					&& (aoProp.getProperty("PROXY_PASSWD").trim().length() > 0)) {
				proxyPasswd = aoProp.getProperty("PROXY_PASSWD");
			}
			if ((aoProp.getProperty("PROXY_AUTH") != null)
					&& (aoProp.getProperty("PROXY_AUTH").trim().length() > 0)) {
				// The configured PROXY_AUTH value is sent as a Basic Proxy-Authorization header on
				// every connection.
				proxyAuth = ("Basic " + aoProp.getProperty("PROXY_AUTH"))
						.trim();
			}

			// An authenticator is installed only when both the user id and the password are
			// non-blank. If clearText returns null for the user id, both trimmed values are used
			// as they stand. Otherwise both are passed through clearText.
			if ((proxyUserId != null)
					&& (proxyUserId.trim().length() > 0)
					&& (proxyPasswd != null)
					&& (proxyPasswd.trim().length() > 0)) {
				String decrypUserId = StringConv.clearText(proxyUserId.trim());
				if (decrypUserId == null) {
					Authenticator.setDefault(new ProxyAuthenticator(proxyUserId
							.trim(), proxyPasswd.trim()));
				} else {
					Authenticator.setDefault(new ProxyAuthenticator(
							decrypUserId, StringConv.clearText(proxyPasswd
									.trim())));
				}
			}

		} catch (Exception aoExec) {
			System.out.println("DataPosterPlugin."
					+ "static init. Failed to open the "
					+ "properties collectorsystem.properties");
		} finally {
			if (aoPropIn != null) {
				try { aoPropIn.close(); } catch (IOException aoCloseExec) { }
			}
		}
	}// end static init

	/**
	 * Creates this object and inits its internal properties.
	 * 
	 * @param asURL -
	 *            server URL used to connect.
	 * @param asDataId -
	 *            data identifier sent to the server.
	 * @param iscompressionOn -
	 *            indicates if input data is to be compressed.
	 * @param asDataType -
	 *            type of data sent to the server.
	 * @param abisObject -
	 *            indicates if data is written as serialized objects
	 *            or as a character stream.
	 * @param asId -
	 *            the domain id sent to the server.
	 * @param asKey -
	 *            the key sent to the server.
	 * 
	 * @throws RENVIZODatarcvrConnectionInitException
	 *             - thrown when initialization fails.
	 */
        public DataPosterPlugin(String asURL, String asDataId,
                boolean iscompressionOn, String asDataType, boolean abisObject,
                String asId, String asKey)
                throws RENVIZODatarcvrConnectionInitException {
            URL aoURL = null;
            try {
                pURL = asURL;
                aoURL = new URL(asURL);
                psDataId = asDataId;
                compressionOn = iscompressionOn;
                dataType = asDataType;
                isObject = abisObject;
                domainId = asId;
                key = asKey;
                try {
                    // READ_TIMEOUT is in seconds. If it is missing or not a number, the default of
                    // 600 stays.
                    readTimeout = Long.parseLong(System
                            .getProperty("READ_TIMEOUT"));
                } catch (Exception e) {
                }

                if (LogWriter.log.isDebugEnabled()) {
                    LogWriter.log.info("readTimeout: " + readTimeout);
                }

                // In hook mode no HTTP connection or writer is created. Every later call must
                // therefore take the hook branch, or it finds a null connection.
                if (getRawdataOnlyHook() != null) { return; }

                poURLConnection = httpConnect(aoURL);// open the connection.
                aoURL = null;
                initStreamWriter(); // initializes the print writer or object stream writer.
                                                                                        
            } catch (Exception aoExec) {
                close();
                throw new RENVIZODatarcvrConnectionInitException(aoExec);
            }
        }

	public DataPosterPlugin(URL aoURL) throws Exception{
                // Only pURL is set here; data id, key, domain id and data type stay null and would
                // be sent as "null" in the header.
                if(getRawdataOnlyHook() != null) {
                    pURL = aoURL.toString();
                    return;
                }
		poURLConnection = httpConnect(aoURL);// open the connection.
		try {
			initStreamWriter(); // initializes the print writer or object stream writer
		} catch (Exception aoExec) {
			close();
			throw aoExec;
		}
	}

	/**
	 * Returns the authorization key used or needed by the server.
	 * 
	 * @return Authorization key used or needed by the server.
	 */
	public String getAuthorization() {
		return psAuthorization;
	}

	/**
	 * Sets the authorization key needed by the server.
	 * 
	 * @param asAuth -
	 *            Authorization key needed by the server.
	 */
	public void setAuthorization(String asAuth) {
		psAuthorization = asAuth;
	}

        public boolean isObject() {
                return isObject;
        }

	/**
	 * Returns the current compression indicator.
	 * 
	 * @return compression indicator.
	 */
	public boolean isCompressionOn() {
		return compressionOn;
	}

	/**
	 * Sets the compression indicator.
	 */
	public void setCompressionOn(boolean value) {
		compressionOn = value;
	}

	/**
	 * Returns the string from the server.
	 * 
	 * @return String from the server.
	 */
	public String getReturnString() {
		return psReturnString;
	}

	/**
	 * Returns the data indentifier currently being used.
	 * 
	 * @return data id (file) currently being processed.
	 */
	public String getDataId() {
		return psDataId;
	}

	/**
	 * Sets the data indentifier (file) currently being processed.
	 * 
	 * @param asDataId -
	 *            file id currently being processed.
	 */
	public void setDataId(String asDataId) {
		psDataId = asDataId;
	}

	/**
	 * takes the input and sends it to the server.
	 * 
	 * @param asData
	 *            - the formatted data to be sent to the server. This data is
	 *            one full line of data contents.
	 */
        public void write(String asData) throws Exception {
                //hook triggered. enqueue data.
                if (getRawdataOnlyHook() != null) {
                    // In hook mode, lines and objects are buffered in call order until finishWrite
                    // hands them to the hook.
                    if (rawdataOnlyData == null) { rawdataOnlyData = new ArrayList<Object>(); }
                    rawdataOnlyData.add(asData);

                    return;
                }
		if (poURLConnection == null) {
			throw new Exception("Not connected to Server!!!");
		}
		if (pWriter == null) {
			throw new Exception("Not ready to write to Server!!!");
		}

		// Each line is flushed on its own so it reaches the connection stream at once.
		pWriter.println(asData);
		pWriter.flush();
		asData = null;
	}

	/**
	 * takes the input and sends it to the server.
	 * 
	 * @param aoData
	 *            - the object to be sent to the server.
	 * @throws RENVIZODatarcvrConnectionWriteException
	 *             - thrown if failure to write encountered.
	 */
	public void write(Object aoData)
			throws RENVIZODatarcvrConnectionWriteException {

	        if (getRawdataOnlyHook() != null) {
	            if (rawdataOnlyData == null) { rawdataOnlyData = new ArrayList<Object>(); }
	            rawdataOnlyData.add(aoData);
	            return;
	        }

		if (poURLConnection == null) {
			throw new RENVIZODatarcvrConnectionWriteException(new Exception(
					"Not connected to datarcvr: " + pURL));
		}
		if (objWriter == null) {
			throw new RENVIZODatarcvrConnectionWriteException(new Exception(
					"Not ready to write to datarcvr: " + pURL));
		}

		try {
			objWriter.writeObject(aoData);
			objWriter.flush();
			aoData = null;
		} catch (Exception aoExec) {
			throw new RENVIZODatarcvrConnectionWriteException(aoExec);
		} finally {
			aoData = null;
		}
	}

	public void flush() throws Exception {
	        if(getRawdataOnlyHook() != null) {
	            return;
	        }

            // The writer used is the one matching isObject; the other one is null.
            if (isObject) {
                objWriter.flush();
            }
            else {
                pWriter.flush();
            }
	}

	/**
	 * finish the write.
	 * 
	 * @throws RENVIZODatarcvrConnectionWriteException
	 */
	public void finishWrite() throws RENVIZODatarcvrConnectionWriteException {

                // If the mode is on but no hook matches, this falls through to the normal close of
                // the writers.
                if (ValidateUtil.rawDataOnlyMode) {

                    rawdataOnlyResponse = null;
                    RawdataOnlyHook hook = getRawdataOnlyHook();
                    if (hook != null) {
                        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                        // The buffered data goes to the hook in a single call.
                        rawdataOnlyResponse = hook.send(this, pURL, psDataId, timestamp, dataType, domainId, key, rawdataOnlyData);
                        // A null hook result becomes "", so read() returns an empty string rather
                        // than null. Clearing the buffer makes the next batch start empty.
                        if (rawdataOnlyResponse == null) { rawdataOnlyResponse = ""; }
                        rawdataOnlyData = null;
                                                return;
                    }
                }
		try {
                        // Closing the writer also closes any GZIP stream beneath it, which writes
                        // the GZIP trailer. This must happen before read() asks for the response.
                        if (isObject) { objWriter.flush(); objWriter.close(); }
                        else { pWriter.flush(); pWriter.close(); }
		} catch (IOException e) {
			throw new RENVIZODatarcvrConnectionWriteException(e);
		}
	}

	/**
	 * Returns the string read from the server.
	 * 
	 * @return the string sent by the server.
	 * @throws RENVIZODatarcvrConnectionReadException
	 *             - thrown if failure to read encountered.
	 */
	public String read() throws RENVIZODatarcvrConnectionReadException {

            RawdataOnlyHook hook = getRawdataOnlyHook();
            if(hook != null) {
                //send the fake response and if the hook implements flushable, cast
                // it to Flushable and flush it.
                //This marks the completion of the posting process
                hook.response(rawdataOnlyResponse);
                if (hook instanceof Flushable) {
                    // An IOException from the hook's flush is ignored, so read() still returns the
                    // response.
                    try { ((Flushable) hook).flush(); } catch (IOException x) { /*no-op*/ }
                }
                return rawdataOnlyResponse;
            }

            try {
                if (poURLConnection == null) {
                        throw new RENVIZODatarcvrConnectionReadException(new Exception("Not connected to Server!!!"));
                }

                String asLine = null;
                BufferedReader aoBufIn = null;
                StringBuffer asRetStr = new StringBuffer();
                // Asking for the input stream is what completes the POST and fetches the reply.
                aoBufIn = new BufferedReader(new InputStreamReader(poURLConnection.getInputStream()));

                while ((asLine = aoBufIn.readLine()) != null) {
                    // Blank and whitespace-only lines are dropped. Each kept line is stored with a
                    // trailing "\n", and an empty reply gives "".
                    if (asLine.trim().length() > 0) { asRetStr.append(asLine + "\n"); }
                    asLine = null;
                }

                aoBufIn.close();
                aoBufIn = null;
                asLine = null; //free up the space...
                return asRetStr.toString();
            } catch (IOException e) { throw new RENVIZODatarcvrConnectionReadException(e); }

	}// end read string

	/**
	 * disconnects from the server.
	 */
	public void close() {
		// Safe to call twice; the second call does nothing.
		if (poURLConnection != null) {
			poURLConnection.disconnect();
			poURLConnection = null;
		}
	}// end close

	/**
	 * creates the output stream writers to be used to write stuff out to the
	 * server.
	 * 
	 * @throws Exception
	 *             if stream writer creation fails or compression fails.
	 */
	private void initStreamWriter() throws Exception {
		OutputStream aoOut = null;
		BufferedWriter aoOutWriter = null;
		String asCompressionStatus = null;

		System.currentTimeMillis();
		// The timeout is held in seconds and both HTTP timeouts take milliseconds, so the default
		// 600 becomes 600000. A value of -1 skips both calls and keeps the connection defaults.
		if (readTimeout != -1) {
			poURLConnection.setReadTimeout(1000 * (int) readTimeout);
			poURLConnection.setConnectTimeout(1000 * (int) readTimeout);
		}
		poURLConnection.setRequestMethod("POST");
		poURLConnection.setDoOutput(true);
		poURLConnection.setRequestProperty("Content-type", "text/html");
		poURLConnection.setRequestProperty("ENCTYPE",
				"application/x-www-form-urlencoded");

		aoOut = poURLConnection.getOutputStream();
                String verbose = "no";
                if (ValidateUtil.validate > ValidateUtil.NO_VERBOSE) { verbose = "yes"; }
                verbose += "\n";

		// Each length field is left-padded to a fixed width with trailing spaces and then ended by
		// a newline. Widths are 9 for the debug, host and domain id lengths, 64 for the key length
		// and 6 for the data id length. For example, verbose "no\n" has length 3, so "3" plus
		// eight spaces is written. A value already at or over the width gets no padding.
		String asDbgLength = verbose.length() + "";
		int aiDbgSize = asDbgLength.length();
		for (int aiNo = 0; aiNo < (9 - aiDbgSize); aiNo++) {
			asDbgLength = asDbgLength + " ";
		}
		// Every length counts the value plus its trailing newline, matching what is written after
		// it. A null key or domainId is counted and sent as the text "null".
		String asKeyLength = (key + "\n").length() + "";
		int aiKeySize = asKeyLength.length();
		for (int aiNo = 0; aiNo < (64 - aiKeySize); aiNo++) {
			asKeyLength = asKeyLength + " ";
		}
		String asIdLength = (domainId + "\n").length() + "";
		int aiIdSize = asIdLength.length();
		for (int aiNo = 0; aiNo < (9 - aiIdSize); aiNo++) {
			asIdLength = asIdLength + " ";
		}
		String asHostNameLength = (localhost + "\n").length() + "";
		int aiHostNameSize = asHostNameLength.length();
		for (int aiNo = 0; aiNo < (9 - aiHostNameSize); aiNo++) {
			asHostNameLength = asHostNameLength + " ";
		}
		String asDataIdLength = (psDataId + "\n").length() + "";

		int aiSize = asDataIdLength.length();
		for (int aiNo = 0; aiNo < (6 - aiSize); aiNo++) {
			asDataIdLength = asDataIdLength + " ";

		}

                                // The header fields go out in a fixed order: debug flag, host
                                // name, COMP, TYPE, data id, key, domain id, and then OBJS. The
                                // receiver reads them in this order, so the sequence must not
                                // change.
                                aoOut.write((asDbgLength + "\n").getBytes());
		aoOut.write((verbose).getBytes());

		aoOut.write((asHostNameLength + "\n").getBytes());
		aoOut.write((localhost + "\n").getBytes());

		asCompressionStatus = "COMP=" + (isCompressionOn() ? 1 : 0) + "\n";
		aoOut.write(asCompressionStatus.getBytes());
		aoOut.write(("TYPE" + "=" + dataType + "\n").getBytes());
                aoOut.write((asDataIdLength + "\n").getBytes());

		aoOut.write((psDataId + "\n").getBytes());

		aoOut.write((asKeyLength + "\n").getBytes());
		aoOut.write((key + "\n").getBytes());
		aoOut.write((asIdLength + "\n").getBytes());
		aoOut.write((domainId + "\n").getBytes());

		if (isCompressionOn()) {
			if (isObject) { // compressed writes as object.
				aoOut.write("OBJS=1\n".getBytes());
				java.util.zip.GZIPOutputStream aoZipOut = new GZIPOutputStream(
						aoOut); // zip the stream
				// Creating an ObjectOutputStream writes the serialization stream header, and the
				// flush pushes it out before any object is written.
				objWriter = new ObjectOutputStream(aoZipOut);
				objWriter.flush();
			} else { // compressed writes as string.
				aoOut.write("OBJS=0\n".getBytes());
				java.util.zip.GZIPOutputStream aoZipOut = new GZIPOutputStream(
						aoOut); // zip the stream
				aoOutWriter = new BufferedWriter(
						new OutputStreamWriter(aoZipOut));

				pWriter = new PrintWriter(aoOutWriter);
				pWriter.flush();
			}

		} else {
			if (isObject) { // uncompressed writing as object.
				aoOut.write("OBJS=1\n".getBytes());
				objWriter = new ObjectOutputStream(aoOut);
				objWriter.flush();
			} else { // uncompresseed writing as string.
				aoOut.write("OBJS=0\n".getBytes());
				aoOutWriter = new BufferedWriter(new OutputStreamWriter(aoOut));
				pWriter = new PrintWriter(aoOutWriter);

				pWriter.flush();

			}
		} // end depending on compression status

	}// end initStreamWriter

	private HttpURLConnection httpConnect(URL aoURL) throws Exception {
		HttpURLConnection aoURLConnection = null;

		Exception aoExec = null;
		try {
			// One first attempt plus up to RETRY_CNT retries, each after waiting RETRY_DELAY
			// seconds. With the defaults 3 and 30 that is at most 4 attempts and 90 seconds of
			// waiting. A count of zero or less means a single attempt.
			aoURLConnection = connectURL(aoURL);
		} catch (Exception aoExecInner) {
			aoExec = aoExecInner;
			for (int aiNo = 1; aiNo < (RETRY_CNT + 1); aiNo++) {
				try {
					waitForRebind();
					aoURLConnection = connectURL(aoURL);
					aoExec = null;
					break;
				} catch (Exception aoIgnoreExec) {
					aoExec = aoIgnoreExec;
				}
			}
		}

		// Only the last failure is rethrown; earlier ones are dropped.
		if (aoExec != null) {
			throw aoExec;
		}

		return aoURLConnection;
	}

	/**
	 * Creates the system to manage the data connection to the server.
	 * 
	 * @param aoURL -
	 *            server URL used to connect.
	 * 
	 * @throws Exception -
	 *             if connection creation fails.
	 */
	private HttpURLConnection connectURL(URL aoURL) throws Exception {
		HttpURLConnection aoURLConnection = null;

		aoURLConnection = (HttpURLConnection) aoURL.openConnection();
		if (aoURLConnection == null) {
			throw new Exception(
					"DataPosterPlugin.connectURL(). "
							+ "Got NULL Connection for URL.");

		}
		// The header is set per connection because it is not inherited from the proxy system
		// properties.
		if (proxyAuth != null) {
			aoURLConnection.setRequestProperty("Proxy-Authorization",
					proxyAuth);
		}
		return aoURLConnection;
	}// end connectURL

	private void waitForRebind() {
		try {
			Thread.currentThread();
			// An interrupt only ends the wait early; the retry still runs.
			Thread.sleep(RETRY_DELAY * 1000);
		} catch (Exception aoExec) {
		}
	}// end waitForRebind()

	/*
	 * number of retries used to connect to the remote system
	 */
	private static int RETRY_CNT = 3;
	/*
	 * delay in seconds used to wait for remote system to start.
	 */
	private static int RETRY_DELAY = 30;

	/**
	 * The count and delay are static, so these setters change the behaviour of every instance, not
	 * just this one.
	 */
	public void setRetryCnt(int aiRetryCnt) {
		RETRY_CNT = aiRetryCnt;
	}

	public int getRetryCnt() {
		return RETRY_CNT;
	}

	public void setRetryDelay(int aiRetryDelay) {
		RETRY_DELAY = aiRetryDelay;
	}

	public int getRetryDelay() {
		return RETRY_DELAY;
	}

	public PrintWriter getPrintWriter() {
		return pWriter;
	}

	public static void main(String args[]) {
		try {
			DataPosterPlugin poster = new DataPosterPlugin(
					args.length > 0 ? args[0] : "http://203.0.113.20/servlet/util", "serverid", true, "23",
					true, "200147", "somekey");

			poster.write((Object) "testhost1");
			poster.flush();
			poster.finishWrite();

			System.out.println(poster.read());
			poster.close();

		} catch (Exception aoExec) {
			aoExec.printStackTrace();
		}
	}

	/**
	 * The read and connect timeout in seconds; -1 leaves the defaults.
	 */
	private long readTimeout = 600L;

        /**
         * The response returned by the hook's send(...) when the current
         * instance is in rawdataOnly mode.
         */
        private String rawdataOnlyResponse;

        /**
         * Caches the result of the hook lookup so we don't have to
         * retrieve it again; NO_HOOK_SENTINEL marks that no hook was found.
         */
        private RawdataOnlyHook rawdataOnlyHook;

        private String pURL;

        private List<Object> rawdataOnlyData;
}
