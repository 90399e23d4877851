/*
 * Collects a storage network's inventory from a CIM agent and returns it as lists of CIMInstance
 * objects, walking association classes from SANs through fabrics, zoning, switches, ports, end
 * points, nodes and chassis parts. Each fetch checks the static ValidateUtil.validate: one mode
 * replays serialized results from files named by class, key and position, and the others query
 * through the single CIMClient in objClient, with one of them also recording each result.
 * setInstanceName must open that client, probing HTTP and then HTTPS, before any live fetch.
 * Properties whose names start with '-' are added by one fetch and read by the next, so those
 * calls must run in the order main uses.
 */
package com.renvizo.switchProd.brocade;

import com.renvizo.core.aspects.driver.LegacyDriverResourceUtilizationAspect;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.driver.DriverManager;
import com.renvizo.driver.switchAdaptor.SwitchDriver;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.CIMClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.renvizo.dc.util.BrocadeSMIAgentAuthenticationException;
import com.renvizo.dc.util.BrocadeSMIAgentConnectionException;
import com.renvizo.dc.util.BrocadeSMIAgentTimeoutException;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.ValidateUtil;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import javax.wbem.cim.CIMException;
import javax.wbem.client.BatchHandle;
import javax.wbem.client.BatchResult;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import com.renvizo.dc.util.common.driver.cim.CIMUtils;
import com.renvizo.dc.util.common.utils.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import javax.wbem.cim.CIMDataType;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequences;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import com.renvizo.switchProd.AssociatorBatchHandler;
import com.renvizo.switchProd.CIMUtil;

public class Brocade9Driver implements SwitchDriver 
{
	/**
	 * Static, so it is shared by every driver instance: both the two-argument constructor and
	 * setConfig overwrite it, and the last writer wins for all instances. getConfig returns this
	 * shared object.
	 */
	public static Properties props;
	private long domainId;
	/**
	 * Holds only the host part. setInstanceName strips any ":port" suffix before storing it, while
	 * setConfig stores serverAddress unchanged. getCIMClient builds the agent URL from it, and
	 * getFileName puts it at the start of every recorded response file name, so renaming the host
	 * changes which files a replay finds.
	 */
	private String instanceName;
	/**
	 * The one live connection that every fetch uses. It stays null until setInstanceName opens it,
	 * and in replay mode it is not opened at all. The HTTPS retry in setInstanceName closes it and
	 * replaces it, and closeCimomSession closes it but leaves the reference in place.
	 */
	private CIMClient objClient = null;
	/**
	 * Rebuilt by each getCIMClient call from the scheme, host, effective port and nameSpace, so it
	 * reflects the most recent connection attempt and not necessarily a successful one.
	 */
	CIMNameSpace objCIMNameSpace = null;
	/**
	 * Maps a child thread class name to its ChildThreadMonitor. It stays null until
	 * setChildThreadWatchList runs, and initiateChildThreadShutdown reads it without a null check,
	 * so the setter must be called first.
	 */
	private Hashtable childThreadWatchList = null;
	private long instanceId;
	public String userName;
	public String password;
	private int index = -1;
	/**
	 * Chooses the scheme and port in getCIMClient. setInstanceName sets it to true as soon as the
	 * HTTP probe fails, and nothing in this class sets it back, so later reconnects also use HTTPS
	 * unless setUseHttps(false) is called.
	 */
	private boolean useHttps = false;
	/**
	 * Used by getCIMClient only while overrideHttpPort is -1; an override from setInstanceName
	 * takes precedence.
	 */
	private int defaultHttpPort = 5988;
	private int defaultHttpsPort = 5989;
	/**
	 * -1 means no override. setInstanceName resets both overrides to -1 and then fills them from a
	 * ":port" suffix, or with the fixed fallback port when that suffix is not a number.
	 */
	private int overrideHttpPort = -1;
	private int overrideHttpsPort = -1;
	/**
	 * CIM namespace passed to CIMNameSpace together with the agent URL. setNameSpace changes it
	 * only for connections opened afterwards.
	 */
	private String nameSpace = "root/brocade1";
	/**
	 * Decides which association class names the end point and node port methods query.
	 * BRCD_DCFM_AGENT selects the separate SwitchFCPort and NodeFCPort association classes, and
	 * any other value selects the shared Brocade_FCPortSANProtocolEndPoint class.
	 */
	private SwitchDriver.AgentType agentType = SwitchDriver.AgentType.BRCD_SMI_AGENT;
	public static final String separator;
	private static int VENDOR_ID;
	/**
	 * isNodeFCPortNPIV compares each PortDiscriminator value against this constant to classify a
	 * node FC port as NPIV.
	 */
	private static final int NODE_FCPORT_PORTDISCIMINATOR_NPIV = 7;
	public static String appHome;
	/**
	 * Starts as true in the static block; setConfig replaces it with whether the BATCH_MODE system
	 * property is defined at all, whatever its value.
	 */
	private static boolean batchMode;
	/**
	 * Filled lazily, once per driver instance, by ensureNodeFCPortDependencies, then reused for
	 * every dependency lookup. It is never rebuilt, so dependencies added on the agent later are
	 * not seen by this instance.
	 */
	private Map<String, Set<CIMObjectPath>> nodeFcPortDependencies = null;

	// Join point descriptors used by the woven resource utilization advice
	private static JoinPoint.StaticPart ajc$tjp_0;
	/**
	 * Each of these descriptors belongs to exactly one traced method and is assigned in
	 * ajc$preClinit before the rest of the static initializer runs; a method passes its own
	 * descriptor to Factory.makeJP so the aspect can tell calls apart.
	 */
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;
	private static JoinPoint.StaticPart ajc$tjp_8;
	private static JoinPoint.StaticPart ajc$tjp_9;
	private static JoinPoint.StaticPart ajc$tjp_10;
	private static JoinPoint.StaticPart ajc$tjp_11;
	private static JoinPoint.StaticPart ajc$tjp_12;
	private static JoinPoint.StaticPart ajc$tjp_13;
	private static JoinPoint.StaticPart ajc$tjp_14;
	private static JoinPoint.StaticPart ajc$tjp_15;
	private static JoinPoint.StaticPart ajc$tjp_16;
	private static JoinPoint.StaticPart ajc$tjp_17;
	private static JoinPoint.StaticPart ajc$tjp_18;
	private static JoinPoint.StaticPart ajc$tjp_19;
	private static JoinPoint.StaticPart ajc$tjp_20;
	private static JoinPoint.StaticPart ajc$tjp_21;
	private static JoinPoint.StaticPart ajc$tjp_22;
	private static JoinPoint.StaticPart ajc$tjp_23;
	private static JoinPoint.StaticPart ajc$tjp_24;
	private static JoinPoint.StaticPart ajc$tjp_25;
	private static JoinPoint.StaticPart ajc$tjp_26;
	private static JoinPoint.StaticPart ajc$tjp_27;
	private static JoinPoint.StaticPart ajc$tjp_28;
	private static JoinPoint.StaticPart ajc$tjp_29;
	private static JoinPoint.StaticPart ajc$tjp_30;
	private static JoinPoint.StaticPart ajc$tjp_31;
	private static JoinPoint.StaticPart ajc$tjp_32;
	private static JoinPoint.StaticPart ajc$tjp_33;
	private static JoinPoint.StaticPart ajc$tjp_34;
	private static JoinPoint.StaticPart ajc$tjp_35;
	private static JoinPoint.StaticPart ajc$tjp_36;
	private static JoinPoint.StaticPart ajc$tjp_37;
	private static JoinPoint.StaticPart ajc$tjp_38;
	private static JoinPoint.StaticPart ajc$tjp_39;
	private static JoinPoint.StaticPart ajc$tjp_40;
	private static JoinPoint.StaticPart ajc$tjp_41;
	private static JoinPoint.StaticPart ajc$tjp_42;
	private static JoinPoint.StaticPart ajc$tjp_43;
	private static JoinPoint.StaticPart ajc$tjp_44;
	private static JoinPoint.StaticPart ajc$tjp_45;
	private static JoinPoint.StaticPart ajc$tjp_46;
	private static JoinPoint.StaticPart ajc$tjp_47;
	private static JoinPoint.StaticPart ajc$tjp_48;
	private static JoinPoint.StaticPart ajc$tjp_49;
	private static JoinPoint.StaticPart ajc$tjp_50;
	private static JoinPoint.StaticPart ajc$tjp_51;
	private static JoinPoint.StaticPart ajc$tjp_52;
	private static JoinPoint.StaticPart ajc$tjp_53;
	private static JoinPoint.StaticPart ajc$tjp_54;
	private static JoinPoint.StaticPart ajc$tjp_55;
	private static JoinPoint.StaticPart ajc$tjp_56;
	private static JoinPoint.StaticPart ajc$tjp_57;
	private static JoinPoint.StaticPart ajc$tjp_58;
	private static JoinPoint.StaticPart ajc$tjp_59;
	private static JoinPoint.StaticPart ajc$tjp_60;
	private static JoinPoint.StaticPart ajc$tjp_61;
	private static JoinPoint.StaticPart ajc$tjp_62;
	private static JoinPoint.StaticPart ajc$tjp_63;
	private static JoinPoint.StaticPart ajc$tjp_64;
	private static JoinPoint.StaticPart ajc$tjp_65;
	private static JoinPoint.StaticPart ajc$tjp_66;
	private static JoinPoint.StaticPart ajc$tjp_67;
	private static JoinPoint.StaticPart ajc$tjp_68;
	private static JoinPoint.StaticPart ajc$tjp_69;
	private static JoinPoint.StaticPart ajc$tjp_70;
	private static JoinPoint.StaticPart ajc$tjp_71;
	private static JoinPoint.StaticPart ajc$tjp_72;
	private static JoinPoint.StaticPart ajc$tjp_73;
	private static JoinPoint.StaticPart ajc$tjp_74;
	private static JoinPoint.StaticPart ajc$tjp_75;
	private static JoinPoint.StaticPart ajc$tjp_76;
	private static JoinPoint.StaticPart ajc$tjp_77;
	private static JoinPoint.StaticPart ajc$tjp_78;
	private static JoinPoint.StaticPart ajc$tjp_79;
	private static JoinPoint.StaticPart ajc$tjp_80;
	private static JoinPoint.StaticPart ajc$tjp_81;
	private static JoinPoint.StaticPart ajc$tjp_82;
	private static JoinPoint.StaticPart ajc$tjp_83;
	private static JoinPoint.StaticPart ajc$tjp_84;
	private static JoinPoint.StaticPart ajc$tjp_85;
	private static JoinPoint.StaticPart ajc$tjp_86;
	private static JoinPoint.StaticPart ajc$tjp_87;
	private static JoinPoint.StaticPart ajc$tjp_88;
	private static JoinPoint.StaticPart ajc$tjp_89;
	private static JoinPoint.StaticPart ajc$tjp_90;
	private static JoinPoint.StaticPart ajc$tjp_91;
	private static JoinPoint.StaticPart ajc$tjp_92;
	private static JoinPoint.StaticPart ajc$tjp_93;
	private static JoinPoint.StaticPart ajc$tjp_94;
	private static JoinPoint.StaticPart ajc$tjp_95;
	private static JoinPoint.StaticPart ajc$tjp_96;
	private static JoinPoint.StaticPart ajc$tjp_97;
	private static JoinPoint.StaticPart ajc$tjp_98;
	private static JoinPoint.StaticPart ajc$tjp_99;
	private static JoinPoint.StaticPart ajc$tjp_100;
	private static JoinPoint.StaticPart ajc$tjp_101;
	private static JoinPoint.StaticPart ajc$tjp_102;
	private static JoinPoint.StaticPart ajc$tjp_103;
	private static JoinPoint.StaticPart ajc$tjp_104;
	private static JoinPoint.StaticPart ajc$tjp_105;
	private static JoinPoint.StaticPart ajc$tjp_106;
	private static JoinPoint.StaticPart ajc$tjp_107;
	private static JoinPoint.StaticPart ajc$tjp_108;
	private static JoinPoint.StaticPart ajc$tjp_109;
	private static JoinPoint.StaticPart ajc$tjp_110;
	private static JoinPoint.StaticPart ajc$tjp_111;

	/**
	 * ajc$preClinit has to run first so that the join point descriptors exist before any traced
	 * method can be entered. The remaining assignments set defaults that setConfig and main later
	 * overwrite.
	 */
	static
	{
		ajc$preClinit();
		props = null;
		separator = File.separator;
		VENDOR_ID = 701;
		appHome = null;
		batchMode = true;
	}

	/**
	 * Stores the domain and overwrites the static props shared with every other instance. Unlike
	 * the no-argument constructor, it does not register the driver with DriverManager.
	 */
	public Brocade9Driver(long domainId, Properties props)
	{
		this.domainId = domainId;
		Brocade9Driver.props = props;
	}

	/**
	 * Registers this instance with DriverManager from inside the constructor, before any
	 * configuration has been applied, so the manager holds a driver whose credentials, host and
	 * connection are all still unset.
	 */
	public Brocade9Driver()
	{
		LogWriter.log.debug("Going to Register with the DriverManager.");
		DriverManager.registerDriver(this);
	}

	/**
	 * Accepts any configuration: it returns true without inspecting or appending to messages.
	 */
	@Override
	public boolean validate(StringBuffer messages) throws Exception
	{
		return true;
	}

