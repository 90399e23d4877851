/*
 * Runs on its own thread to connect to an SMI Agent over CIM and subscribe a listener for
 * indications. run first calls setInstanceName, which splits off an optional port and tries HTTP,
 * then HTTPS, leaving the client in objClient. If a client exists, bindListener adds a
 * RenvizoListener and creates a filter, a handler and a subscription on the server, keeping their
 * object paths in fields. If that throws, run deletes what was created, removes the listener and
 * binds again on an explicit local port. closeIndicationListener later deletes the three instances
 * in reverse order.
 */
package com.renvizo.core.switches;

import com.renvizo.dc.confGen.config.MetaDataCollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.switchProd.RenvizoListener;

import java.net.InetAddress;

import javax.wbem.cim.CIMClass;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt16;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

/**
 * Subscribes a listener for CIM indications sent by an SMI Agent
 */

public class SwitchIndicationThread implements Runnable {
	/**
	 * Set to true by setInstanceName once HTTP fails; getCIMClient reads it to pick the URL
	 * scheme.
	 */
	private boolean useHttps = false;
	private String userName;
	private String mailsource = null;

	private String password;
	private CIMNameSpace objCIMNameSpace = null;
	private String instanceName;
	protected MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType config = null;
	protected MetaDataCollectorHeaderType headerConfig = null;
	/**
	 * The constructor values of both default ports are overwritten by setInstanceName and
	 * getCIMClient before any connection is made.
	 */
	private int defaultHttpPort;
	private int defaultHttpsPort;

	private String nameSpace;
	/**
	 * run subscribes only when this is non-null after setInstanceName.
	 */
	private CIMClient objClient = null;
	/* Used for clean up */
	private CIMObjectPath filterOp = null;
	private CIMObjectPath handlerOp = null;
	private CIMObjectPath subscriptionOp = null;
	private long masterServerId;
	private boolean standalone = false;
	private String receiverUrl = null;
	/**
	 * -1 means the instance name held no port; getCIMClient then uses 5988 for HTTP and 5989 for
	 * HTTPS.
	 */
	private int overrideHttpPort = -1;
	private int  overrideHttpsPort = -1;
	/**
	 * bindListener compares this with 701 and 702 to choose the indication class it subscribes to.
	 */
	private int vendorType;
	/**
	 * Holds the last listener added by bindListener, so run can remove it before binding again.
	 */
	private RenvizoListener boundListener = null;

	public SwitchIndicationThread(boolean useHttps, String userName,
			String password, String instanceName, int defaultHttpPort,
			int defaultHttpsPort, String nameSpace,
			MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType config,
			MetaDataCollectorHeaderType headerConfig, long masterServerId,
			boolean standalone, String receiverUrl, String mailSource, int vendorType) {
		super();
		this.useHttps = useHttps;
		this.userName = userName;
		this.password = password;
		this.instanceName = instanceName;
		this.defaultHttpPort = defaultHttpPort;
		this.defaultHttpsPort = defaultHttpsPort;
		this.nameSpace = nameSpace;
		this.config = config;
		this.headerConfig = headerConfig;
		this.masterServerId = masterServerId;
		this.standalone = standalone;
		this.receiverUrl = receiverUrl;
		this.mailsource = mailSource ;
		this.vendorType=vendorType;
	}

