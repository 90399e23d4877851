/*
 * Runs commands against a device's REST interface: each command string becomes a URL, is sent as a
 * GET with the stored credentials as headers, and the reply is packed into a CommandStatus. The
 * constructor copies address, port and credentials from the driver configuration once, and
 * UrlBuilder combines them with the command on every call. A global mode in ValidateUtil can
 * replay recorded raw data before any connection is made, or record each result after the call.
 */
package com.renvizo.dc.spi.connector;

import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.util.CommandStatus;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class RestAPIConnector implements SubSystemConnector {
    
    private String vendor;
    private String product;

    private String serverAddress;
    private String port;
    private String userId;
    private String password;

    /**
     * A configured port of 0 leaves port null, which build() reads as HTTPS on the default port,
     * so no port appears in the URL.
     */
    public RestAPIConnector(String vendor, String product, DriverConfig driverConfig) {
        this.vendor = vendor;
        this.product = product;
        this.serverAddress = driverConfig.getServerAddress();
        if (driverConfig.getServerPort() != 0)
            this.port = String.valueOf(driverConfig.getServerPort());
        this.userId = driverConfig.getUserId();
        this.password = driverConfig.getPassword();
    }

    @Override
    public void connectionOpen() {
    }

    @Override
    public CommandStatus getCommandResult(String cmd, Map<String, String> param)
            throws Exception {
        return null;
    }

    @Override
    public CommandStatus getCommandResult(String cmd, String param)
            throws Exception {
        return null;
    }


    @Override
    public CommandStatus getCommandResult(String command) {

        // A null or blank command returns null at once, with no logging, no connection and nothing
        // recorded.
        if (command == null || command.trim().isEmpty())
            return null;

        LogWriter.log.info("Rest API Command to be executed --> " + command);

        // Replay previously recorded raw data instead of calling the server
        if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
            return ConnectorRawDataUtil.getRawDataRestCommandStatus(command, vendor, product, serverAddress);

        String uri = new UrlBuilder().serverAddress(this.serverAddress).port(this.port).command(command).build();

        HttpURLConnection conn = null;
        CommandStatus cstatus = null;
        List<String> stdoutData = null;
        List<String> stdErrData = null;
        try {
            
            // A malformed URI throws MalformedURLException, which is an IOException, so it is
            // caught below and the method returns null.
            URL url = new URL(uri);

            // HTTPS checks the server's certificate and host name against the JVM's trust store
            // (javax.net.ssl.trustStore names one holding a device's own certificate).
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");
            conn.addRequestProperty("Content-type", "text/json");
            // Credentials travel as custom request headers named userName and password rather than
            // in an Authorization header.
            conn.addRequestProperty("userName", this.userId);
            conn.addRequestProperty("password", this.password);
            
            conn.connect();
            // The status object exists only once connect() has returned, so a failure to connect
            // leaves cstatus null for the finally block.
            cstatus = new CommandStatus(command);

            // Only 200 counts as success; any other code, even another 2xx such as 204, takes the
            // error branch with that code as exit status.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                cstatus.setExitStatus(0);
                
                    BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));
                    String line;
                    while ((line = br.readLine()) != null) {
                        // The list is created lazily, so an empty 200 body leaves stdout null
                        // rather than an empty list.
                        if (stdoutData == null)
                            stdoutData = new ArrayList<String>();
                        stdoutData.add(line);
                    }
                
            } else {
                
                // The exit status is the HTTP code itself, so a 404 gives exit status 404 and a
                // stderr list holding only the reason phrase, such as "Not Found".
                cstatus.setExitStatus(conn.getResponseCode());
                if (stdErrData == null)
                        stdErrData = new ArrayList<String>();
                    stdErrData.add(conn.getResponseMessage());
                    
                    
                    LogWriter.log.error("Failed : HTTP error code : " + conn.getResponseCode() + conn.getResponseMessage());
            }

        } catch (IOException e) {
            LogWriter.log.error("Failed REST API : " + uri, e);
            // Any I/O failure, including one raised by getResponseCode after the status was built,
            // discards the partial result so the caller sees null.
            cstatus = null;
        } finally {

            // Both lists are attached on success and HTTP-error paths alike; whichever branch did
            // not run leaves its list null.
            if (cstatus != null) {
                cstatus.setStdout(stdoutData);
                cstatus.setStderr(stdErrData);
            }

            // Disconnecting in finally releases the connection on every path, including after an
            // exception.
            if (conn != null)
                conn.disconnect();
        }

        // Record the result as raw data
        if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
            ConnectorRawDataUtil.setRawDataRestCommandStatus(command, vendor, product, serverAddress, cstatus);

        // The result is null for a blank command or an I/O failure; otherwise its exit status is 0
        // or the HTTP error code.
        return cstatus;

    }
    
    @Override
    public void connectionClose() {

    }
    
    /**
     * Being a non-static inner class with a private constructor, only RestAPIConnector code can
     * create it, and it keeps its own copies of address, port and command.
     */
    public class UrlBuilder {
        
        private String command = null;
        private String serverAddress = null;
        private String port = null;
        
        private UrlBuilder() {
            
        }
        
        public UrlBuilder command(String command) {
            this.command = command;
            return this;
        }
        
        public UrlBuilder serverAddress(String serverAddress) {
            this.serverAddress = serverAddress;
            return this;
        }
        
        public UrlBuilder port(String port) {
            this.port = port;
            return this;
        }
        
        public String build() {
            StringBuilder builder = new StringBuilder();
            
            if(port == null || "443".equals(port)) {
                builder.append("https://").append(serverAddress);
            } else if("80".equals(port)) {
                builder.append("http://").append(serverAddress);
            } else {
                builder.append("http://").append(serverAddress).append(':').append(port);
            }
            
            // A null command would be appended as the text "null", though getCommandResult rejects
            // null before building.
            builder.append(command);
            
            return builder.toString();
        }
        
    }
    
    // Only this connection trusts the server; the JVM's defaults stay as they are.
    public void trustAllHttpsCertificates(HttpURLConnection conn) throws Exception 
    {
        if (!(conn instanceof HttpsURLConnection))
            return;

        // Create a trust manager that does not validate certificate chains:

        TrustManager[] trustAllCerts = new TrustManager[1];
        TrustManager tm = new X509TrustManager()
        {
            public X509Certificate[] getAcceptedIssuers()
            {
                return null;
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType)
            {
            	//Nothing needs to be done here
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType)
            {
            	//Nothing needs to be done here
            }
        };
        trustAllCerts[0] = tm;

        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, trustAllCerts, new SecureRandom());

        ((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
        // Create all-trusting host name verifier:
        HostnameVerifier allHostsValid = new HostnameVerifier() 
        {
            public boolean verify(String hostname, SSLSession session) 
            {
                return true;
            }
        };
        ((HttpsURLConnection) conn).setHostnameVerifier(allHostsValid);

    }


}