	/**
	 * Shows the hook pattern that most accessors repeat. The before hook runs only when neither
	 * cflow counter is valid, that is, when no traced call is already active on this thread.
	 * Counter 0 is raised around the body, so a traced method called from inside skips both hooks.
	 * Example: traced A calls traced B; A's before hook fires, the counter goes to 1, B sees a
	 * valid counter and skips its hooks, A's finally lowers the counter to 0, and then A's after
	 * hook fires.
	 */
	public void setDataElementIndex(int index)
	{
		JoinPoint   thisJoinPoint = null;
		// A copy of the argument taken before the body runs, so the join point built in either
		// block reports the value that was passed in.
		int indexValue =  index;
		try
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					// Conversions.intObject boxes the primitive, because a join point carries its
					// arguments as objects. The join point is built lazily and reused, so the
					// before and after hooks see the same instance.
					thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, Conversions.intObject(indexValue));
				}
				aspect.beforeDriverMethodsCalled(thisJoinPoint);
			}
			// Raised only after the before hook, so the hook itself is not counted as running
			// inside a traced method.
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try 
			{
				this.index = index;
			}
			finally
			{
				// Lowered in a finally block, so an exception from the body cannot leave the
				// counter raised; a raised counter would silence the hooks of every later call on
				// this thread.
				LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		}
		finally
		{
			// This check runs after the counter has been lowered, so only the outermost traced
			// call reaches the after hook, and it does so even when the body threw.
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					// Built here when the before block skipped construction, so the after hook
					// always receives a join point with the same descriptor and arguments.
					thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, Conversions.intObject(indexValue));
				}
				aspect.afterDriverMethodsCalled(thisJoinPoint); 
			}
		}
	}
	
	/**
	 * Returns the host only: setInstanceName removes any port, so "host:15988" is reported as
	 * "host".
	 */
	public   String     getInstanceName()  
	{
		return instanceName;
	}
	
	/**
	 * Does no work. The connection is opened by setInstanceName, not here.
	 */
	@Override
	public void init() throws Exception { }


	/**
	 * Applies configuration without connecting. A null aoProps makes the first property lookup
	 * throw NullPointerException after props and appHome have already been replaced. serverAddress
	 * is stored as given, without the port split or HTTPS fallback that setInstanceName performs.
	 */
	@Override
	public void setConfig(Properties aoProps)
	{
		props = aoProps;
		// appHome is null when RENVIZO_HOME is not set.
		appHome = System.getProperty("RENVIZO_HOME");
		batchMode = (System.getProperty("BATCH_MODE") != null);
		// The stored userId and password values pass through StringConv.clearText before use;
		// getCIMClient later sends the resulting values to the agent.
		userName = StringConv.clearText(props.getProperty("userId"));
		password = StringConv.clearText(props.getProperty("password"));
		instanceName = props.getProperty("serverAddress");
	}
	

	/**
	 * Returns the static object, so it reflects the latest setConfig or two-argument constructor
	 * call from any instance.
	 */
	@Override
	public Properties getConfig()
	{
		return props;
	}
	
	
	/**
	 * The subsystem connection is ignored, and getSubSystemConfig returns null whatever was passed
	 * here.
	 */
	@Override
	public void setSubSystemConfig(SubSystemConnection subSystemConnection)
	{
		
	}
	
	@Override
	public SubSystemConnection getSubSystemConfig()
	{
		return null;
	}	

	
	@Override
	public long getDomainId() { return domainId; }
	
	
	@Override
	public void setDomainId(long domainId) { this.domainId = domainId; }
	

	/**
	 * Returns the constant set in the static block; every instance reports the same value.
	 */
	@Override
	public int getVendorId() { return VENDOR_ID; }
	
	
	@Override
	public String getVendorSoftwareHome() { return null; }

	
	/**
	 * Same hook pattern as setDataElementIndex, with descriptor tjp_1 and no arguments in the join
	 * point.
	 */
	@Override
	public String getUserName()
	{
		JoinPoint   thisJoinPoint = null;
		try
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_1, this, this);
				}
				aspect.beforeDriverMethodsCalled(thisJoinPoint);
			}
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try 
			{
				// The field is read before both finally blocks run, so the counter decrement and
				// the after hook happen after the return value is fixed.
				return userName;
			}
			finally
			{
				LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		}
		finally
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_1, this, this);
				}
				aspect.afterDriverMethodsCalled(thisJoinPoint); 
			}
		}
	}
	
	
	/**
	 * Same hook pattern with descriptor tjp_2; the new name is passed to the join point as its
	 * only argument. It affects only connections that getCIMClient opens later.
	 */
	@Override
	public void setUserName(String userName)
	{
		JoinPoint   thisJoinPoint = null;
		Object userNameValue =  userName;
		try
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_2, this, this, userNameValue);
				}
				aspect.beforeDriverMethodsCalled(thisJoinPoint);
			}
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try 
			{
				this.userName = userName;
			}
			finally
			{
				LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		}
		finally
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_2, this, this, userNameValue);
				}
				aspect.afterDriverMethodsCalled(thisJoinPoint); 
			}
		}
	}

	
	/**
	 * Same hook pattern with descriptor tjp_3; returns the value set by setConfig, setPassword or
	 * main, as stored.
	 */
	@Override
	public String getPassword()
	{
		JoinPoint   thisJoinPoint = null;
		try
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_3, this, this);
				}
				aspect.beforeDriverMethodsCalled(thisJoinPoint);
			}
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try 
			{
				return password;
			}
			finally
			{
				LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		}
		finally
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_3, this, this);
				}
				aspect.afterDriverMethodsCalled(thisJoinPoint); 
			}
		}
	}

	
	/**
	 * Same hook pattern with descriptor tjp_4. The value is stored as given, with no clearText
	 * step, unlike the value that setConfig stores.
	 */
	@Override
	public void setPassword(String password)
	{
		JoinPoint   thisJoinPoint = null;
		Object passwordValue =  password;
		try
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_4, this, this, passwordValue);
				}
				aspect.beforeDriverMethodsCalled(thisJoinPoint);
			}
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try 
			{
				this.password = password;
			}
			finally
			{
				LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		}
		finally
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_4, this, this, passwordValue);
				}
				aspect.afterDriverMethodsCalled(thisJoinPoint); 
			}
		}
	}

	
	/**
	 * Same hook pattern with descriptor tjp_5. It reports the stored flag, which setInstanceName
	 * may have switched to true during its HTTPS fallback.
	 */
	@Override
	public boolean isUseHttps() {
		JoinPoint   thisJoinPoint = null;
		try
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_5, this, this);
				}
				aspect.beforeDriverMethodsCalled(thisJoinPoint);
			}
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try 
			{
				return useHttps;
			}
			finally
			{
				LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		}
		finally
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_5, this, this);
				}
				aspect.afterDriverMethodsCalled(thisJoinPoint); 
			}
		}
	}

	
	/**
	 * Same hook pattern with descriptor tjp_6, boxing the flag with Conversions.booleanObject. The
	 * open connection is unchanged; only the next getCIMClient call uses the new scheme.
	 */
	@Override
	public void setUseHttps(boolean useHttps)
	{
		JoinPoint   thisJoinPoint = null;
	    boolean useHttpsValue =  useHttps;
		try
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_6, this, this, Conversions.booleanObject(useHttpsValue));
				}
				aspect.beforeDriverMethodsCalled(thisJoinPoint);
			}
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try 
			{
				this.useHttps = useHttps;
			}
			finally
			{
				LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		}
		finally
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_6, this, this, Conversions.booleanObject(useHttpsValue));
				}
				aspect.afterDriverMethodsCalled(thisJoinPoint); 
			}
		}
	}

	
	/**
	 * Returns the configured default even while an override port is in force; the port actually
	 * used is chosen inside getCIMClient.
	 */
	@Override
	public int getDefaultHttpPort() {
		JoinPoint   thisJoinPoint = null;
		try
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_7, this, this);
				}
				aspect.beforeDriverMethodsCalled(thisJoinPoint);
			}
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try 
			{
				return defaultHttpPort;
			}
			finally
			{
				LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		}
		finally
		{
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_7, this, this);
				}
				aspect.afterDriverMethodsCalled(thisJoinPoint); 
			}
		}
	}


   /**
    * Same hook pattern with descriptor tjp_8. The new default matters only while overrideHttpPort
    * is -1, because an override from setInstanceName takes precedence.
    */
   @Override
   public void setDefaultHttpPort(int defaultHttpPort)
   {
      int portArg = defaultHttpPort;
      JoinPoint point = null;
      try
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_8, this, this, Conversions.intObject(portArg));
            aspect.beforeDriverMethodsCalled(point);
         }
         LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
         try
         {
            this.defaultHttpPort = defaultHttpPort;
         }
         finally
         {
            LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
         }
      }
      finally
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_8, this, this, Conversions.intObject(portArg));
            aspect.afterDriverMethodsCalled(point);
         }
      }
   }


   /**
    * Same hook pattern with descriptor tjp_9, which has no arguments.
    */
   @Override
   public int getDefaultHttpsPort()
   {
      JoinPoint point = null;
      try
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_9, this, this);
            aspect.beforeDriverMethodsCalled(point);
         }
         LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
         try
         {
            return defaultHttpsPort;
         }
         finally
         {
            LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
         }
      }
      finally
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_9, this, this);
            aspect.afterDriverMethodsCalled(point);
         }
      }
   }
   
   /**
    * Same hook pattern with descriptor tjp_10. The value is used only when setInstanceName has
    * left overrideHttpsPort at -1.
    */
   @Override
   public void setDefaultHttpsPort(int defaultHttpsPort)
   {
      int portArg = defaultHttpsPort;
      JoinPoint point = null;
      try
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_10, this, this, Conversions.intObject(portArg));
            aspect.beforeDriverMethodsCalled(point);
         }
         LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
         try
         {
            this.defaultHttpsPort = defaultHttpsPort;
         }
         finally
         {
            LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
         }
      }
      finally
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_10, this, this, Conversions.intObject(portArg));
            aspect.afterDriverMethodsCalled(point);
         }
      }
   }
   
   /**
    * Same hook pattern with descriptor tjp_11; returns the namespace used for the next connection.
    */
   @Override
   public String getNameSpace()
   {
      JoinPoint point = null;
      try
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_11, this, this);
            aspect.beforeDriverMethodsCalled(point);
         }
         LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
         try
         {
            return nameSpace;
         }
         finally
         {
            LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
         }
      }
      finally
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_11, this, this);
            aspect.afterDriverMethodsCalled(point);
         }
      }
   }

   /**
    * Same hook pattern with descriptor tjp_12, passing the new namespace as the join point
    * argument.
    */
   @Override
   public void setNameSpace(String nameSpace)
   {
      String nameSpaceArg = nameSpace;
      JoinPoint point = null;
      try
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_12, this, this, nameSpaceArg);
            aspect.beforeDriverMethodsCalled(point);
         }
         LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
         try
         {
            this.nameSpace = nameSpace;
         }
         finally
         {
            LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
         }
      }
      finally
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_12, this, this, nameSpaceArg);
            aspect.afterDriverMethodsCalled(point);
         }
      }
   }

   /**
    * Looks the monitor up by class name, sets its stop flag, stops its process monitor, and
    * returns the command ID and the runtime until stop joined by '|', for example "42|1500". It
    * returns null when no monitor is registered. A null name makes Hashtable.get throw, and so
    * does a watch list that was never set.
    */
   @Override
   public String initiateChildThreadShutdown(String childThreadClassName)
   {
      //Get the various details
      if (childThreadWatchList.get(childThreadClassName) == null)
      {
         //Nothing to stop
         LogWriter.log.info("No running processes found for ChildThread: "+childThreadClassName);
         return null;
      }
      else
      {
         //To stop a particular thread
         ((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).setStopChildThread(true);
         ((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().stop();
         
         //To return the command ID and command running time as string
         return String.valueOf(((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getProcess().getCommandId())+"|"+(((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getCommandRuntimeTillStop());
      }

   }

   @Override
   public Hashtable getChildThreadWatchList()
   {
      return childThreadWatchList;
   }

   @Override
   public void setChildThreadWatchList(Hashtable childThreadWatchList)
   {
      this.childThreadWatchList = childThreadWatchList;
   }

   /**
    * Does nothing, and in particular leaves the agent connection open; closeCIMOMConnection is the
    * call that closes it.
    */
   @Override
   public void unload() throws Exception
   {
   }

   @Override
   public long getInstanceId()
   {
   return instanceId;
   }

   @Override
   public void setInstanceId(long alInstanceId)
   {
   this.instanceId = alInstanceId;
   }


   /**
    * Get the vendor version of the switch.
    */
   @Override
   public String getVendorVersion()
   {
           
         return null;
   }
   
   /**
    * The counter is raised and lowered with no body between them, so only the join point with its
    * boxed retries and interval reaches the aspect; no connection is touched.
    */
   @Override
   public void restartConnection(int retries, long interval) throws Exception
   {
      int retriesArg = retries;
      long intervalArg = interval;
      JoinPoint point = null;
      try
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_13, this, this, Conversions.intObject(retriesArg), Conversions.longObject(intervalArg));
            aspect.beforeDriverMethodsCalled(point);
         }
         // Nothing to restart; only the aspect hooks run
         LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
         LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
      }
      finally
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_13, this, this, Conversions.intObject(retriesArg), Conversions.longObject(intervalArg));
            aspect.afterDriverMethodsCalled(point);
         }
      }
   }
   

   private CIMClient getCIMClient() throws Exception   {
	   
		int httpPort = (this.overrideHttpPort == -1) ? this.defaultHttpPort : this.overrideHttpPort;
		int httpsPort = (this.overrideHttpsPort == -1) ? this.defaultHttpsPort : this.overrideHttpsPort;
		
		/*
		 * Setting up the NS and get the network path. When in SSL mode use the
		 * HTTPS port, otherwise the HTTP port.
		 */
		if (this.useHttps)
			this.objCIMNameSpace = new CIMNameSpace("https://" + this.instanceName + ":"
					+ httpsPort, this.nameSpace);
		else
			this.objCIMNameSpace = new CIMNameSpace("http://" + this.instanceName + ":"
					+ httpPort, this.nameSpace);
		
		
		// Credentials come straight from the fields, so setConfig, the setters or main must have
		// filled them before the first connection attempt.
		UserPrincipal objUserPrincipal = new UserPrincipal(this.userName); 
        PasswordCredential objPasswordCredential = new PasswordCredential(this.password); 


        CIMClient objCIMClient = null;
		
		try
		{
	        objCIMClient = new CIMClient(objCIMNameSpace,objUserPrincipal,objPasswordCredential,"cim-xml"); 
	        
		}
		catch(CIMException e)
		{
        	if (this.overrideHttpsPort == -1)
				LogWriter.log.info("Unable to communicate with the Brocade SMI Agent " + this.instanceName + ":" + httpPort + " over HTTP");
			else
				LogWriter.log.info("Unable to communicate with the Brocade SMI Agent " + this.instanceName + ":" + httpsPort + " over HTTPs");
			throw e;
		}
        
        
	    return objCIMClient;
   }
   
   /**
    * Loads a response object previously stored in the filesystem.
    * @param dataType
    * @param params
    * @return the stored object, or null if it cannot be read
    */
   public Object readResponseFromFile( String dataType, int params){
      String dataTypeArg = dataType;
      int paramsArg = params;
      JoinPoint point = null;
      try
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_14, this, this, dataTypeArg, Conversions.intObject(paramsArg));
            aspect.beforeDriverMethodsCalled(point);
         }
         LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
               FileInputStream fis = null;
               ObjectInputStream in = null;
               Object obj =  null;
         try
         {
               try {
                       // The name is built by getFileName, which reads RENVIZO_HOME and
                       // instanceName at call time; if either differs from the recording run, the
                       // lookup misses and yields null.
                       fis = new FileInputStream( getFileName( dataType, params ));
                       in = new ObjectInputStream(fis);
                       obj = in.readObject();
                       in.close();
               } catch (IOException ex) {
                       // unreadable or missing file yields null
               } catch (ClassNotFoundException ex) {
                       // unknown stored class yields null
               } finally {
                       try {
                               // Closing the object stream also closes the file stream it wraps;
                               // fis is closed directly only when the object stream was never
                               // created.
                               if (in != null) in.close();
                               else if (fis != null) fis.close();
                       } catch (IOException ex) {
                       }
               }
               return obj;
         }
         finally
         {
            LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
         }
      }
      finally
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_14, this, this, dataTypeArg, Conversions.intObject(paramsArg));
            aspect.afterDriverMethodsCalled(point);
         }
      }
   }
   
   /**
    * Writes a response object to the filesystem.
    * @param obj
    * @param dataType
    * @param params
    */
   private void writeResponseToFile( Object obj, String dataType, int params ) {
               FileOutputStream fos = null;
               ObjectOutputStream out = null;
               try {
                       fos = new FileOutputStream( getFileName( dataType, params ));
                       out = new ObjectOutputStream(fos);
                       out.writeObject(obj);
                       out.close();
               } catch(IOException ex){
                       ex.printStackTrace();
                       LogWriter.log.error( "Unable to write response file." + ex );
               } finally {
                       try {
                               // Closes the file stream even when writeObject threw before
                               // out.close, so the file handle is released in both cases.
                               if (fos != null) fos.close();
                       } catch (IOException ex) {
                               LogWriter.log.error( "Unable to close response file." + ex );
                       }
               }
   }
   
   /**
    * Builds the record path from RENVIZO_HOME, the host and the key. Example: home "/opt/app",
    * instanceName "sw1", dataType "Brocade_SAN_sw1", params 3 gives
    * "/opt/app/mbs/rawdata/sw1_Brocade_SAN_sw1_3.ser". When RENVIZO_HOME is unset,
    * StringBuffer.append writes the text "null" in its place.
    */
   private String getFileName( String dataType, int params )
   {
               StringBuffer fileName = new StringBuffer();
               
               fileName.append( System.getProperty("RENVIZO_HOME") );
               fileName.append("/mbs/rawdata/");
               
               fileName.append( instanceName + "_" );
               
               // replace : in data type
               dataType = dataType.replaceAll( ":", "_"); 
               // The position goes last, so all positions for one key share a prefix, for example
               // "..._Brocade_Switch_0_1_0.ser" and "..._Brocade_Switch_0_1_1.ser".
               fileName.append( dataType + "_" + params + ".ser" );
   
               return fileName.toString();
   }


	/**
	 * Sets the instanceName. First, it connects to the Brocade SMI Agent 
	 * via HTTP using the default port. If communication fails,
	 * it will try HTTPs using the default https port. If it is unable to communicate
	 * it throws an authentication, timeout or connection exception.
	 *param instanceName takes in format  agent_address:port
	 */
	@Override
	public void setInstanceName(String instanceName) throws Exception {
		this.overrideHttpPort = -1;		
		this.overrideHttpsPort = -1;
		
		try
		{
			if (instanceName.indexOf(":") != -1)
			{
				this.instanceName = instanceName.substring(0,instanceName.indexOf(":"));
				try
				{
					overrideHttpPort = Integer.parseInt(instanceName.substring(instanceName.indexOf(":")+1));
				}
				catch (Exception ex)
				{
					LogWriter.log.warn ("Unable to determine communication port for instanceName, will default to port 5988.");
					overrideHttpPort = 5988;
				}
			}
			else
				this.instanceName = instanceName;
			
			// In replay mode no connection is opened: only the host and port fields change, and
			// fetches then read files instead.
			if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE)
			{
				objClient  = getCIMClient();
				// This enumeration is the probe. Its CIMException, and not the CIMClient
				// construction alone, is what sends control to the HTTPS fallback below.
				objClient.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem"));
			}
		}
		catch (CIMException objCIMExp1)
		{
			if (overrideHttpPort == -1)
				LogWriter.log.info("Unable to communicate with the Brocade SMI Agent " + this.instanceName + ":" + this.defaultHttpPort + " over HTTP, will try to use HTTPS.");
			else
				LogWriter.log.info("Unable to communicate with the Brocade SMI Agent " + this.instanceName + ":" + this.overrideHttpPort + " over HTTP, will try to use HTTPS.");			

            // An access-denied error is raised at once as an authentication exception, without
            // trying HTTPS, since the same credentials would be sent again.
            if(objCIMExp1.getID().equals("CIM_ERR_ACCESS_DENIED"))
            {
            	throw new BrocadeSMIAgentAuthenticationException(objCIMExp1);
            }
			
			try
			{
				// From here on the driver is in HTTPS mode, and it stays there for later
				// getCIMClient calls whether or not this attempt succeeds.
				this.useHttps = true;
				if (useHttps == true)
				{
					// The same suffix is parsed again, now into overrideHttpsPort, while
					// overrideHttpPort keeps its value. Example: "host:15988" makes the HTTPS
					// attempt also use port 15988; without a suffix the HTTPS default port
					// applies.
					if (instanceName.indexOf(":") != -1)
					{
						this.instanceName = instanceName.substring(0,instanceName.indexOf(":"));
						try
						{
							overrideHttpsPort = Integer.parseInt(instanceName.substring(instanceName.indexOf(":")+1));
						}
						catch (Exception ex)
						{
							LogWriter.log.warn ("Unable to determine communication port for instanceName, will default to port 5989.");
							overrideHttpsPort = 5989;
						}
					}
					else
						this.instanceName = instanceName;				
					
					if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE)
					{
						// The earlier client, if one was created, is closed before it is replaced,
						// so the failed HTTP session is not left open.
						closeCimomSession();
						objClient  = getCIMClient();
						objClient.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem"));
					}
				}
			}
			catch (CIMException objCIMExp2)
			{
				if (overrideHttpPort == -1)
					LogWriter.log.info("Unable to communicate with the Brocade SMI Agent " + this.instanceName + ":" + this.defaultHttpsPort + " over HTTPs, Pls check Brocade SMI Agent is running or not.");
				else
					LogWriter.log.info("Unable to communicate with the Brocade SMI Agent " + this.instanceName + ":" + this.overrideHttpsPort + " over HTTPs, Pls check Brocade SMI Agent is running or not.");		

	            // The second failure is translated by its error ID: CIM_ERR_ACCESS_DENIED becomes
	            // an authentication exception, TIMED_OUT a timeout exception, and any other ID a
	            // connection exception, each wrapping the original CIMException.
	            if(objCIMExp2.getID().equals("CIM_ERR_ACCESS_DENIED"))
	            {
	            	throw new BrocadeSMIAgentAuthenticationException(objCIMExp2);
	            }
	            else if(objCIMExp2.getID().equals("TIMED_OUT"))
	            {
	            	throw new BrocadeSMIAgentTimeoutException(objCIMExp2);
	            }
	            else
	            {
	            	throw new BrocadeSMIAgentConnectionException(objCIMExp2);
	            }
				
				
			}
		   }
		}

   
   /**
    * Logs the information relating to the provided enumData and corresponding params to file.
    * @param enumData
    * @param dataType
    * @param param
    */
   private void logData( Object enumData, String dataType, int param ) {      
         // Validation mode 2 sends all raw responses to file.
         if ( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE ) {
         	// Serialize data object to a file
         	writeResponseToFile( enumData, dataType, param );
         }
   }
   
   
	/**
	 * Sends a caller-built batch over the current connection in one request, between the usual
	 * aspect hooks with descriptor tjp_15. It needs a live objClient, so it cannot be used in
	 * replay mode.
	 */
	public BatchResult getBatchResult(BatchHandle batchHandle) throws Exception
	{
      BatchHandle handle = batchHandle;
      JoinPoint point = null;
      try
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_15, this, this, handle);
            aspect.beforeDriverMethodsCalled(point);
         }
         LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
         try
         {
	   BatchResult objBatchResults = objClient.performBatchOperations(batchHandle);
	   return objBatchResults;
         }
         finally
         {
            LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
         }
      }
      finally
      {
         if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
               && !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
         {
            LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
            if (point == null)
               point = Factory.makeJP(ajc$tjp_15, this, this, handle);
            aspect.afterDriverMethodsCalled(point);
         }
      }
	}

	/**
	 * Delegates to closeCimomSession, which ignores a CIMException raised while closing.
	 */
	@Override
	public void closeCIMOMConnection() throws Exception
	{
		closeCimomSession();
	}

	/**
	 * Should be set before the end point and node port fetches, because they read it on every call
	 * to choose association class names; it defaults to BRCD_SMI_AGENT.
	 */
	@Override
	public void setAgentType(SwitchDriver.AgentType agentType)
	{
		this.agentType = agentType;
	}

	/**
	 * The agent's own product instance: Version, and ManagementServerVersion on a DCFM integrated
	 * agent.
	 */
	@Override
	public ArrayList getAgentInfo(String instanceName) throws Exception
	{
		// Enumerates every instance of the class on the agent. The instanceName argument does not
		// filter anything; it only extends the record key, for example "Brocade_Agent_sw1", so a
		// replay must pass the same value.
		ArrayList objAgentList = getCIMInstanceList("Brocade_Agent", instanceName);
		return objAgentList;
	}

	@Override
	public ArrayList getAllSAN(String instanceName) throws Exception
	{
		// Same enumeration pattern as getAgentInfo: every SAN the agent reports, keyed for
		// recording by the class name plus the argument.
		ArrayList objSanList = getCIMInstanceList("Brocade_SAN", instanceName);
		return objSanList;
	}

	@Override
	public ArrayList getAllTopologyView(String instanceName) throws Exception
	{
		ArrayList objTopologyViewList = getCIMInstanceList("Brocade_TopologyView", instanceName);
		return objTopologyViewList;
	}

	@Override
	public ArrayList getAllCiscoLogicalModules(String instanceName) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllSwitchFcPortStats(String instanceName) throws Exception
	{
		// Returns statistics for every port the agent knows, not for one switch; main therefore
		// calls it once, after all SANs have been walked.
		ArrayList objSwitchFcPortStatsList = getCIMInstanceList("Brocade_SwitchFCPortStats", instanceName);
		return objSwitchFcPortStatsList;
	}

	@Override
	public ArrayList getAllSwitchFcPortRateStats(String instanceName) throws Exception
	{
		ArrayList objSwitchFcPortRateStatsList = getCIMInstanceList("Brocade_SwitchFCPortRateStats", instanceName);
		return objSwitchFcPortRateStatsList;
	}

	@Override
	public ArrayList getAllPhysicalSwitchFcPort(String dataType) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllPhysicalComputerSystem(String dataType) throws Exception
	{
		ArrayList objPhysicalComputerSystemList = getCIMInstanceList("Brocade_PhysicalComputerSystem", dataType);
		return objPhysicalComputerSystemList;
	}

	/**
	 * List form: one batched associator query for all SANs, with results keyed per input position
	 * under the index string. The single-instance overload below issues one plain associators call
	 * instead.
	 */
	public ArrayList getAllFabricUsingSanInFabric(ArrayList SanList, String index) throws Exception
	{
		return getCIMInstanceAssociaterListUsingBatchClient("Brocade_SANInFabric", "Brocade_Fabric", SanList, index);
	}

	@Override
	public ArrayList getAllFabricUsingSanInFabric(CIMInstance objSANInstance, String index) throws Exception
	{
		return getCIMInstanceListAssociator("Brocade_SANInFabric", "Brocade_Fabric", objSANInstance, index);
	}

	@Override
	public ArrayList getAllSwitchUsingFabricList(ArrayList fabricList, String index) throws Exception
	{
		return getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchInFabric", "Brocade_Switch", fabricList, index);
	}

	@Override
	public ArrayList getAllSwitchUsingFabric(CIMInstance objFabricInstance, String index) throws Exception
	{
		return getCIMInstanceListAssociator("Brocade_SwitchInFabric", "Brocade_Switch", objFabricInstance, index);
	}

	/**
	 * A public overload with the same name as the interface method that takes a single switch,
	 * separated only by the parameter type; passing a CIMInstance selects the other one.
	 */
	public ArrayList getAllLogicalPortsUsingSwitch(ArrayList switchList, String index) throws Exception
	{
		return getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchFCPortInSwitch", "Brocade_SwitchFCPort", switchList, index);
	}

	@Override
	public ArrayList getAllLogicalPortsUsingSwitch(CIMInstance objSwitchInstance, String index) throws Exception
	{
		return getCIMInstanceListAssociator("Brocade_SwitchFCPortInSwitch", "Brocade_SwitchFCPort", objSwitchInstance, index);
	}

	@Override
	public ArrayList getAllIpAddress(ArrayList switchList, String index) throws Exception
	{
		return getCIMInstanceAssociaterListUsingBatchClient("Brocade_HostedAccessPoint", "Brocade_RemoteServiceAccessPoint", switchList, index);
	}

	@Override
	public ArrayList getAllIpAddressForCoreSwitch(ArrayList switchList, String index) throws Exception
	{
		return null;
	}

	@Override
	public ArrayList getAllIpAddress(CIMInstance objSwitchInstance, String index) throws Exception
	{
		return getCIMInstanceListAssociator("Brocade_HostedAccessPoint", "Brocade_RemoteServiceAccessPoint", objSwitchInstance, index);
	}

	@Override
	public ArrayList getAllPhysicalPortsUsingSwitch(ArrayList switchList, String index) throws Exception
	{
		// Walks the generic CIM_SystemDevice association and keeps only CIM_FCPort results; main
		// passes the physical switches found through the SwitchInPCS association.
		return getCIMInstanceAssociaterListUsingBatchClient("CIM_SystemDevice", "CIM_FCPort", switchList, index);
	}

	@Override
	public ArrayList getAllPhysicalPortsUsingSwitch(CIMInstance objSwitchInstance, String index) throws Exception
	{
		return getCIMInstanceListAssociator("CIM_SystemDevice", "CIM_FCPort", objSwitchInstance, index);
	}

	/**
	 * These four wrappers only forward to the matching SwitchFCPort fetches, so the association
	 * classes they use are defined in those methods.
	 */
	public ArrayList getAllPortsStatsUsingSwitchFcPort(ArrayList objPortList, String index) throws Exception
	{
		return getAllSwitchFcPortStatistics(objPortList, index);
	}

	public ArrayList getAllPortsRateStatsUsingSwitchFcPort(ArrayList objPortList, String index) throws Exception
	{
		return getAllSwitchFcPortRateStatistics(objPortList, index);
	}

	public ArrayList getAllPortSettingsUsingSwitchFcPort(ArrayList objPortList, String index) throws Exception
	{
		return getAllSwitchFcPortSettings(objPortList, index);
	}

	public ArrayList getAllPortCapabilitiesUsingSwitchFcPort(ArrayList objPortList, String index) throws Exception
	{
		return getAllSwitchFcPortCapablities(objPortList, index);
	}

	public ArrayList getAllPortUsingSwitch(ArrayList switchList, String index) throws Exception
	{
		return getAllLogicalPortsUsingSwitch(switchList, index);
	}

    /**
     * Fetches the end points of the given switch ports, then copies each port's NPIVEnabled value
     * onto the end point whose Name equals the port's DeviceID, as "-NPIVEnabled". Example: port
     * DeviceID "P1" with NPIVEnabled true tags end point "P1" with true. An end point without a
     * matching port, or whose port lacks the value, gets no tag, and the active connection step
     * then treats it as non-NPIV.
     */
    @CalledByDriver
    @Override
    public ArrayList getAllSANProtocolEndPointsForSwitchFcport(ArrayList switchFcPortList, String index) throws Exception {
        ArrayList<CIMInstance> objSANProtocolEndPointsForSwitchFcport = null;
        if (agentType == AgentType.BRCD_DCFM_AGENT) {
            objSANProtocolEndPointsForSwitchFcport = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_SwitchFCPortSANProtocolEndPoint", "Brocade_SANProtocolEndPoint", switchFcPortList, index);
        } else {
        objSANProtocolEndPointsForSwitchFcport = this.getCIMInstanceAssociaterListUsingBatchClient(
                "Brocade_FCPortSANProtocolEndPoint", "Brocade_SANProtocolEndPoint", switchFcPortList, index);
        }

        // Set -NPIVEnabled to the end point instances
        final Map<String, Boolean> npivEnabled = new HashMap<String, Boolean>();
        for (Object o : switchFcPortList) {
            CIMInstance inst = (CIMInstance) o;
            // Keyed by DeviceID, so when two input ports share one ID the later port's value wins.
            // Every input element must be a CIMInstance or the cast throws.
            npivEnabled.put(CIMUtils.getObjectString(inst, "DeviceID"), (Boolean) CIMUtils.getObject(inst, "NPIVEnabled"));
        }
        for (CIMInstance inst : objSANProtocolEndPointsForSwitchFcport) {
            Boolean isNpivEnabled = npivEnabled.get(CIMUtils.getObjectString(inst, "Name"));
            if (isNpivEnabled != null) {
                // The property vector is changed and written back with setProperties, so the tag
                // becomes part of the instance that callers and recorded files see.
                Vector props = inst.getProperties();
                props.add(new CIMProperty("-NPIVEnabled", new CIMValue(isNpivEnabled, CIMDataType.getPredefinedType(CIMDataType.BOOLEAN))));
                // Kept sorted by name after each insertion, so an instance's property order does
                // not depend on which tags were added.
                Collections.sort(props, CIMUtils.PROPERTY_BY_NAME_COMPARATOR);
                inst.setProperties(props);
            }
        }

        return objSANProtocolEndPointsForSwitchFcport;
    }

    /**
     * Splits the end points by "-NPIVEnabled", follows the active connection association for each
     * group, and then expands NPIV peers. A peer whose node port is NPIV is dropped. A peer with a
     * physical node port is kept, and the end points of that port's dependent NPIV node ports are
     * added with "-PhysicalPortWWN" and "-PhysicalPortObjectPath" tags. Result: non-NPIV peers
     * first, then the kept and added ones in first-seen order, with no duplicate Name among the
     * added ones.
     */
    @CalledByDriver
    @Override
    public ArrayList getAllSANProtocolEndPointsUsingSANActiveConnection(ArrayList sanProtocolEndPointList, String index) throws Exception {
        // Separate out SANProtocolEndPoint that is not NPIV enabled from those that are.
        ArrayList<CIMInstance> nonNpivEndpoints = new ArrayList<CIMInstance>();
        ArrayList<CIMInstance> npivEndpoints = new ArrayList<CIMInstance>();
        for (Object o : sanProtocolEndPointList) {
            final CIMInstance inst = (CIMInstance) o;
            // Only an explicit Boolean.TRUE counts as NPIV; a missing tag or a false value puts
            // the end point in the non-NPIV group.
            Boolean npivEnabled = (Boolean) CIMUtils.getObject(inst, "-NPIVEnabled");
            if (Boolean.TRUE.equals(npivEnabled)) {
                npivEndpoints.add(inst);
            } else {
                nonNpivEndpoints.add(inst);
            }
        }

        // Grab SANProtocolEndPoints from non-NPIV SANProtocolEndPoints
        ArrayList<CIMInstance> objSANProtocolEndPointsForSANActiveConn = null;
        // An empty but mutable list is needed here, because addAll is called on this list at the
        // end even when no query was made.
        if (nonNpivEndpoints.isEmpty()) {
            objSANProtocolEndPointsForSANActiveConn = new ArrayList<CIMInstance>();
        } else {
            objSANProtocolEndPointsForSANActiveConn = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_SANActiveConnection", "Brocade_SANProtocolEndPoint", nonNpivEndpoints, index);
        }

        // Grab SANProtocolEndPoints from NPIV SANProtocolEndPoints
        List<CIMInstance> npivSANProtocolEndPointsForSANActiveConn = Collections.emptyList();
        if (!npivEndpoints.isEmpty()) {
            npivSANProtocolEndPointsForSANActiveConn = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_SANActiveConnection", "Brocade_SANProtocolEndPoint", npivEndpoints, index);
        }

        // For each NPIV end point, follow its physical node FC port to the dependent NPIV node FC ports
        // and tag their end points with the physical port's WWN and object path.
        Map<String, CIMInstance>  instances = new LinkedHashMap<String, CIMInstance> ();
        // Holds every Name already known to be NPIV, either a peer whose own node port is NPIV or
        // a dependent end point added below; such names are skipped if they turn up later among
        // the peers.
        Set<String>               npiv      = new HashSet<String>();
        
        for (CIMInstance endPoint : npivSANProtocolEndPointsForSANActiveConn) {
            String name = CIMUtils.getObjectString(endPoint, "Name");
            if (npiv.contains(name)) {
                continue;
            }

            // One batch query per NPIV peer. The singleton is copied into an ArrayList because the
            // fetch accepts only that type, and the per-peer call is what lets the node ports be
            // tied back to this one end point.
            ArrayList nodeFCPorts = getAllNodeFcPortUsingSANProtocolEndPoints(new ArrayList(Collections.singletonList(endPoint)), index);
            if (nodeFCPorts.isEmpty()) {
                // A peer with no node port is kept as it is, untagged.
                instances.put(name, endPoint);
                continue;
            }
            
            for (CIMInstance  port : (ArrayList<CIMInstance>) nodeFCPorts) {
                // The first NPIV port marks the Name and stops examining the rest of this peer's
                // ports. A peer that was already put by an earlier physical port stays in the map.
                if (isNodeFCPortNPIV(port)) {
                    npiv.add(name);
                    break;
                } else {
                    instances.put(name, endPoint);
                    // Answered from the cached dependency map, not by a query per port; the map is
                    // built on first use from every dependency instance on the agent.
                    ArrayList npivNodeFCPortNames = getDependentNodeFcPortNamesUsingNodeFcPorts(port, index);
                    if (npivNodeFCPortNames.isEmpty()) {
                        continue;
                    }
                    
                    ArrayList npivEndPoints = getAllSANProtocolEndPointUsingNodeFcPorts(npivNodeFCPortNames, index);
                    CIMObjectPath objPath = port.getObjectPath();
                    // The WWN tag carries the peer end point's Name, not a value read from the
                    // port. The object path tag holds a reference-typed value whose type names the
                    // port's class.
                    CIMProperty npivWwnProp = new CIMProperty("-PhysicalPortWWN", new  CIMValue(name, CIMDataType.getPredefinedType(CIMDataType.STRING)));
                    CIMProperty npivObjPathProp = new CIMProperty("-PhysicalPortObjectPath", new  CIMValue(objPath, new CIMDataType(objPath.getObjectName())));
                    // All dependent end points of one physical port receive the same two property
                    // objects, so later code can group them by physical port.
                    for (CIMInstance npivEndPoint: (ArrayList<CIMInstance>) npivEndPoints) {
                        Vector props = npivEndPoint.getProperties();
                        props.add(npivWwnProp);
                        props.add(npivObjPathProp);
                        Collections.sort(props, CIMUtils.PROPERTY_BY_NAME_COMPARATOR);
                        npivEndPoint.setProperties(props);
                        String npivName = CIMUtils.getObjectString(npivEndPoint, "Name");
                        instances.put(npivName, npivEndPoint);
                        npiv.add(npivName);
                    }
                }
            }
        }
        // Appended after the non-NPIV results, so the first part of the list keeps the order of
        // the association query.
        objSANProtocolEndPointsForSANActiveConn.addAll(instances.values());
        
        return objSANProtocolEndPointsForSANActiveConn;
    }

    /**
     * Fetches node ports for the given end points, then copies the two physical-port tags from
     * each tagged end point onto the node port whose DeviceID equals that end point's Name.
     * Example: end point "N2" tagged with WWN "P9" makes node port "N2" carry the same WWN and
     * object path tags, which tie the NPIV port to its physical port.
     */
    @CalledByDriver
    @Override
    public ArrayList<CIMInstance> getAllNodeFcPortUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception {

        ArrayList<CIMInstance> objNodeFcPort = null;
        if (agentType == AgentType.BRCD_DCFM_AGENT) {
            objNodeFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_NodeFCPortSANProtocolEndPoint", "Brocade_NodeFCPort", sanProtocolEndPointList, index);
        } else {
        objNodeFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                "Brocade_FCPortSANProtocolEndPoint", "Brocade_NodeFCPort", sanProtocolEndPointList, index);
        }

        Map<String, Pair<CIMProperty, CIMProperty>> physicalPortDetails = new HashMap<String, Pair<CIMProperty,  CIMProperty>>(); 
        for (Object o : sanProtocolEndPointList) {
            final CIMInstance inst = (CIMInstance) o;
            String name = CIMUtils.getObjectString(inst, "Name");
            CIMProperty wwnProp = inst.getProperty("-PhysicalPortWWN");
            CIMProperty objPathProp = inst.getProperty("-PhysicalPortObjectPath");
            if (wwnProp != null) {
                // Checked only when assertions are enabled; the active connection step adds both
                // tags together, so a WWN tag without a path tag means the input came from
                // elsewhere.
                assert objPathProp != null;
                physicalPortDetails.put(name,  Pair.create(wwnProp, objPathProp));
            }
        }
        
        for (CIMInstance node : objNodeFcPort) {
            Pair<CIMProperty, CIMProperty> physicalPort = physicalPortDetails.get(CIMUtils.getObjectString(node, "DeviceID"));
            if (physicalPort != null) {
                Vector props = node.getProperties();
                props.add(physicalPort.first);
                props.add(physicalPort.second);
                Collections.sort(props, CIMUtils.PROPERTY_BY_NAME_COMPARATOR);
                node.setProperties(props);
            }
        }
        
        return objNodeFcPort;
    }

    /**
     * The input may hold CIMInstance or CIMObjectPath entries, because the batch fetch accepts
     * both; the dependency lookup supplies bare object paths.
     */
    @CalledByDriver
    public ArrayList<CIMInstance> getAllSANProtocolEndPointUsingNodeFcPorts(ArrayList<?> nodePortList, String index) throws Exception {

        ArrayList<CIMInstance> objNodeFcPort = null;
        if (agentType == AgentType.BRCD_DCFM_AGENT) {
            objNodeFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_NodeFCPortSANProtocolEndPoint", "Brocade_SANProtocolEndPoint", nodePortList, index);
        } else {
        objNodeFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                "Brocade_FCPortSANProtocolEndPoint", "Brocade_SANProtocolEndPoint", nodePortList, index);
        }
        return objNodeFcPort;
    }
    
    /**
     * Synchronized so that concurrent first callers build the map once instead of each enumerating
     * all dependency instances. The map is recorded and replayed like other enumerations, under
     * the key "Brocade_NodeFCPortDependency_" plus the host.
     */
    private synchronized Map<String, Set<CIMObjectPath>> ensureNodeFCPortDependencies() throws Exception {
        if (this.nodeFcPortDependencies == null) {
            nodeFcPortDependencies = getAssociationMapping("Brocade_NodeFCPortDependency", "Antecedent", "Dependent");
        }
        return nodeFcPortDependencies;
    }

    @CalledByDriver
    public ArrayList<CIMObjectPath> getDependentNodeFcPortNamesUsingNodeFcPorts(CIMInstance nodePort, String index) throws Exception {
        // Antecedent paths are stored in sanitised form, and getAssociaterNamesList sanitises the
        // given path the same way, so the lookup succeeds only if both sides keep using the same
        // flag value.
        return getAssociaterNamesList("Brocade_NodeFCPortDependency", "Brocade_NodeFCPort", 
                nodePort.getObjectPath(), ensureNodeFCPortDependencies());
    }

    /**
     * Same agent-type switch as the other end point methods; only the association class name
     * changes.
     */
    @CalledByDriver
    @Override
    public ArrayList getAllSwitchFcportUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception {
        ArrayList<CIMInstance> objSwitchFcPort = null;
        if (agentType == AgentType.BRCD_DCFM_AGENT) {
            objSwitchFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                    "Brocade_SwitchFCPortSANProtocolEndPoint", "Brocade_SwitchFcPort", sanProtocolEndPointList, index);
        } else {
        objSwitchFcPort = this.getCIMInstanceAssociaterListUsingBatchClient(
                "Brocade_FCPortSANProtocolEndPoint", "Brocade_SwitchFcPort", sanProtocolEndPointList, index);
        }
        return objSwitchFcPort;
    }

    /**
     * Only physical node ports are queried; when every input port is NPIV the filtered list is
     * empty and the batch fetch returns an empty list without contacting the agent.
     */
    @CalledByDriver
    @Override
    public ArrayList getAllNodeUsingNodePort(ArrayList nodePortList, String index) throws Exception {
        // Only physical (non-NPIV) node FC ports are associated with nodes
        ArrayList nodePhysFCPortList = new ArrayList();
        for (Object o : nodePortList) {
            final CIMInstance inst = (CIMInstance) o;
            if (!isNodeFCPortNPIV(inst)) {
                nodePhysFCPortList.add(inst);
            }
        }
        final ArrayList objSwitchList = this.getCIMInstanceAssociaterListUsingBatchClient(
                "Brocade_PortInNode", "Brocade_Node", nodePhysFCPortList, index);
        return objSwitchList;
    }

    /**
     * Accepts either a single value or a list of values for PortDiscriminator. Example: [3, 7]
     * gives true; a lone 7 is wrapped in a list and also gives true; a String "7" is skipped
     * because only Numbers are compared; a missing value gives false.
     */
    private boolean isNodeFCPortNPIV(CIMInstance port) {
        // NPIV node fc port has PortDiscriminator 7
        CIMProperty prop = port.getProperty("PortDiscriminator");
        Object o = CIMUtils.getObject(prop);
        
        if (o == null)
            return false;
        
        if (!(o instanceof List)) {
            o = Collections.singletonList(o);
        }
        List <?> values = (List <?>) o;
        for (Object e: values) {
            if (!(e instanceof Number)) continue;
            Number n = (Number) e;
            if (n.intValue() == NODE_FCPORT_PORTDISCIMINATOR_NPIV)
                return true;
        }
        return false;
    }

    /**
     * List overloads batch one associator query over all inputs; the single-fabric overloads
     * further down use one plain associators call. In both forms the index string becomes part of
     * the record key, so replay must use the same index.
     */
    public ArrayList getAllZoneSetInFabric(ArrayList fabricList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneSetInFabric", "Brocade_ZoneSet", fabricList, index);
    }

    public ArrayList getAllZoneCapablitiesInFabric(ArrayList fabricList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneCapabilitiesInFabric", "Brocade_ZoneCapabilities", fabricList, index);
    }

    @Override
    public ArrayList getAllZoneSetInFabric(CIMInstance objFabricInstance, String index)
            throws Exception {
        return this.getCIMInstanceListAssociator("Brocade_ZoneSetInFabric", "Brocade_ZoneSet", objFabricInstance, index);
    }

    @Override
    public ArrayList getAllZoneCapablitiesInFabric(CIMInstance objFabricInstance, String index)
            throws Exception {
        return this.getCIMInstanceListAssociator("Brocade_ZoneCapabilitiesInFabric", "Brocade_ZoneCapabilities", objFabricInstance, index);
    }

    @Override
    public ArrayList getAllZoneAliasesInFabric(CIMInstance objFabricInstance, String index)
            throws Exception {
        return this.getCIMInstanceListAssociator("Brocade_ZoneAliasInFabric", "Brocade_ZoneAlias", objFabricInstance, index);
    }

    @Override
    public ArrayList getAllZonesInZoneSet(ArrayList zoneSetList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneInZoneSet", "Brocade_Zone", zoneSetList, index);
    }

    @Override
    public ArrayList getAllZonesMemberShipSettingData(ArrayList zoneList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneMembershipSettingDataInZone", "Brocade_ZoneMembershipSettingData", zoneList, index);
    }

    @Override
    public ArrayList getAllZonesMembersUsingZoneAlias(ArrayList zoneAliasList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneMembershipSettingDataInZoneAlias", "Brocade_ZoneMembershipSettingData", zoneAliasList, index);
    }

    @Override
    public ArrayList getAllZonesAliasUsingZone(ArrayList zoneList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneAliasInZone", "Brocade_ZoneAlias", zoneList, index);
    }

    /**
     * Walks the same association as getAllZonesMembersUsingZoneAlias but in the other direction:
     * from membership data to the aliases that contain it.
     */
    @Override
    public ArrayList getAllZonesAlias(ArrayList objZoneMemberShipSettingDataList, String index)
            throws Exception {
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_ZoneMembershipSettingDataInZoneAlias", "Brocade_ZoneAlias", objZoneMemberShipSettingDataList, index);
    }

    @Override
    public ArrayList getAllNodeUsingNodeConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index)
            throws Exception {
        // Resolves zone members to nodes through the concrete identity association; members that
        // map to no node add nothing to the result.
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_NodeConcreteIdentity", "Brocade_Node", zoneMemberShipSettingDataList, index);
    }

    @Override
    public ArrayList getAllSwitchFcportUsingFCPortConcreteIdentity(ArrayList zoneMemberShipSettingDataList, String index)
            throws Exception {
        // Asks for the generic FCPort class, so the result may hold any port type the agent
        // returns for that association.
        return this.getCIMInstanceAssociaterListUsingBatchClient("Brocade_FCPortConcreteIdentity", "Brocade_FCPort", zoneMemberShipSettingDataList, index);
    }

	@Override
	public ArrayList getAllUndefinedZoningObject(ArrayList zoneSetList,
			String index) throws Exception {
		ArrayList objFCPortList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_UndefinedZoningObjectInZoneSet",
				"Brocade_UndefinedZoningObject", zoneSetList, index);

		return objFCPortList;
	}

	@Override
	public ArrayList getAllPhysicalSwitchForSwitches(ArrayList switchList,
			String index) throws Exception {
		// Batched over all switches; main feeds the result to getAllPhysicalPortsUsingSwitch.
		ArrayList objPhysicalSwitchList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchInPCS",
				"Brocade_PhysicalComputerSystem", switchList, index);

		return objPhysicalSwitchList;
	}

	@Override
	public ArrayList getPhysicalSwitchForSwitch(CIMInstance objSwitchInstance,
			String index) throws Exception {
		ArrayList objPhysicalSwitchList = getCIMInstanceListAssociator("Brocade_SwitchInPCS",
				"Brocade_PhysicalComputerSystem", objSwitchInstance, index);

		return objPhysicalSwitchList;
	}

	@Override
	public ArrayList getPhysicalSwitchForAdminDomain(CIMInstance objAdminDomainInstance,
			String index) throws Exception {

		// admin domains are not resolved to physical switches by this driver
		return null;
	}

	@Override
	public ArrayList getAllSwitchInChassis(ArrayList switchList,
			String index) throws Exception {
		// Returns the chassis of each switch in the list; two switches in one chassis yield that
		// chassis once per switch, since no duplicates are removed.
		ArrayList objChassisList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchInChassis",
				"Brocade_Chassis", switchList, index);

		return objChassisList;
	}

	@Override
	public ArrayList getAllProductForChassis(ArrayList chassisList,
			String index) throws Exception {
		ArrayList objProductList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_ChassisProduct",
				"Brocade_Product", chassisList, index);

		return objProductList;
	}

	@Override
	public ArrayList getAllPhysicalChassisComponentForChassis(
			ArrayList chassisList, String index) throws Exception {
		ArrayList objPhysicalChassisComponentList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_PhysicalChassisComponentInChassis",
				"Brocade_PhysicalChassisComponent", chassisList, index);

		return objPhysicalChassisComponentList;
	}

	@Override
	public ArrayList getAllPowerSupplyForPhysicalChassis(
			ArrayList PhysicalchassisList, String index) throws Exception {
		ArrayList objPowerSupplyList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_PowerSupplyPhysicalChassisComponent",
				"Brocade_PowerSupply", PhysicalchassisList, index);

		return objPowerSupplyList;

	}

	@Override
	public ArrayList getAllTempSensorForPhysicalChassis(
			ArrayList PhysicalchassisList, String index) throws Exception {
		ArrayList objTempSensorList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_TemperatureSensorPhysicalChassisComponent",
				"Brocade_TemperatureSensor", PhysicalchassisList, index);

		return objTempSensorList;

	}

	@Override
	public ArrayList getAllTempSensorForFan(ArrayList fanList, String index)
			throws Exception {
		// Uses the same association and result class as the physical chassis query, so the input
		// list decides what the sensors are attached to.
		ArrayList objProductList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_TemperatureSensorPhysicalChassisComponent",
				"Brocade_TemperatureSensor", fanList, index);

		return objProductList;
	}

	@Override
	public ArrayList getAllTempSensorForPowerSupply(ArrayList powerSupplyList, String index)
			throws Exception {
		ArrayList objProductList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_TemperatureSensorPhysicalChassisComponent",
				"Brocade_TemperatureSensor", powerSupplyList, index);

		return objProductList;
	}

	@Override
	public ArrayList getAllFanForPhysicalChassis(ArrayList PhysicalchassisList,
			String index) throws Exception {
		ArrayList objFanList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_FanPhysicalChassisComponent",
				"Brocade_Fan", PhysicalchassisList, index);

		return objFanList;

	}

	/**
	 * Software identity of logical switches on a DCFM agent and of physical switches on others;
	 * the caller passes the matching list.
	 */
	@Override
	public ArrayList getAllSoftwareIdentityForSwitch(ArrayList switchList, String index) throws Exception
	{
		// Queried as a batch, one associator request per switch, each keyed by its position under
		// the index.
		ArrayList objSoftwareIdentityList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_ElementSoftwareIdentity",
				"Brocade_SoftwareIdentity", switchList, index);
		return objSoftwareIdentityList;
	}

	@Override
	public ArrayList getAllTrunkForSwitch(CIMInstance objSwitchInstance, String index) throws Exception
	{
		// Single-switch trunk fetch; main passes the resulting list to getAllPortsListForTrunk.
		ArrayList objTrunkList = getCIMInstanceListAssociator("Brocade_SwitchTrunk", "Brocade_Trunk", objSwitchInstance, index);
		return objTrunkList;
	}

	@Override
	public ArrayList getAllPortsListForTrunk(ArrayList trunkList, String index) throws Exception
	{
		// Returns the member ports of every trunk in one batch; a port in two trunks appears
		// twice.
		ArrayList objPortList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchFCPortInTrunk", "Brocade_SwitchFCPort", trunkList, index);
		return objPortList;
	}

	@Override
	public ArrayList getAllBladeSlotInChassis(ArrayList chassisList, String index) throws Exception
	{
		ArrayList objBladeSlotList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_SlotInChassis", "Brocade_Slot", chassisList, index);
		return objBladeSlotList;
	}

	@Override
	public ArrayList getAllBladesInBladeSlot(ArrayList slotList, String index) throws Exception
	{
		ArrayList objBladeList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_BladeInSlot", "Brocade_Blade", slotList, index);
		return objBladeList;
	}

	@Override
	public ArrayList getAllBladesInChassis(ArrayList chassisList, String index) throws Exception
	{
		ArrayList objBladeList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_BladeInChassis", "Brocade_Blade", chassisList, index);
		return objBladeList;
	}

	@Override
	public ArrayList getAllPortModuleForBlade(ArrayList bladeList, String index) throws Exception
	{
		ArrayList objPortModuleList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_PortModuleInBlade", "Brocade_PortModule", bladeList, index);
		return objPortModuleList;
	}

	@Override
	public ArrayList getAllSwitchFcportForPortModule(ArrayList portModuleList, String index) throws Exception
	{
		ArrayList objSwitchFcportList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchFCPortInPortModule", "Brocade_SwitchFCPort", portModuleList, index);
		return objSwitchFcportList;
	}

	@Override
	public ArrayList getAllSwitchSettings(ArrayList switchList, String index) throws Exception
	{
		ArrayList objSwitchSettingsList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchSettingData", "Brocade_SwitchSettings", switchList, index);
		return objSwitchSettingsList;
	}

	@Override
	public ArrayList getAllSwitchCapablities(ArrayList switchList, String index) throws Exception
	{
		ArrayList objSwitchCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchElementCapabilities", "Brocade_SwitchCapabilities", switchList, index);
		return objSwitchCapablitiesList;
	}

	@Override
	public ArrayList getAllSwitchFcPortSettings(ArrayList switchFcPortList, String index) throws Exception
	{
		ArrayList objSwitchFcPortSettingsList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchFCPortSettingData", "Brocade_SwitchFCPortSettings", switchFcPortList, index);
		return objSwitchFcPortSettingsList;
	}

	@Override
	public ArrayList getAllSwitchFcPortCapablities(ArrayList switchFcPortList, String index) throws Exception
	{
		ArrayList objSwitchFcPortCapablitiesList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_SwitchFCPortElementCapabilities", "Brocade_SwitchFCPortCapabilities", switchFcPortList, index);
		return objSwitchFcPortCapablitiesList;
	}

    @Override
    public ArrayList getAllSwitchFcPortStatistics(ArrayList switchFcPortList, String commaSeparatedAssociationsStr) throws Exception {
        // The second argument serves only as the record key index, like index in the other batch
        // fetches.
        ArrayList objSwitchFcPortStatsList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_PortStatsForSwitchFcport", "Brocade_SwitchFCPortStats", switchFcPortList, commaSeparatedAssociationsStr); 
        return objSwitchFcPortStatsList;
    }

    @Override
    public ArrayList getAllSwitchFcPortRateStatistics(ArrayList switchFcPortList, String commaSeparatedAssociationsStr) throws Exception {
        ArrayList objSwitchFcPortRateStatsList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_PortRateStatsForSwitchFcport", "Brocade_SwitchFCPortRateStats", switchFcPortList, commaSeparatedAssociationsStr); 
        return objSwitchFcPortRateStatsList;
    }

    /* for NodeFCPort Statistics */
    @Override
    public ArrayList getAllNodeFcPortStatistics(ArrayList nodeFcPortList, String commaSeparatedAssociationsStr) throws Exception {
        // Same batched pattern as the switch port statistics, applied to node FC ports.
        ArrayList objSwitchFcPortRateStatsList = getCIMInstanceAssociaterListUsingBatchClient("Brocade_PortStatsForNodeFCPort", "Brocade_NodeFCPortStats", nodeFcPortList, commaSeparatedAssociationsStr);
        return objSwitchFcPortRateStatsList;
    }

    /* for PhysicalComputerSystem Packages; not collected by this driver, always null */
    @Override
    public ArrayList getAllPhysicalPackagesForPhysicalComputerSystem(CIMInstance objPhyCompInstance, String commaSeparatedAssociationsStr) throws Exception {
        return null;
    }

    /* for LogicalSwitch within PhysicalSwitch; not collected by this driver, always null */
    @Override
    public ArrayList getAllLogicalSwitchForPhysicalSwitch(CIMInstance physcialComputerSystemInst, String commaSeparatedAssociationsStr) throws Exception {
        return null;
    }

    /* for Vsans within LogicalSwitch; not collected by this driver, always null */
    @Override
    public ArrayList getAllVsanForLogicalSwitch(CIMInstance logicalSwitchInst, String commaSeparatedAssociationsStr) throws Exception {
        return null;
    }

    /* for PhysicalElement for Product; not collected by this driver, always null */
    @Override
    public ArrayList getAllPhysicalElementForProduct(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception{
        return null;
    }

    /*for Logical Module for switch; not collected by this driver, always null */
    @Override
    public ArrayList getAllLogicalModuleInSwitch(ArrayList physicalPkgList, String commaSeparatedAssociationsStr) throws Exception{
        return null;
    }
    
    /*for Fcport for Logical Module for switch; not collected by this driver, always null */
    @Override
    public ArrayList getAllFcportForLogicalModule(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception{
        return null;
    }

    /* not collected by this driver, always null */
	@Override
	public ArrayList getAllLogicalGroupForFCPort(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception{
        return null;
	}

    /* not collected by this driver, always null */
	@Override
	public ArrayList getAllProductForSwitchPackages(ArrayList sanProtocolEndPointList, String commaSeparatedAssociationsStr) throws Exception{
        return null;
	}

    /* for SwitchSettings; not collected by this driver, always null */
    @Override
    public ArrayList getAllSwitchSettings(CIMInstance objSwitchInstance, String commaSeparatedAssociationsStr) throws Exception {
        return null;
    }

    /* not collected by this driver, always null */
	@Override
	public ArrayList getAllSoftwareIdentityForSwitch(
			CIMInstance objSwitchInstance, String commaSeparatedAssociationsStr) throws Exception{
        return null;
	}

    /*
     * Pre-processor adapter methods that this driver does not implement; they return null.
     */

    @Override
    public ArrayList getAllSwitchCapablities(CIMInstance objSwitchInstance, String index) throws Exception {
        return null;

    }

    @Override
    public ArrayList getAllLogicalFcPortForPhysicalPort(ArrayList switchFcPortList, String index) throws Exception {
        return null;

    }

    @Override
    public ArrayList getAllSANProtocolEndPointsUsingSwitchActiveConnection(ArrayList sanProtocolEndPointList, String index) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllNodeActiveConnectionUsingSANProtocolEndPoints(ArrayList sanProtocolEndPointList, String index) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllFcPortUsingSANActiveConn(ArrayList sanProtocolEndPointList, String index) throws Exception {
        return null;
    }

    @Override
    public ArrayList getAllNodeFcPortUsingNodeActiveConnection(ArrayList nodeActiveConnectionList, String index) throws Exception {
        return null;
    }

    /**
     * Replay reads positions 0, 1, 2 and so on under the bare class name until the first missing
     * file; live mode enumerates every instance and records each at the next position. Example:
     * recorded files at positions 0 and 1 give a list of two.
     */
    public ArrayList getCIMInstanceList(final String objectName) throws Exception {
        final ArrayList objList = new ArrayList();
        int i = 0;
        if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
            CIMInstance objInstance = null;
            do {
                objInstance = (CIMInstance) readResponseFromFile(objectName, i);
                if (objInstance != null) {
                    objList.add(objInstance);
                }
                i++;
            } while (objInstance != null);

        } else {
            final Stopwatch timer = new Stopwatch();
            // Uses the static helper with the shared client, so setInstanceName must have opened
            // objClient first.
            final Enumeration objEnumList = enumerateInstances(objClient, objectName);
            LogWriter.log.info(new StringBuilder("Time Taken to capture data for: ").append(objectName).append(" is ").append(timer.stop()).toString());

            if (objEnumList != null) {
                CIMInstance objInstance = null;
                while (objEnumList.hasMoreElements()) {
                    objInstance = (CIMInstance) objEnumList.nextElement();
                    objList.add(objInstance);
                    logData(objInstance, objectName, i);
                    i++;
                }
            }
        }
        return objList;
    }

    /**
     * Like the one-argument version, but the key is objectName + "_" + strDataType, for example
     * "Brocade_SAN_sw1", so the same class can be recorded under several keys.
     */
    public ArrayList getCIMInstanceList(final String objectName, final String strDataType) throws Exception {

        final ArrayList objList = new ArrayList();
        int i = 0;
        CIMInstance objInstance = null;
        if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
            final Stopwatch timer = new Stopwatch();
            final Enumeration objEnumList = enumerateInstances(objClient, objectName);
            LogWriter.log.info(new StringBuilder("Time Taken to capture data for: ").append(objectName).append(" is ").append(timer.stop()).toString());

            while (objEnumList.hasMoreElements()) {
                objInstance = (CIMInstance) objEnumList.nextElement();
                objList.add(objInstance);
                logData(objInstance, objectName + "_" + strDataType, i);
                i++;
            }
        } else {
            do {
                objInstance = (CIMInstance) readResponseFromFile(objectName + "_" + strDataType, i);
                if (objInstance != null) {
                    objList.add(objInstance);
                }
                i++;
            } while (objInstance != null);

        }
        return objList;
    }

    /**
     * Live mode asks for associator names of a path built from the bare className; replay reads
     * object paths recorded under className only, so strAssoc and resultClass play no part in the
     * file names.
     */
    public ArrayList getAssociaterNamesList(final String className, String strAssoc, String resultClass) throws Exception {
        final ArrayList objList = new ArrayList();
        int i = 0;

        if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
            CIMObjectPath objPath = null;
            do {
                objPath = (CIMObjectPath) readResponseFromFile(className, i);
                if (objPath != null) {
                    objList.add(objPath);
                }
                i++;
            } while (objPath != null);

        } else {
            final Enumeration objEnumList = associatorNames(objClient, strAssoc, resultClass, className);

            if (objEnumList != null) {
                CIMObjectPath objPath = null;

                while (objEnumList.hasMoreElements()) {
                    objPath = (CIMObjectPath) objEnumList.nextElement();
                    objList.add(objPath);
                    logData(objPath, className, i);
                    i++;
                }

            }
        }
        return objList;
    }

    /**
     * Reads all instances of the given association class and maps the sanitised
     * antecedent path of each to the set of its dependent paths.
     *
     * @param assocClass the class of the associations you want paths for.
     * @param antecedent the property holding the antecedent object path.
     * @param dependent the property holding the dependent object path.
     * @return Map<String, Set<CIMObjectPath>> mapping each sanitised antecedent
     * path to the set of associated dependent paths.
     * @throws Exception
     */
    protected Map<String, Set<CIMObjectPath>> getAssociationMapping(final String assocClass, final String antecedent,
                                                                    final String dependent) throws Exception {

        final Map<String, Set<CIMObjectPath>> associations = new TreeMap<>();
        final List<CIMInstance> dependencies = this.getCIMInstanceList(assocClass, this.instanceName);

        for (final CIMInstance inst : dependencies) {
            final CIMObjectPath antecedentPath = (CIMObjectPath) CIMUtils.getObject(inst, antecedent);
            final CIMObjectPath dependentPath = (CIMObjectPath) CIMUtils.getObject(inst, dependent);

            if ((antecedentPath != null) && (dependentPath != null)) {

                final String key = CIMUtils.sanitiseObjectPath(antecedentPath, true).toString();
                Set<CIMObjectPath> dependents = associations.get(key);
                if (dependents == null) {
                    dependents = new LinkedHashSet<CIMObjectPath>();
                    associations.put(key, dependents);
                }

                dependents.add(dependentPath);
            }
        }

        return associations;
    }

    @SuppressWarnings("rawtypes")
    protected ArrayList<CIMObjectPath> getAssociaterNamesList(final String assocClass, final String resultClass,
                                                              final CIMObjectPath objectPath, final Map<String, ? extends Collection<CIMObjectPath>> cache) throws Exception {

        // A null path means nothing to look up, so an empty list comes back without touching the
        // cache.
        if (objectPath == null) {
            return new ArrayList<CIMObjectPath>();
        }

        final String sanitised = CIMUtils.sanitiseObjectPath(objectPath, true).toString();
        final Collection<CIMObjectPath> associated = cache.get(sanitised);
        final ArrayList<CIMObjectPath> objList = new ArrayList<CIMObjectPath>();

        if ((associated == null) || associated.isEmpty()) {
            // Otherwise, the list will simply be empty.
            return objList;
        }

        for (final CIMObjectPath p : associated) {
            // The class comparison ignores case. Example: with resultClass "Brocade_NodeFCPort", a
            // cached path whose object name is "brocade_nodefcport" is kept, and one whose object
            // name is "Brocade_Node" is dropped.
            if (resultClass.equalsIgnoreCase(p.getObjectName())) {
                objList.add(p);
            }
        }

        // The message and its formatted list are built on every call, even when debug logging is
        // off, because they are arguments to the debug call.
        LogWriter.log.debug(StringUtils.toPlatformString(
                "Found associated {} objects via {} for: {}" + "{}"),
                new Object[]{resultClass, assocClass, sanitised,
                // The rest is just fancy formatting.
                new StringUtils.ToStringJoiner(StringUtils.EOL + "\t",
                        Sequences.apply(new CIMUtils.SanitiseObjectPath(true), objList)).prefix()});

        return objList;
    }

    /**
     * This method will close the cimom connection.
     */
    public void closeCimomSession() {
        try {
            if (objClient != null) {
                objClient.close();
            }
        } catch (final CIMException cimEx) {
        }
    }
	

	/**
	 * Issues one unbatched associators call per input instance. Each result's alias is set to the
	 * parent's path text after the first ':', and each result is recorded under
	 * assocClass_resultClass_ plus the parent's key string. An empty or null input list gives an
	 * empty result.
	 */
	public ArrayList getCIMInstanceAssociaterListUsingNormalMode(String assocClass, String resultClass, ArrayList objInstanceList) throws Exception
	{
		ArrayList objList = new ArrayList();
		
		// In this branch, recorded instances are read per input from position i until the first
		// missing one.
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
		{
			CIMInstance objPassedInstance = null;
			String keyString = null;
			String objPath = null;
			CIMInstance objRealInstance = null;
			if (objInstanceList != null && !objInstanceList.isEmpty())
			{
				for(int i=0; i< objInstanceList.size(); i++)
				{
					objPassedInstance = (CIMInstance)objInstanceList.get(i);
					keyString = CIMUtil.getKeyString(objPassedInstance.getObjectPath());
					// The alias is the parent's path after the first ':', which lets later code
					// link a child back to its parent without holding the parent object.
					objPath = getObjectPath((objPassedInstance.getObjectPath()).toString());
					int j = i;
					while((objRealInstance = (CIMInstance) readResponseFromFile(assocClass+"_"+resultClass+"_"+keyString,j++)) != null)
					if(objRealInstance != null)
					{
						objRealInstance.setAlias(objPath);
						objList.add(objRealInstance);
					}					
				}	
			}
		}
		else
		{
			if (objInstanceList != null && !objInstanceList.isEmpty())
			{
				for(int i=0; i< objInstanceList.size(); i++)
				{
					CIMInstance objRealInstance = (CIMInstance) objInstanceList.get(i);
					CIMObjectPath objpath = objRealInstance.getObjectPath();
					// Recording starts at the input's own position i, but the key contains the
					// input's key string, so inputs do not overwrite each other's files.
					int j = i;
     			    String keyString = CIMUtil.getKeyString(objpath);
     			    
     			    Stopwatch timer = new Stopwatch();
					
					Enumeration objEnumList = associators(objClient, assocClass, resultClass, objpath);
					
					LogWriter.log.info("Time Taken to capture data for: "+assocClass+"_"+resultClass+" is "+timer.stop());
					
					if(objEnumList != null)
					{
						while(objEnumList.hasMoreElements())
						{
							CIMInstance objInstance = (CIMInstance)objEnumList.nextElement();
							String objPath = getObjectPath((objpath).toString());
							objInstance.setAlias(objPath);
							objList.add(objInstance);

							if(LogWriter.log.isDebugEnabled())
							{
							    LogWriter.log.debug("Object ID: "+ CIMUtil.getObjectPath((objInstance.getObjectPath()).toString()));
							    LogWriter.log.debug("Parent Object ID: "+ objPath);
							    LogWriter.log.debug("CIM Instance getCIMInstanceAssociaterListUsingNormalMode: " + objInstance);
							}
							// Results for one input are logged at consecutive positions starting
							// at the input's position i.
							logData(objInstance,assocClass+"_"+resultClass+"_"+keyString,j++);
						}
					}
				}
			}

		}
		
		return objList;
	}
	
	/**
	 * Handles one parent instance. Replay reads positions from 0 under
	 * assocClass_resultClass_index, and live mode queries once and records in the same layout.
	 * Example: "Brocade_SwitchInFabric_Brocade_Switch_0_1" positions 0 to 4 hold five switches. A
	 * null parent gives an empty list.
	 */
	public ArrayList getCIMInstanceListAssociator(String assocClass, String resultClass, CIMInstance objInstance, String index) throws Exception
	{
		ArrayList objList = new ArrayList();

		if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
		{
			String objPath =null;
			CIMInstance objRealInstance = null;
			if(objInstance != null)
			{
				int i = 0;
				do{
				// Recomputed on each pass but with the same result; every replayed child gets the
				// parent's path after the first ':' as its alias.
				objPath = getObjectPath(objInstance.getObjectPath().toString());
				objRealInstance = (CIMInstance) readResponseFromFile(assocClass+"_"+resultClass+"_"+index,i);	
				if(objRealInstance != null)
				{
					objRealInstance.setAlias(objPath);
					objList.add(objRealInstance);
				}
				i++;
				}
				while(objRealInstance != null);
		     }
		}
		else
		{
			if (objInstance != null){
				
			    CIMObjectPath objpath = objInstance.getObjectPath();
			    
			    Stopwatch timer = new Stopwatch();
			    Enumeration objEnumList = associators(objClient, assocClass, resultClass, objpath);
			    
				LogWriter.log.info("Time Taken to capture data for: "+assocClass+"_"+resultClass+" is "+timer.stop());
			    
			    int i =0;
			    if(objEnumList != null)
				{
				while(objEnumList.hasMoreElements())
				{
				    CIMInstance objRealInstance = (CIMInstance)objEnumList.nextElement();
				    String objPath = getObjectPath((objpath).toString());
				    objRealInstance.setAlias(objPath);
				    if(LogWriter.log.isDebugEnabled())
					{
				      LogWriter.log.debug("Object ID: "+ CIMUtil.getObjectPath((objRealInstance.getObjectPath()).toString()));
				      LogWriter.log.debug("Parent Object ID: "+ objPath);
				      LogWriter.log.debug("CIM Instance getCIMInstanceListAssociator "+ objRealInstance);
					}
				    objList.add(objRealInstance);
				    logData(objRealInstance,assocClass+"_"+resultClass+"_"+index,i);
				    i++;
				}
			}
			
			
		}
		}
		
		return objList;
	}
	
	/**
	 * Batched form for a list of parents, each a CIMInstance or a CIMObjectPath. Replay reads
	 * positions from 0 under assocClass_resultClass_index_i for each input position i. Live mode
	 * queues one associators request per non-null entry, sends them in one round trip and records
	 * results in that same layout. Each result's alias is its parent's path after the first ':'.
	 */
	public ArrayList getCIMInstanceAssociaterListUsingBatchClient(String assocClass, String resultClass, ArrayList objInstanceList, String index) throws Exception
	{
		ArrayList objList = new ArrayList();
		
	if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
	{
		Object o = null;
		String objPath =null;
		CIMInstance objRealInstance = null;
		
		if(objInstanceList != null && !objInstanceList.isEmpty())
		{
			for(int i = 0; i < objInstanceList.size(); i++)
			{
				o = objInstanceList.get(i);
				// A null entry is skipped but still uses up its position i, so the next entry
				// reads the keys for position i + 1.
				if(o != null)
				{
					if (o instanceof CIMInstance) {
						objPath = getObjectPath((((CIMInstance) o).getObjectPath()).toString());
					} else {
						objPath = getObjectPath(((CIMObjectPath) o)
								.toString());
					}
					// A parent whose path text has no ':' gives a null alias, and that parent is
					// skipped entirely, with no files read.
					if (objPath != null) {
						int j = 0;
						do {
							objRealInstance = (CIMInstance) readResponseFromFile(
									assocClass + "_" + resultClass + "_"
											+ index + "_" + i, j);
							if (objRealInstance != null) {
								objRealInstance.setAlias(objPath);
								objList.add(objRealInstance);
							}
							j++;
						} while (objRealInstance != null);
					}
				}

			}
			
		}
	}	
	else
	{
		if(objInstanceList != null && !objInstanceList.isEmpty())
		{
			Object o = null;
			
			// The handler queues requests against objClient and sends nothing until
			// performBatchOperations runs.
			AssociatorBatchHandler batchHandler = new AssociatorBatchHandler(objClient);
			
			HashMap IdToObjectpathMap = new HashMap();
			List ids = new ArrayList();
			
     			for(int i=0; i< objInstanceList.size(); i++)
				{
    				o = objInstanceList.get(i);
    			    CIMObjectPath objpath = null ;
    			    if(o != null)
    			    {
    			    	if (o instanceof CIMInstance) {
    						objpath = ((CIMInstance) o).getObjectPath();
    					} else {
    						objpath = (CIMObjectPath) o;
    					}
				
    			    	// The returned id is the only handle on this parent's results, so it is
    			    	// mapped back to the parent path for the alias and the record key.
    			    	int id = batchHandler.associators (objpath,assocClass, resultClass, null,null,false,false,null);
				
    			    	IdToObjectpathMap.put(id,objpath);
   				    	ids.add(id);
    			    }				
				}	 
			
			Stopwatch timer = new Stopwatch();
		    
     		 // One network round trip for every queued parent; the timer around it measures the
     		 // whole batch, not single parents.
     		 BatchResult objBatchResult = batchHandler.performBatchOperations ();
     		 
			LogWriter.log.info("Time Taken to capture data for: "+assocClass+"_"+resultClass+" is "+timer.stop());
     		 
			// i counts queued requests, not input positions, so it equals the input's position
			// only when no earlier entry was null.
			for(int i =0; i<ids.size(); i++)
			{					
				int iEnumID = ((Integer)ids.get(i)).intValue();
				// A null result for an id means that parent contributes nothing; its position
				// still counts in i.
				Enumeration objEnum = (Enumeration)objBatchResult.getResult(iEnumID);
				int j =0;
				if(objEnum != null)
				{
					while (objEnum.hasMoreElements())
					{
						CIMInstance objInstance = (CIMInstance)objEnum.nextElement();
						
						CIMObjectPath objPath = (CIMObjectPath)IdToObjectpathMap.get(iEnumID);
						
						String keyString = CIMUtil.getKeyString(objPath);
						String strObjPath = getObjectPath((objPath).toString());
						
						objInstance.setAlias(strObjPath);
						
						logData(objInstance,assocClass+"_"+resultClass+"_"+index+"_"+i,j);
						
						objList.add(objInstance);
						
						if(LogWriter.log.isDebugEnabled())
						{
							LogWriter.log.debug("Object ID: "+ CIMUtil.getObjectPath((objInstance.getObjectPath()).toString()));
							LogWriter.log.debug("Parent Object ID: "+ strObjPath);
			        		LogWriter.log.debug("Found result in getCIMInstanceAssociaterListUsingBatchClient: " + objInstance);
						}
						j++;
					}
				}
			}						
		}
	}
			return objList;
}
	
	/**
	 * Builds a path-to-path map from the instances of an association class: relship1 is read from
	 * the instance's object path keys and relship2 from its properties. Values keep only the text
	 * after the first ':', and a pair with a null side is skipped. Replay reads positions under
	 * objectName, and live mode records them.
	 */
	public HashMap getObjectPathMaps(String objectName, String relship1, String relship2) throws Exception
	{
		HashMap objObjectPathMaps = new HashMap();
		if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
		{
			CIMInstance objInstance = null;
			int i = 0;
			do
			{
				objInstance = (CIMInstance) readResponseFromFile(objectName,i);
				if(objInstance != null)
				{
					CIMObjectPath objPath = objInstance.getObjectPath();
					
					String groupProp = getObjectPath(objPath.getKey(relship1).getValue().getValue().toString());
					String groupProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
					
					System.out.println(groupProp);
					System.out.println(groupProp1);
					
					String partProp = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());
					String partProp1 = getObjectPath(objInstance.getProperty(relship2).getValue().getValue().toString());

					System.out.println(partProp);
					System.out.println(partProp1);
					
					// Replay stores the relship1 key value as the map key and the relship2
					// property value as the map value.
					if(groupProp != null && partProp != null)
						objObjectPathMaps.put(groupProp, partProp);

				}
				i++;
			}
			while(objInstance != null);
		}
		else
		{
					
			Enumeration objEnumList = enumerateInstances(objClient, objectName);
			int i=0;
			while(objEnumList.hasMoreElements())
			{
				CIMInstance objInstance = (CIMInstance)objEnumList.nextElement();
				CIMObjectPath objPath = objInstance.getObjectPath();
				
				String groupProp = getObjectPath((objPath.getKey(relship1).getValue().getValue().toString()));
				String groupProp1 = getObjectPath((objInstance.getProperty(relship2).getValue().getValue().toString()));
			
				String partProp = getObjectPath((objInstance.getProperty(relship2).getValue().getValue().toString()));
				String partProp1 = getObjectPath((objInstance.getProperty(relship2).getValue().getValue().toString()));
				
				// Live mode stores the relship2 property value as the map key and the relship1 key
				// value as the map value.
				if(groupProp != null && partProp != null)
					objObjectPathMaps.put(partProp, groupProp);
				
				logData(objInstance,objectName,i);
				i++;
			}
		}
		
		return objObjectPathMaps;
	
	}  
	
	
	// Returns the text after the first ':' or null when there is none.
	public static String getObjectPath(String strObjectPath)
	{
	   String objectPath = null;
	   if(strObjectPath.contains(":"))
	   objectPath = strObjectPath.substring(strObjectPath.indexOf(':')+1);	
		
	   return objectPath;
	}
	
	/**
	 * Static, with the client passed in, so main and other static contexts can use it. A
	 * CIMException is rethrown unchanged, and a null client throws NullPointerException.
	 */
	public static Enumeration enumerateInstances(CIMClient objClient, String className) throws Exception
	{
		Enumeration objEnum = null;

		try
		{
			objEnum = objClient.enumerateInstances(new CIMObjectPath(className),false, false, false, true, null);
		}
		catch (CIMException objCIMExp)
		{

			throw objCIMExp;
		}
		
		return objEnum;
		
	}
	
	/**
	 * Returns associator object paths only, without fetching the instances, for the given object
	 * path.
	 */
	public static Enumeration associatorNames(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath)throws Exception
	{
		Enumeration objEnum = null;

		try
		{
			objEnum = m_objClient.associatorNames(cimObjectpath,assocClass, resultclass,null,null);
			
		}
		catch (CIMException objCIMExp)
		{
			throw objCIMExp;
		}

		return objEnum;
		
	}
	
	/**
	 * The object path is built from the class name alone, with no key values, so the query starts
	 * from the class rather than from one instance.
	 */
	public static Enumeration associatorNames(CIMClient m_objClient, String assocClass, String resultclass,String className) throws Exception
	{
		Enumeration objEnum = null;

		try
		{
			objEnum = m_objClient.associatorNames(new CIMObjectPath(className),assocClass, resultclass,null,null);
			
		}
		catch (CIMException objCIMExp)
		{
			throw objCIMExp;
		}

		return objEnum;
		
	}
	
	
	/**
	 * Fetches the full associated instances. The result is an enumeration, so callers read results
	 * as they iterate over it.
	 */
	public static Enumeration associators(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath)throws Exception
	{
		Enumeration objEnum = null;

		try
		{
			objEnum = m_objClient.associators(cimObjectpath,assocClass, resultclass,null,null,false,false,null);
			
		}
		catch (CIMException objCIMExp)
		{
			throw objCIMExp;
		}

		return objEnum;
		
	}

	/**
	 * Returns the association instances themselves rather than the objects at their far end.
	 */
	public static Enumeration references(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath)throws Exception
	{
		Enumeration objEnum = null;

		try
		{
			objEnum = m_objClient.references(cimObjectpath,resultclass ,null,false,false,null);
			
		}
		catch (CIMException objCIMExp)
		{
			throw objCIMExp;
		}

		return objEnum;
		
	}
	
	public static Enumeration referenceNames(CIMClient m_objClient, String assocClass, String resultclass, CIMObjectPath cimObjectpath)throws Exception
	{
		Enumeration objEnum = null;

		try
		{
			objEnum = m_objClient.referenceNames(cimObjectpath,resultclass ,null);
			
		}
		catch (CIMException objCIMExp)
		{
			throw objCIMExp;
		}

		return objEnum;
		
	}
    /**
     * Command-line collector taking user, password and agent host. It sets the validation mode to
     * 2, connects, then walks each SAN's fabrics in turn: zoning first, then every switch with its
     * ports, end points and nodes, then chassis hardware, and finally the agent-wide statistics
     * and topology. Each step has its own try block, so a failure is logged and later steps
     * receive the empty list that was set up before the step.
     */
    public static void main(String[] args) {
        try {
            appHome = System.getProperty("RENVIZO_HOME");
            if (args.length != 3) {
				System.out.println("Usage: brocadeswitchdetails.[bat|sh] userName password BrocadeSMIAgentIP");
				System.out.println("Ex: brocadeswitchdetails.[bat|sh] admin password 172.16.1.73");
                // Exits with status 0 even for a wrong argument count, so scripts cannot tell a
                // usage error from success by the exit code.
                System.exit(0);
            }
            System.out.println();
            System.out.println();
            System.out.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
            System.out.println();
            System.out.println();
            Brocade9Driver obj = new Brocade9Driver();

            // Sets the fields directly, bypassing the setters, their aspect hooks and the
            // clearText decoding that setConfig applies.
            obj.userName = args[0];
            obj.password = args[1];

            // Set before any fetch, since every method reads this static to choose between replay,
            // plain live, and live with recording.
            ValidateUtil.validate = 2;
			LogWriter.init(appHome + "/mbs/conf/systemlogger.xml");
            long start = System.currentTimeMillis();
            System.out.println("start: " + start);

            LogWriter.init(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf"
                    + File.separator + "metadatalogger.xml");

            ArrayList objSanList = new ArrayList();
            try{
                String strInstanceName = args[2];
                // Opens the connection with the HTTP-then-HTTPS probe; an exception from it skips
                // the whole walk and reaches the outermost catch, which prints the stack trace.
                obj.setInstanceName(strInstanceName);
                try{
                    objSanList = obj.getAllSAN(strInstanceName);
                    LogWriter.log.info("objSanList Size --> : " + objSanList.size());

                    for(int isan = 0; isan < objSanList.size(); isan++){
                        // The SAN position becomes the first part of every record key below, so
                        // replay must visit SANs in the same order.
                        String sanIndexString = Integer.toString(isan);

                        CIMInstance objSanInstance = (CIMInstance) objSanList.get(isan);
                        LogWriter.log.info("objSanInstance --> : " + objSanInstance.toString());

                        ArrayList objFabricList = new ArrayList();
                        try{
                            objFabricList = obj.getAllFabricUsingSanInFabric(objSanInstance,sanIndexString);
                            LogWriter.log.info("objFabricList Size --> : " + objFabricList.size());
                        }catch(Exception aoExec){
                            LogWriter.log.error("Not able to get the Fabric Instance List for SAN : " + objSanInstance.getObjectPath(), aoExec);
                        }

                        for(int ifab = 0; ifab < objFabricList.size(); ifab++){
                            String fabIndexString = Integer.toString(ifab);
                            CIMInstance objFabricInstance = (CIMInstance) objFabricList.get(ifab);

                            LogWriter.log.info("objFabricInstance --> : " + objFabricInstance.toString());

                            //The _ separates the SAN index and the fabric index in the key
                            String sanFabString = sanIndexString + "_"+ fabIndexString;

                            /**
                             * ***************** Collecting ZoneSet in the fabric *********
                             */

                            ArrayList zoneSetList = new ArrayList();
                            ArrayList objZoneList = new ArrayList();
                            ArrayList objZoneMemberShipList = new ArrayList();
                            try{
                                zoneSetList = obj.getAllZoneSetInFabric(objFabricInstance,sanFabString);
                                LogWriter.log.info("objZoneSetList Size --> : " + zoneSetList.size());
                                LogWriter.log.info("objZoneSetList --> : " + zoneSetList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get ZoneSet List from the fabric" +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                                /**
                                 * ***************** Collecting ZoneCapablities in the fabric *********
                                 */

                            try{
                                ArrayList objZoneCapablitiesList = obj.getAllZoneCapablitiesInFabric(objFabricInstance,sanFabString);
                                LogWriter.log.info("objZoneCapablitiesList Size --> : " + objZoneCapablitiesList.size());
                                LogWriter.log.info("objZoneCapablitiesList --> : " + objZoneCapablitiesList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get ZoneCapablities from the Fabric " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Zone using ZoneSet *********
                             */

                            try{
                                // Depends on zoneSetList from the step above; an empty zone set
                                // list makes the batch fetch return an empty list without a query.
                                objZoneList = obj.getAllZonesInZoneSet(zoneSetList,sanFabString);
                                LogWriter.log.info("objZoneList Size --> : " + objZoneList.size());
                                LogWriter.log.info("objZoneList --> : " + objZoneList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get zoneList List uisng zoneSet from the Fabric" +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Zone MemberShip using Zone *********
                             */

                            try{
                                objZoneMemberShipList = obj.getAllZonesMemberShipSettingData(objZoneList,sanFabString);
                                LogWriter.log.info("objZoneMemberShipList Size --> : " + objZoneMemberShipList.size());
                                LogWriter.log.info("objZoneMemberShipList --> : " + objZoneMemberShipList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get ZoneMemberShip using zone List from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }
                            /**
                             * ***************** Collecting Node using ZoneMemberShip List in the Fabric*********
                             */

                            try{
                                ArrayList objNodeUsingNodeConcreteIdentityList = obj.getAllNodeUsingNodeConcreteIdentity(objZoneMemberShipList,sanFabString);
                                LogWriter.log.info("objNodeUsingNodeConcreteIdentityList Size --> : " + objNodeUsingNodeConcreteIdentityList.size());
                                LogWriter.log.info("objNodeUsingNodeConcreteIdentityList --> : " + objNodeUsingNodeConcreteIdentityList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get Node using zoneMemberShip List from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * **** Collecting SwitchPort using ZoneMemberShip List in the Fabric ***
                             */
                            
                            try{
                                ArrayList objSwitchFcportUsingFCPortConcreteIdentity = obj.getAllSwitchFcportUsingFCPortConcreteIdentity(objZoneMemberShipList,sanFabString);
                                LogWriter.log.info("objSwitchFcportUsingFCPortConcreteIdentity Size --> : " + objSwitchFcportUsingFCPortConcreteIdentity.size());
                                LogWriter.log.info("objSwitchFcportUsingFCPortConcreteIdentity --> : " + objSwitchFcportUsingFCPortConcreteIdentity.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get SwitchFcport using zoneMemberShip List from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * **** Collecting ZoneAlias using ZoneMemberShip List in the Fabric ***
                             */
                            
                            try{
                                ArrayList objZoneAliasList = obj.getAllZonesAlias(objZoneMemberShipList,sanFabString);
                                LogWriter.log.info("objZoneAliasList Size --> : " + objZoneAliasList.size());
                                LogWriter.log.info("objZoneAliasList --> : " + objZoneAliasList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get ZoneAlias using zoneMemberShip List from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            /**
                             * **** Collecting ZoneAlias using Zone List in the fabric ***
                             */

                                ArrayList objZoneAliasList = new ArrayList();
                            try{
                                objZoneAliasList = obj.getAllZonesAliasUsingZone(objZoneList,sanFabString);
                                LogWriter.log.info("objZoneAliasList Size --> : " + objZoneAliasList.size());
                                LogWriter.log.info("objZoneAliasList --> : " + objZoneAliasList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get ZoneAlias using zone list from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            /**
                             * **** Collecting Zonemember using Zone Alias List in the fabric ***
                             */
                            try{
                                ArrayList objZoneMemberListUsingZoneAlias = obj.getAllZonesMembersUsingZoneAlias(objZoneAliasList,sanFabString);
                                LogWriter.log.info("objZoneMemberListUsingZoneAlias Size --> : " + objZoneMemberListUsingZoneAlias.size());
                                LogWriter.log.info("objZoneMemberListUsingZoneAlias --> : " + objZoneMemberListUsingZoneAlias.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get Zonemember using zone Alias list from the fabric: " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            /**
                             * ***************** Collecting UndefinedZoningObject using ZoneSet *********
                             */
                            try{
                                ArrayList objUndefinedZoningObjectList = obj.getAllUndefinedZoningObject(zoneSetList,sanFabString);
                                LogWriter.log.info("objUndefinedZoningObjectList Size --> : " + objUndefinedZoningObjectList.size());
                                LogWriter.log.info("objUndefinedZoningObjectList --> : " + objUndefinedZoningObjectList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get UndefinedZoningObject List Using zone set List form the fabric"+
                                  objFabricInstance.getObjectPath(), aoExec);
                            }
                            /**
                        	 * ***************** Collecting Switches Using Fabric *********
                        	 */

                            ArrayList objSwitchList = new ArrayList();
                            try{
                                objSwitchList = obj.getAllSwitchUsingFabric(objFabricInstance,sanFabString);
                                LogWriter.log.info("objSwitchList Size --> : " + objSwitchList.size());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Switch Instance List for Fabric : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            // Switches are walked one by one, each adding its own position to the
                            // key.
                            for(int iswitch = 0; iswitch < objSwitchList.size(); iswitch++){
                                String switchIndexString = Integer.toString(iswitch);
                                CIMInstance objSwitchInstance = (CIMInstance) objSwitchList.get(iswitch);
                                LogWriter.log.info("objSwitchInstance --> : " + objSwitchInstance.toString());
                                LogWriter.log.info("objSwitchInstance --> : " + objSwitchInstance.toString());

                                //The _ separates the fabric key and the switch index in the key
                                ArrayList objSwitchFcPortList = new ArrayList();
                                ArrayList objSanProtocolEndPointList = new ArrayList();
                                ArrayList objSanProtocolEndPointUsingSanActiveConnList = new ArrayList();
                                ArrayList objTrunkList = new ArrayList();
                                // Example: SAN 0, fabric 2, switch 5 gives "0_2_5" as the record
                                // key suffix for every per-switch fetch.
                                String sanFabSwitchString = sanFabString  + "_" + switchIndexString ;

                                /**
                                 * ***************** Collecting FcPorts Using Switch *********
                                 */
                                try{
                                    objSwitchFcPortList = obj.getAllLogicalPortsUsingSwitch(objSwitchInstance,sanFabSwitchString);
                                    LogWriter.log.info("objSwitchFcPortList Size --> : " + objSwitchFcPortList.size());
                                    LogWriter.log.info("objSwitchFcPortList --> : " + objSwitchFcPortList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get the Port Instance List for Switch : " +
                                      objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting trunk Using Switch *********
                                 */
								try{
                                    objTrunkList = obj.getAllTrunkForSwitch(objSwitchInstance,sanFabSwitchString);
                                    LogWriter.log.info("objTrunkList Size --> : " + objTrunkList.size());
                                    LogWriter.log.info("objTrunkList --> : " + objTrunkList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get the trunk Instance List for Switch : " +
                                      objSwitchInstance.getObjectPath(), aoExec);
                                }
                                /**
                                 * ***************** Collecting  Ip address Using Switch *********
                                 */

                                try{
                                    ArrayList objIpAddressList = obj.getAllIpAddress(objSwitchInstance,sanFabSwitchString);
                                    LogWriter.log.info("objIpAddressList Size --> : " + objIpAddressList.size());
                                    LogWriter.log.info("objIpAddressList --> : " + objIpAddressList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get IpAddress List for the switch"
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }
                                

                                /**
                                 * ***************** Collecting FcPorts Using Switch Trunk *********
                                 */
								
								try{
                                    ArrayList objSwitchFcPortListForTrunk = obj.getAllPortsListForTrunk(objTrunkList,sanFabSwitchString);

                                    LogWriter.log.info("objSwitchFcPortListForTrunk Size --> : " + objSwitchFcPortListForTrunk.size());
                                    LogWriter.log.info("objSwitchFcPortListForTrunk --> : " + objSwitchFcPortListForTrunk.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get the Port Instance List for Switch : " +
                                      objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting SanProtocolEndpoint Using SwitchFcPort *********
                                 */
                                try{
                                    // Must run before the active connection step, because it adds
                                    // the "-NPIVEnabled" tags that step uses to split its input.
                                    objSanProtocolEndPointList = obj.getAllSANProtocolEndPointsForSwitchFcport(objSwitchFcPortList,sanFabSwitchString);
                                    LogWriter.log.info("objSanProtocolEndPointList Size --> : " + objSanProtocolEndPointList.size());
                                    LogWriter.log.info("objSanProtocolEndPointList --> : " + objSanProtocolEndPointList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get SanProtocolEndPoint List for the Switch"
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }
                                

                                /**
                                 * ***************** Collecting SanProtocolEndpoint Using SanActiveConn *********
                                 */
                                try{
                                    // Must run before the node port step, because the
                                    // physical-port tags it adds to NPIV end points are what that
                                    // step copies onto node ports.
                                    objSanProtocolEndPointUsingSanActiveConnList = obj.getAllSANProtocolEndPointsUsingSANActiveConnection(objSanProtocolEndPointList,sanFabSwitchString);
                                    LogWriter.log.info("objSanProtocolEndPointUsingSanActiveConnList Size --> : " + objSanProtocolEndPointUsingSanActiveConnList.size());
                                    LogWriter.log.info("objSanProtocolEndPointUsingSanActiveConnList --> : " + objSanProtocolEndPointUsingSanActiveConnList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get SanProtocolEndPoint Using SanActiveConnList List for the Switch "
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting NodeFcPort Using SanProtocolEndpoint *********
                                 */
                                ArrayList objNodeFcPortList = new ArrayList();
                                try{
                                    objNodeFcPortList = obj.getAllNodeFcPortUsingSANProtocolEndPoints(objSanProtocolEndPointUsingSanActiveConnList,sanFabSwitchString);
                                    LogWriter.log.info("objNodeFcPortList Size --> : " + objNodeFcPortList.size());
                                    LogWriter.log.info("objNodeFcPortList --> : " + objNodeFcPortList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting Node Using NodeFcPort *********
                                 */
                                try{
                                    // Gets nodes only for physical node ports; NPIV node ports are
                                    // filtered out inside the fetch.
                                    ArrayList objNodeList = obj.getAllNodeUsingNodePort(objNodeFcPortList,sanFabSwitchString);
                                    LogWriter.log.info("objNodeList Size --> : " + objNodeList.size());
                                    LogWriter.log.info("objNodeList --> : " + objNodeList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting SwitchFcport Using SanProtocolEndpoint *********
                                 */
                                try{
                                    ArrayList objSwitchFcSanProtoPortList = obj.getAllSwitchFcportUsingSANProtocolEndPoints(objSanProtocolEndPointUsingSanActiveConnList,sanFabSwitchString);
                                    LogWriter.log.info("objSwitchFcSanProtoPortList Size --> : " + objSwitchFcSanProtoPortList.size());
                                    LogWriter.log.info("objSwitchFcSanProtoPortList --> : " + objSwitchFcSanProtoPortList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get NodeFcPort List Using SanProtocolEndpoint List for the switch"
                                      +objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting SwitchFcportSettings Using SwitchFcPort *********
                                 */
                                try{
                                    ArrayList objSwitchFcPortSettingsList = obj.getAllPortSettingsUsingSwitchFcPort(objSwitchFcPortList,sanFabSwitchString);
                                    LogWriter.log.info("objSwitchFcPortSettingsList Size --> : " + objSwitchFcPortSettingsList.size());
                                    LogWriter.log.info("objSwitchFcPortSettingsList --> : " + objSwitchFcPortSettingsList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get the Port Settings List for Switch : " +
                                      objSwitchInstance.getObjectPath(), aoExec);
                                }

                                /**
                                 * ***************** Collecting port capabilities Using SwitchFcPort *********
                                 */
                                try{
                                    ArrayList objSwitchFcPortCapabilitiesList = obj.getAllPortCapabilitiesUsingSwitchFcPort(objSwitchFcPortList,sanFabSwitchString);
                                    LogWriter.log.info("objSwitchFcPortCapabilitiesList Size --> : " + objSwitchFcPortCapabilitiesList.size());
                                    LogWriter.log.info("objSwitchFcPortCapabilitiesList --> : " + objSwitchFcPortCapabilitiesList.toString());
                                }catch(Exception aoExec){
                                    LogWriter.log.error("Not able to get the Port capabilities List for Switch : " +
                                      objSwitchInstance.getObjectPath(), aoExec);
                                }
                            }


							/**
                             * ***************** Collecting Chassis Using Switch *********
                             */

                            ArrayList objChassisList = new ArrayList();
                            try{
                                // Chassis hardware is fetched once per fabric for the whole switch
                                // list, with the fabric-level key, after all switches of the
                                // fabric are done.
                                objChassisList = obj.getAllSwitchInChassis(objSwitchList,sanFabString);
                                LogWriter.log.info("objChassisList Size --> : " + objChassisList.size());
                                LogWriter.log.info("objChassisList --> : " + objChassisList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Chassis List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Product Using Chassis *********
                             */
                            try{
                                ArrayList objProductList = obj.getAllProductForChassis(objChassisList,sanFabString);
                                LogWriter.log.info("objProductList Size --> : " + objProductList.size());
                                LogWriter.log.info("objChassisList --> : " + objProductList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Chassis List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting BladeSlot Using Chassis *********
                             */

                            ArrayList objBladeSlotList = new ArrayList();
                            try{
                                objBladeSlotList = obj.getAllBladeSlotInChassis(objChassisList,sanFabString);
                                LogWriter.log.info("objBladeSlotList Size --> : " + objBladeSlotList.size());
                                LogWriter.log.info("objBladeSlotList --> : " + objBladeSlotList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Blade slot List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Blades Using BladeSlot *********
                             */

                            ArrayList objBladeList = new ArrayList();
                            try{
                                objBladeList = obj.getAllBladesInBladeSlot(objBladeSlotList,sanFabString);
                                LogWriter.log.info("objBladeList Size --> : " + objBladeList.size());
                                LogWriter.log.info("objBladeList --> : " + objBladeList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Blade List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            /**
                             * ***************** Collecting PortModule Using Blade *********
                             */

                            ArrayList objPortModuleList = new ArrayList();
                            try{
                                // Each hardware step feeds the next: chassis to slots, slots to
                                // blades, blades to port modules, port modules to switch ports. A
                                // failure leaves its list empty, and the later steps then return
                                // empty lists.
                                objPortModuleList = obj.getAllPortModuleForBlade(objBladeList,sanFabString);
                                LogWriter.log.info("objPortModuleList Size --> : " + objPortModuleList.size());
                                LogWriter.log.info("objPortModuleList --> : " + objPortModuleList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Blade List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting SwitchFcport Using PortModule *********
                             */

                            try{
                                ArrayList objSwitchFcportForPortModuleList = obj.getAllSwitchFcportForPortModule(objPortModuleList,sanFabString);
                                LogWriter.log.info("objSwitchFcportForPortModuleList Size --> : " + objSwitchFcportForPortModuleList.size());
                                LogWriter.log.info("objSwitchFcportForPortModuleList --> : " + objSwitchFcportForPortModuleList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Blade List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting PhysicalChassis using Chassis *********
                             */

                            ArrayList objPhysicalChassisComp = new ArrayList();
                            try{
                                objPhysicalChassisComp = obj.getAllPhysicalChassisComponentForChassis(objChassisList,sanFabString);
                                LogWriter.log.info("objPhysicalChassisComp Size --> : " + objPhysicalChassisComp.size());
                                LogWriter.log.info("objPhysicalChassisComp --> : " + objPhysicalChassisComp.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the PhysicalChassis List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }


                            /**
                             * ***************** Collecting Fan using physical chassis *********
                             */
                            try{
                                ArrayList objFanCompList = obj.getAllFanForPhysicalChassis(objPhysicalChassisComp,sanFabString);
                                LogWriter.log.info("objFanCompList Size --> : " + objFanCompList.size());
                                LogWriter.log.info("objFanCompList --> : " + objFanCompList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Fan List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting PowerSupply using physical chassis *********
                             */
                            try{
                                ArrayList objPowerSupplyCompList = obj.getAllPowerSupplyForPhysicalChassis(objPhysicalChassisComp,sanFabString);
                                LogWriter.log.info("objPowerSupplyCompList Size --> : " + objPowerSupplyCompList.size());
                                LogWriter.log.info("objPowerSupplyCompList --> : " + objPowerSupplyCompList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the PowerSupply List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Temp Sensor using physical chassis *********
                             */
                            try{
                                ArrayList objTempSensorList = obj.getAllTempSensorForPhysicalChassis(objPhysicalChassisComp,sanFabString);
                                LogWriter.log.info("objTempSensorList Size --> : " + objTempSensorList.size());
                                LogWriter.log.info("objTempSensorList --> : " + objTempSensorList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Temp Sensor List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting switch settings for the switches of the fabric *********
                             */
                            try{
                                ArrayList objSwitchSettingsList = obj.getAllSwitchSettings(objSwitchList,sanFabString);
                                LogWriter.log.info("objSwitchSettingsList Size --> : " + objSwitchSettingsList.size());
                                LogWriter.log.info("objSwitchSettingsList --> : " + objSwitchSettingsList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the software settings List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting switch capablities for the switches of the fabric ************
                             */
                            try{
                                ArrayList objSwitchCapablitiesList = obj.getAllSwitchCapablities(objSwitchList,sanFabString);
                                LogWriter.log.info("objSwitchCapablitiesList Size --> : " + objSwitchCapablitiesList.size());
                                LogWriter.log.info("objSwitchCapablitiesList --> : " + objSwitchCapablitiesList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the software capablities List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting software identity for the switches of the fabric ********
                             */
                            try{
                                ArrayList objSoftwareIdentityList = obj.getAllSoftwareIdentityForSwitch(objSwitchList,sanFabString);
                                LogWriter.log.info("objSoftwareIdentityList Size --> : " + objSoftwareIdentityList.size());
                                LogWriter.log.info("objSoftwareIdentityList --> : " + objSoftwareIdentityList.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the software Identity List for Switches : " +
                                  objFabricInstance.getObjectPath(), aoExec);
                            }

                            /**
                             * ***************** Collecting Physical Switch using objSwitchList ************
                             */


                            ArrayList objPhysicalSwitch = new ArrayList();
                            try{
                                objPhysicalSwitch = obj.getAllPhysicalSwitchForSwitches(objSwitchList,sanFabString);
                                LogWriter.log.info("objPhysicalSwitch Size --> : " + objPhysicalSwitch.size());
                                LogWriter.log.info("objPhysicalSwitch --> : " + objPhysicalSwitch.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Physical Switch Instance List for Switches : ", aoExec);
                            }


                            /**
                             * ***************** Collecting Physical Switch fcport using the Physical Switch ************
                             */


                            try{
                                // Feeds the physical switches from the step above into the generic
                                // CIM_SystemDevice walk, so an empty physical switch list gives no
                                // ports.
                                ArrayList objPhysicalSwitchFcport = obj.getAllPhysicalPortsUsingSwitch(objPhysicalSwitch,sanFabString);
                                LogWriter.log.info("objPhysicalSwitchFcport Size --> : " + objPhysicalSwitchFcport.size());
                                LogWriter.log.info("objPhysicalSwitchFcport --> : " + objPhysicalSwitchFcport.toString());
                            }catch(Exception aoExec){
                                LogWriter.log.error("Not able to get the Physical Switch Fc port Instance List for Switches : ", aoExec);
                            }

                        }
                    }
                    // The statistics and topology fetches enumerate the whole agent, so they run
                    // once after all SANs, not per switch.
                    try{
                        ArrayList objSwitchFcPortStatsList = obj.getAllSwitchFcPortStats(strInstanceName);
                        LogWriter.log.info("objSwitchFcPortStatsList Size --> : " + objSwitchFcPortStatsList.size());
                        LogWriter.log.info("objSwitchFcPortStatsList --> : " + objSwitchFcPortStatsList.toString());
                    }catch(Exception aoExec){
                        LogWriter.log.error("Not able to get the Fc Port stats List for Switches : " +
                          strInstanceName,aoExec);
                    }

                    try{
                        ArrayList objSwitchFcPortRateStatsList = obj.getAllSwitchFcPortRateStats(strInstanceName);
                        LogWriter.log.info("objSwitchFcPortRateStatsList Size --> : " + objSwitchFcPortRateStatsList.size());
                        LogWriter.log.info("objSwitchFcPortRateStatsList --> : " + objSwitchFcPortRateStatsList.toString());
                    }catch(Exception aoExec){
                        LogWriter.log.error("Not able to get the Fc Port Rate stats List for Switches: " +
                          strInstanceName,aoExec);
                    }

                    try{
                        ArrayList objTopologyViewList = obj.getAllTopologyView(strInstanceName);
                        LogWriter.log.info("objTopologyViewList Size --> : " + objTopologyViewList.size());
                        LogWriter.log.info("objTopologyViewList --> : " + objTopologyViewList.toString());
                    }catch(Exception aoExec){
                        LogWriter.log.error("Not able to get the Chassis List for Switches : " +
                          strInstanceName,aoExec);
                    }

                }catch(Exception aoExec){
                    LogWriter.log.error("Not able to get the San List", aoExec);
                    // A failed SAN enumeration ends the process with status 0, so nothing after
                    // this point runs.
                    System.exit(0);
                }

                long end = System.currentTimeMillis();
                // The division is on floats, so the fraction of a second is kept. For example,
                // 2,750 ms prints as 2.75.
                float timeTaken = (end - start) / 1000f;
                System.out.println("end: " + end);
                System.out.println("Time Taken: " + timeTaken);
            }catch(Exception e){
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // Builds the static join point descriptors for the traced method executions.
    private static void ajc$preClinit() {
        // Creates one static descriptor per traced method. Each signature gives the modifiers ("1"
        // is public in java.lang.reflect.Modifier terms), name, declaring class, colon-separated
        // parameter types and names, declared exceptions and return type. The assignments run in
        // the string order of the field suffixes (0, 1, 10, 100, 101 and so on), so find a
        // descriptor by its name rather than by counting.
        Factory factory = new Factory("Brocade9Driver.java", Brocade9Driver.class);
        // Used by setDataElementIndex; its single int parameter matches the boxed index that the
        // method passes to makeJP.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDataElementIndex", "com.renvizo.switchProd.brocade.Brocade9Driver", "int",
                "index", "", "void"), 129);
        // Used by getUserName; the empty parameter strings match the argument-free join point that
        // the method builds.
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUserName", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "", "",
                "java.lang.String"), 194);
        // Used by setDefaultHttpsPort, whose join point carries the boxed port to match the int
        // parameter here.
        ajc$tjp_10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpsPort", "com.renvizo.switchProd.brocade.Brocade9Driver", "int",
                "defaultHttpsPort", "", "void"), 239);
        ajc$tjp_100 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSwitchActiveConnection",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1262);
        ajc$tjp_101 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeActiveConnectionUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1267);
        ajc$tjp_102 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcPortUsingSANActiveConn",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1272);
        ajc$tjp_103 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingNodeActiveConnection",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "nodeActiveConnectionList:index", "java.lang.Exception", "java.util.ArrayList"), 1278);
        // The two getCIMInstanceList overloads receive separate descriptors, told apart by their
        // parameter lists.
        ajc$tjp_104 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "objectName", "java.lang.Exception", "java.util.ArrayList"), 1284);
        ajc$tjp_105 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceList", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:java.lang.String", "objectName:strDataType", "java.lang.Exception",
                "java.util.ArrayList"), 1326);
        ajc$tjp_106 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAssociaterNamesList", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:java.lang.String:java.lang.String", "className:strAssoc:resultClass",
                "java.lang.Exception", "java.util.ArrayList"), 1364);
        ajc$tjp_107 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "closeCimomSession", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "",
                "", "void"), 1468);
        ajc$tjp_108 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingNormalMode",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.lang.String:java.lang.String:java.util.ArrayList",
                "assocClass:resultClass:objInstanceList", "java.lang.Exception", "java.util.ArrayList"), 1482);
        ajc$tjp_109 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceListAssociator",
                "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:java.lang.String:javax.wbem.cim.CIMInstance:java.lang.String",
                "assocClass:resultClass:objInstance:index", "java.lang.Exception", "java.util.ArrayList"), 1542);
        // Used by getNameSpace; the descriptor declares no exceptions, matching the method.
        ajc$tjp_11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getNameSpace", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "", "",
                "java.lang.String"), 244);
        ajc$tjp_110 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCIMInstanceAssociaterListUsingBatchClient",
                "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:java.lang.String:java.util.ArrayList:java.lang.String",
                "assocClass:resultClass:objInstanceList:index", "java.lang.Exception", "java.util.ArrayList"), 1599);
        ajc$tjp_111 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getObjectPathMaps", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:java.lang.String:java.lang.String", "objectName:relship1:relship2",
                "java.lang.Exception", "java.util.HashMap"), 1709);
        // Used by setNameSpace, whose join point passes the new namespace string as its only
        // argument.
        ajc$tjp_12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setNameSpace", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "nameSpace", "", "void"), 249);
        // Used by restartConnection; the "int:long" parameter list matches the boxed retries and
        // interval that the method passes to makeJP.
        ajc$tjp_13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "restartConnection", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "int:long", "retries:interval", "java.lang.Exception", "void"), 303);
        // Used by readResponseFromFile, which passes the key string and the boxed position,
        // matching "java.lang.String:int".
        ajc$tjp_14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "readResponseFromFile", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String:int", "dataType:params", "", "java.lang.Object"), 346);
        // Used by getBatchResult, whose join point carries the batch handle that matches the
        // single parameter declared here.
        ajc$tjp_15 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBatchResult", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.client.BatchHandle", "batchHandle", "java.lang.Exception", "javax.wbem.client.BatchResult"),
                501);
        ajc$tjp_16 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "closeCIMOMConnection", "com.renvizo.switchProd.brocade.Brocade9Driver", "",
                "", "java.lang.Exception", "void"), 507);
        ajc$tjp_17 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setAgentType", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "com.renvizo.driver.switchAdaptor.SwitchDriver$AgentType", "agentType", "", "void"), 514);
        ajc$tjp_18 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAgentInfo", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 519);
        ajc$tjp_19 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSAN", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 528);
        // Used by setUserName, which passes the new name as the join point's only argument.
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserName", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "userName", "", "void"), 199);
        ajc$tjp_20 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTopologyView", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 534);
        ajc$tjp_21 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllCiscoLogicalModules", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 540);
        ajc$tjp_22 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStats", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "instanceName", "java.lang.Exception", "java.util.ArrayList"), 545);
        ajc$tjp_23 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStats",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.lang.String", "instanceName",
                "java.lang.Exception", "java.util.ArrayList"), 551);
        ajc$tjp_24 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchFcPort", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "dataType", "java.lang.Exception", "java.util.ArrayList"), 557);
        ajc$tjp_25 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalComputerSystem",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.lang.String", "dataType", "java.lang.Exception",
                "java.util.ArrayList"), 563);
        ajc$tjp_26 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFabricUsingSanInFabric",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String", "SanList:index",
                "java.lang.Exception", "java.util.ArrayList"), 569);
        ajc$tjp_27 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFabricUsingSanInFabric",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSANInstance:index", "java.lang.Exception", "java.util.ArrayList"), 575);
        ajc$tjp_28 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabricList",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "fabricList:index", "java.lang.Exception", "java.util.ArrayList"), 581);
        ajc$tjp_29 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchUsingFabric", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 587);
        // Used by getPassword; like getUserName it declares no parameters and no exceptions.
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPassword", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "", "",
                "java.lang.String"), 204);
        ajc$tjp_30 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalPortsUsingSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 595);
        ajc$tjp_31 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalPortsUsingSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 601);
        ajc$tjp_32 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 607);
        ajc$tjp_33 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddressForCoreSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 613);
        ajc$tjp_34 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllIpAddress", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 618);
        ajc$tjp_35 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 624);
        ajc$tjp_36 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPortsUsingSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 630);
        ajc$tjp_37 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortsStatsUsingSwitchFcPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "objPortList:index", "java.lang.Exception", "java.util.ArrayList"), 636);
        ajc$tjp_38 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortsRateStatsUsingSwitchFcPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "objPortList:index", "java.lang.Exception", "java.util.ArrayList"), 642);
        ajc$tjp_39 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortSettingsUsingSwitchFcPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "objPortList:index", "java.lang.Exception", "java.util.ArrayList"), 648);
        // Used by setPassword, whose join point carries the new password string as its argument.
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setPassword", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.lang.String", "password", "", "void"), 209);
        ajc$tjp_40 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortCapabilitiesUsingSwitchFcPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "objPortList:index", "java.lang.Exception", "java.util.ArrayList"), 654);
        ajc$tjp_41 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortUsingSwitch", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 660);
        ajc$tjp_42 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsForSwitchFcport",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 666);
        ajc$tjp_43 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointsUsingSANActiveConnection",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 699);
        ajc$tjp_44 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 806);
        ajc$tjp_45 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSANProtocolEndPointUsingNodeFcPorts",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "nodePortList:index", "java.lang.Exception", "java.util.ArrayList"), 848);
        ajc$tjp_46 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDependentNodeFcPortNamesUsingNodeFcPorts",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "nodePort:index", "java.lang.Exception", "java.util.ArrayList"), 870);
        ajc$tjp_47 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingSANProtocolEndPoints",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 878);
        ajc$tjp_48 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodePort", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "nodePortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 890);
        ajc$tjp_49 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneSetInFabric", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "fabricList:index", "java.lang.Exception",
                "java.util.ArrayList"), 949);
        // Used by isUseHttps; the declared return type is boolean, matching the method.
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isUseHttps", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "", "",
                "boolean"), 214);
        ajc$tjp_50 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "fabricList:index", "java.lang.Exception", "java.util.ArrayList"), 955);
        ajc$tjp_51 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneSetInFabric", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 961);
        ajc$tjp_52 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneCapablitiesInFabric",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objFabricInstance:index", "java.lang.Exception", "java.util.ArrayList"), 967);
        ajc$tjp_53 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZoneAliasesInFabric", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objFabricInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 973);
        ajc$tjp_54 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesInZoneSet", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "zoneSetList:index", "java.lang.Exception",
                "java.util.ArrayList"), 979);
        ajc$tjp_55 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMemberShipSettingData",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "zoneList:index", "java.lang.Exception", "java.util.ArrayList"), 986);
        ajc$tjp_56 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesMembersUsingZoneAlias",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "zoneAliasList:index", "java.lang.Exception", "java.util.ArrayList"), 992);
        ajc$tjp_57 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAliasUsingZone", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "zoneList:index", "java.lang.Exception", "java.util.ArrayList"),
                999);
        ajc$tjp_58 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllZonesAlias", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "objZoneMemberShipSettingDataList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1006);
        ajc$tjp_59 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeUsingNodeConcreteIdentity",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 1012);
        // Used by setUseHttps, which boxes its flag with Conversions.booleanObject to match the
        // boolean parameter.
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUseHttps", "com.renvizo.switchProd.brocade.Brocade9Driver", "boolean",
                "useHttps", "", "void"), 219);
        ajc$tjp_60 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportUsingFCPortConcreteIdentity",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "zoneMemberShipSettingDataList:index", "java.lang.Exception", "java.util.ArrayList"), 1018);
        ajc$tjp_61 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllUndefinedZoningObject",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "zoneSetList:index", "java.lang.Exception", "java.util.ArrayList"), 1025);
        ajc$tjp_62 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalSwitchForSwitches",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 1033);
        ajc$tjp_63 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForSwitch", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1039);
        ajc$tjp_64 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPhysicalSwitchForAdminDomain",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objAdminDomainInstance:index", "java.lang.Exception", "java.util.ArrayList"), 1045);
        ajc$tjp_65 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchInChassis", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1050);
        ajc$tjp_66 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForChassis", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1056);
        ajc$tjp_67 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalChassisComponentForChassis",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "chassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1062);
        ajc$tjp_68 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPowerSupplyForPhysicalChassis",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1068);
        ajc$tjp_69 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPhysicalChassis",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1074);
        // Used by getDefaultHttpPort, which builds its join point with no arguments.
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpPort", "com.renvizo.switchProd.brocade.Brocade9Driver", "", "",
                "", "int"), 224);
        ajc$tjp_70 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForFan", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "fanList:index", "java.lang.Exception", "java.util.ArrayList"),
                1080);
        ajc$tjp_71 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTempSensorForPowerSupply",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "powerSupplyList:index", "java.lang.Exception", "java.util.ArrayList"), 1086);
        ajc$tjp_72 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFanForPhysicalChassis",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "PhysicalchassisList:index", "java.lang.Exception", "java.util.ArrayList"), 1092);
        ajc$tjp_73 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchList:index", "java.lang.Exception", "java.util.ArrayList"), 1099);
        ajc$tjp_74 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllTrunkForSwitch", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1110);
        ajc$tjp_75 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortsListForTrunk", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "trunkList:index", "java.lang.Exception", "java.util.ArrayList"),
                1117);
        ajc$tjp_76 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladeSlotInChassis", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1124);
        ajc$tjp_77 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInBladeSlot", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "slotList:index", "java.lang.Exception", "java.util.ArrayList"),
                1130);
        ajc$tjp_78 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllBladesInChassis", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "chassisList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1136);
        ajc$tjp_79 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPortModuleForBlade", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "bladeList:index", "java.lang.Exception", "java.util.ArrayList"),
                1142);
        // Used by setDefaultHttpPort, whose join point carries the boxed int port.
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDefaultHttpPort", "com.renvizo.switchProd.brocade.Brocade9Driver", "int",
                "defaultHttpPort", "", "void"), 229);
        ajc$tjp_80 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcportForPortModule",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "portModuleList:index", "java.lang.Exception", "java.util.ArrayList"), 1148);
        ajc$tjp_81 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1156);
        ajc$tjp_82 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1162);
        ajc$tjp_83 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortSettings", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "switchFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1170);
        ajc$tjp_84 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortCapablities",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 1176);
        ajc$tjp_85 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortStatistics",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 1184);
        ajc$tjp_86 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchFcPortRateStatistics",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 1190);
        ajc$tjp_87 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllNodeFcPortStatistics", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "java.util.ArrayList:java.lang.String", "nodeFcPortList:index", "java.lang.Exception",
                "java.util.ArrayList"), 1196);
        ajc$tjp_88 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalPackagesForPhysicalComputerSystem",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objPhyCompInstance:index", "java.lang.Exception", "java.util.ArrayList"), 1202);
        ajc$tjp_89 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalSwitchForPhysicalSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "physcialComputerSystemInst:index", "java.lang.Exception", "java.util.ArrayList"), 1207);
        // Used by getDefaultHttpsPort, with no parameters and an int return type.
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDefaultHttpsPort", "com.renvizo.switchProd.brocade.Brocade9Driver", "",
                "", "", "int"), 234);
        ajc$tjp_90 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllVsanForLogicalSwitch", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "logicalSwitchInst:index", "java.lang.Exception",
                "java.util.ArrayList"), 1211);
        ajc$tjp_91 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllPhysicalElementForProduct",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1217);
        ajc$tjp_92 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalModuleInSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1222);
        ajc$tjp_93 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllFcportForLogicalModule",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1227);
        ajc$tjp_94 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalGroupForFCPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1233);
        ajc$tjp_95 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllProductForSwitchPackages",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "sanProtocolEndPointList:index", "java.lang.Exception", "java.util.ArrayList"), 1238);
        ajc$tjp_96 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchSettings", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1243);
        ajc$tjp_97 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSoftwareIdentityForSwitch",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "javax.wbem.cim.CIMInstance:java.lang.String",
                "objSwitchInstance:index", "java.lang.Exception", "java.util.ArrayList"), 1248);
        ajc$tjp_98 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllSwitchCapablities", "com.renvizo.switchProd.brocade.Brocade9Driver",
                "javax.wbem.cim.CIMInstance:java.lang.String", "objSwitchInstance:index", "java.lang.Exception",
                "java.util.ArrayList"), 1253);
        // The last descriptor assigned; once this method returns, the static block continues with
        // the default field values.
        ajc$tjp_99 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllLogicalFcPortForPhysicalPort",
                "com.renvizo.switchProd.brocade.Brocade9Driver", "java.util.ArrayList:java.lang.String",
                "switchFcPortList:index", "java.lang.Exception", "java.util.ArrayList"), 1257);
    }
}