	/**
	 * Sets the host, optionally followed by ":port", and connects to the
	 * SMI Agent over HTTP, falling back to HTTPS.
	 *
	 * @param InstanceName the host to set
	 */
	public void setInstanceName(String InstanceName) {
		// Ports are reset on each call, so a port parsed from an earlier instance name does not
		// carry over.
		defaultHttpPort = 5988;
		overrideHttpPort = -1;
		defaultHttpsPort = 5989;
		overrideHttpsPort = -1;
		try {
			// Text after the first colon is read as the HTTP port. For example, "host:6000" gives
			// instanceName "host" and overrideHttpPort 6000, while "host:x" falls back to 5988.
			if (InstanceName.indexOf(":") != -1) {
				this.instanceName = InstanceName
						.substring(0, InstanceName.indexOf(":"));
				try {
					overrideHttpPort = Integer.parseInt(
							InstanceName.substring(InstanceName.indexOf(":") + 1));
				} catch (Exception e) {
					/*
					 * problem to in getting the specified Port for InstanceName
					 * giving default port
					 */
					LogWriter.log
							.warn("Unable to determine communication port for instanceName, will default to port 5988.");
					overrideHttpPort = 5988;
				}
			} else {
				this.instanceName = InstanceName;
			}

			// In READ_FILE_DATA_VERBOSE validation mode no connection is made and objClient is not
			// assigned.
			if(ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE){
				objClient = getCIMClient();
				// The enumeration probes the connection; any exception from it or from
				// getCIMClient sends control to the HTTPS attempt below.
				objClient.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem"));
			}
		} catch (Exception e) {
			if (overrideHttpPort == -1) {
				LogWriter.log.info("Unable to communicate with the SMI Agent "
						+ this.instanceName + ":" + defaultHttpPort
						+ " over HTTP, will try to use HTTPS.");
			} else {
				LogWriter.log.info("Unable to communicate with the SMI Agent "
						+ this.instanceName + ":" + overrideHttpPort
						+ " over HTTP, will try to use HTTPS.");
			}
			try {
				// useHttps stays true afterwards, so any later getCIMClient call also builds an
				// HTTPS URL.
				useHttps = true;
				if (useHttps) {
					// The same port text is reused for HTTPS, so "host:6000" tries HTTPS on 6000;
					// with no colon, overrideHttpsPort stays -1 and 5989 is used.
					if (InstanceName.indexOf(":") != -1) {
						this.instanceName = InstanceName
								.substring(0, InstanceName.indexOf(":"));
						try {
							overrideHttpsPort = Integer.parseInt(
									InstanceName.substring(InstanceName.indexOf(":") + 1));
						} catch (Exception e1) {
							/*
							 * problem to in getting the specified Port for
							 * InstanceName giving default port
							 */
							LogWriter.log
									.warn("Unable to determine communication port for instanceName, will default to port 5989.");
							overrideHttpsPort = 5989;
						}
					} else {
						this.instanceName = InstanceName;
					}
					if(ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE){
						// The HTTP client is closed before it is replaced; a failure to close is
						// only logged.
						if (objClient != null) {
							try {
								objClient.close();
							} catch (Exception closeEx) {
								LogWriter.log.info("Unable to close the HTTP client: " + closeEx);
							}
						}
						objClient = getCIMClient();
						objClient.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem"));
					}
				}
			} catch (Exception e1) {
				// When both attempts fail, the error is only logged and the method returns
				// normally, leaving run to decide from objClient.
				if (overrideHttpPort == -1) {
					LogWriter.log.info(
							"Unable to communicate with the SMI Agent "
									+ this.instanceName + ":"
									+ defaultHttpsPort
									+ " over HTTPs, Pls check Brocade SMI Agent is running or not.");
				} else {
					LogWriter.log.info(
							"Unable to communicate with the SMI Agent "
									+ this.instanceName + ":"
									+ overrideHttpsPort
									+ " over HTTPs, Pls check Brocade SMI Agent is running or not.");
				}
			}

		}
	}

	public CIMClient getObjClient() {
		return objClient;
	}

	public void setObjClient(CIMClient objClient) {
		this.objClient = objClient;
	}

	public CIMObjectPath getFilterOp() {
		return filterOp;
	}

	public void setFilterOp(CIMObjectPath filterOp) {
		this.filterOp = filterOp;
	}

	public CIMObjectPath getHandlerOp() {
		return handlerOp;
	}

	public void setHandlerOp(CIMObjectPath handlerOp) {
		this.handlerOp = handlerOp;
	}

	public CIMObjectPath getSubscriptionOp() {
		return subscriptionOp;
	}

	public void setSubscriptionOp(CIMObjectPath subscriptionOp) {
		this.subscriptionOp = subscriptionOp;
	}

	// create a CIMClient connection with the SMI Agent
	private CIMClient getCIMClient() {
		if (overrideHttpPort == -1) {
			defaultHttpPort = 5988;
		} else {
			defaultHttpPort = overrideHttpPort;
		}
		if (overrideHttpsPort == -1) {
			defaultHttpsPort = 5989;
		} else {
			defaultHttpsPort = overrideHttpsPort;
		}

		// Construct the name space from the host and port
		if (useHttps) {
			objCIMNameSpace = new CIMNameSpace(
					"https://" + instanceName + ":" + defaultHttpsPort,
					nameSpace);
		} else {
			objCIMNameSpace = new CIMNameSpace(
					"http://" + instanceName + ":" + defaultHttpPort,
					nameSpace);
		}

		// Use the configured credentials
		UserPrincipal objUserPrincipal = new UserPrincipal(userName);
		PasswordCredential objPasswordCredential = new PasswordCredential(
				password);
		// Stays null if the constructor throws CIMException; in setInstanceName the
		// enumerateInstanceNames call on it then throws a NullPointerException, which leads to the
		// fallback or the final log.
		CIMClient objCIMClient = null;
		// Get an instance of the CIMClient
		try {
			objCIMClient = new CIMClient(objCIMNameSpace, objUserPrincipal,
					objPasswordCredential, "cim-xml");
		} catch (CIMException e) {
			if (!useHttps) {
				LogWriter.log.info(
						"Unable to communicate with the Brocade SMI Agent "
								+ instanceName + ":" + defaultHttpPort
								+ " over HTTP");

			} else {
				LogWriter.log.info(
						"Unable to communicate with the Brocade SMI Agent "
								+ instanceName + ":" + defaultHttpsPort
								+ " over HTTPs");
			}
		}
		return objCIMClient;

	}

	// subscribe for indications
	private void startIndicationListener(CIMClient objClient) throws Exception {
		bindListener(objClient, false);
	}

	private void reStartIndicationListener(CIMClient objClient)
			throws Exception {
		bindListener(objClient, true);
	}

	private void bindListener(CIMClient objClient, boolean useDestination)
			throws Exception {
		// register for the indication type of the vendor
		int PORT = 9232;
		String eventTypes[]=null;
		// Types 701 and 702 each select a single indication class.
		if(vendorType==701)
			 eventTypes= new String[] {"CIM_Indication"};
		if(vendorType==702)
			 eventTypes= new String[] {"CIM_AlertIndication"};
		for (int i = 0; i < eventTypes.length; i++) {
			// create CIM indication listener for eventType
			RenvizoListener listener = new RenvizoListener(masterServerId,
					instanceName, config, headerConfig, standalone, receiverUrl, mailsource);
			// When rebinding, the listener is added on the explicit PORT that the handler's
			// Destination names below; otherwise addCIMListener is called without a port.
			if (useDestination) {
				objClient.addCIMListener(listener, PORT);
			} else {
				objClient.addCIMListener(listener);
			}
			// Recorded before any server instance is created, so run can remove the listener even
			// if a later step throws.
			boundListener = listener;

			// create filter instances for eventType indication
			String filterClassName = new String("CIM_IndicationFilter");
			CIMClass filterClass = objClient.getClass(
					new CIMObjectPath(filterClassName), true, true, true, null);
			CIMInstance filterInstance = filterClass.newInstance();
			String strfilterString = new String(
					"SELECT * FROM " + eventTypes[i]);
			filterInstance.setProperty("SourceNamespace",
					new CIMValue(nameSpace));
			filterInstance.setProperty("Query", new CIMValue(strfilterString));
			filterInstance.setProperty("QueryLanguage", new CIMValue("WQL"));
			filterOp = objClient
					.createInstance(new CIMObjectPath(), filterInstance);
			// Returning here leaves the listener added but creates nothing on the server.
			if (filterOp == null) {
				LogWriter.log.info("Problem creating filter instance.");
				return;
			}
			LogWriter.log.info("created filter successfully");

			// get handler instance from the client's indication listener
			CIMInstance handlerInstance = null;
			handlerInstance = objClient.getIndicationListener(null);
			if (handlerInstance == null) {
				LogWriter.log.info("Problem getting handler instance.");
				return;
			}
			handlerInstance.setProperty("PersistenceType",
					new CIMValue(new UnsignedInt16(3)));
			if (useDestination) {
				handlerInstance.setProperty("Destination",
						new CIMValue("http://"
								+ InetAddress.getLocalHost().getHostAddress()
								+ ":" + PORT + "/"));
			}
			handlerOp = objClient
					.createInstance(new CIMObjectPath(), handlerInstance);
			if (handlerOp == null) {
				LogWriter.log.info("Problem creating handler instance.");
				// clean up the created filter instance
				filterOp.setNameSpace("");
				objClient.deleteInstance(filterOp);
				filterOp = null;
				return;
			} else {
				LogWriter.log.info("created Handler successfully");
			}

			// The CIM Indication Filter and CIM Indication Handler
			// MUST exist before the CIM Indication Subscription
			String subscriptionClassName = new String(
					"CIM_IndicationSubscription");
			CIMClass subscriptionClass = objClient.getClass(
					new CIMObjectPath(subscriptionClassName), true, true, true,
					null);
			CIMInstance subscriptionInstance = subscriptionClass
					.newInstance();
			// The subscription refers to the two object paths created above, so it can only be
			// built after both exist.
			subscriptionInstance.setProperty("Filter",
					new CIMValue(filterOp));
			subscriptionInstance.setProperty("Handler",
					new CIMValue(handlerOp));
			subscriptionOp = objClient.createInstance(new CIMObjectPath(),
					subscriptionInstance);
			if (subscriptionOp == null) {
				LogWriter.log.info("Problem creating subscription instance.");
				// clean up the created handler and filter instances
				handlerOp.setNameSpace("");
				objClient.deleteInstance(handlerOp);
				handlerOp = null;
				filterOp.setNameSpace("");
				objClient.deleteInstance(filterOp);
				filterOp = null;
			} else {
				LogWriter.log.info("created Subscription successfully");
			}
			PORT = PORT + 1;
		}
	}

	/**
	 * Deletes in reverse order of creation: the subscription goes first because it refers to the
	 * handler and the filter. Each field is set to null once deleted, so a second call skips it,
	 * also one made at the same time (the shutdown hook and the child manager both stop). A
	 * CIMException stops the deletions that remain.
	 */
	public synchronized void closeIndicationListener() {
		try {
			LogWriter.log.info("objClient : " + objClient);
			LogWriter.log.info("subscriptionOp : " + subscriptionOp);
			LogWriter.log.info("handlerOp : " + handlerOp);
			LogWriter.log.info("filterOp : " + filterOp);
			if (subscriptionOp != null) {
				// The namespace is cleared on each path before deletion, the same way the cleanup
				// in bindListener does it.
				subscriptionOp.setNameSpace("");
				objClient.deleteInstance(subscriptionOp);
				subscriptionOp = null;
				LogWriter.log.info("Deleted subscriptions successfully");
			}

			if (handlerOp != null) {
				handlerOp.setNameSpace("");
				objClient.deleteInstance(handlerOp);
				handlerOp = null;
				LogWriter.log.info("Deleted handler successfully");
			}

			if (filterOp != null) {
				filterOp.setNameSpace("");
				objClient.deleteInstance(filterOp);
				filterOp = null;
				LogWriter.log.info("Deleted filter successfully");
			}
		} catch (CIMException e) {
			LogWriter.log.error(
					"Exception while unsubscribing indications" + e);
		}
	}

	@Override
	public void run() {
		// instanceName may still carry ":port" here; setInstanceName splits it and stores the bare
		// host.
		setInstanceName(instanceName);
		if (objClient != null) {
			try {
				startIndicationListener(objClient);
			} catch (Exception e) {
				LogWriter.log.error(
						"Problem in subscribing for indication. Rebinding the Listener",
						e);
				try {
					// Removes what the first attempt created before binding again.
					closeIndicationListener();
					// The first listener is removed so the rebind does not leave two listeners on
					// the client.
					if (boundListener != null) {
						objClient.removeCIMListener(boundListener);
						boundListener = null;
					}
					// The rebind uses the explicit local port and Destination; a second failure is
					// only logged and the thread ends.
					reStartIndicationListener(objClient);
				} catch (Exception e1) {
					LogWriter.log.error(
							"Problem in subscribing for indication.", e1);
				}
			}
		} else {
			LogWriter.log.info("Client object is Null after set Instance");
		}
	}
}
