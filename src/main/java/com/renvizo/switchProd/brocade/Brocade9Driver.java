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

public class Brocade9Driver implements SwitchDriver 
{
	/**
	 * Static, so every instance shares one configuration. The last setConfig call or two-argument
	 * constructor replaces it for all drivers.
	 */
	public static Properties props;
	private long domainId;
	private String instanceName;
	private CIMClient objClient = null;
	CIMNameSpace objCIMNameSpace = null;
	private Hashtable childThreadWatchList = null;
	private long instanceId;
	public String userName;
	public String password;
	private int index = -1;
	private boolean useHttps = false;
	private int defaultHttpPort = 5988;
	private int defaultHttpsPort = 5989;
	private int overrideHttpPort = -1;
	private int overrideHttpsPort = -1;
	private String nameSpace = "root/brocade1";
	private SwitchDriver.AgentType agentType = SwitchDriver.AgentType.BRCD_SMI_AGENT;
	public static final String separator;
	private static int VENDOR_ID;
	private static final int NODE_FCPORT_PORTDISCIMINATOR_NPIV = 7;
	public static String appHome;
	private static boolean batchMode;
	private Map<String, Set<CIMObjectPath>> nodeFcPortDependencies = null;

	// Join point descriptors used by the woven resource utilization advice
	private static JoinPoint.StaticPart ajc$tjp_0;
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

	static
	{
		ajc$preClinit();
		props = null;
		separator = File.separator;
		VENDOR_ID = 701;
		appHome = null;
		// batchMode starts true and stays true until setConfig. After that it is true only when
		// the BATCH_MODE system property is present, whatever its value.
		batchMode = true;
	}

	/**
	 * Unlike the no-argument constructor, this one does not register with DriverManager.
	 */
	public Brocade9Driver(long domainId, Properties props)
	{
		this.domainId = domainId;
		// Writes the shared static props, so other instances see this object too.
		Brocade9Driver.props = props;
	}

	/**
	 * Registers this instance with DriverManager before the constructor returns. domainId stays 0
	 * and props is left as it was until setConfig is called.
	 */
	public Brocade9Driver()
	{
		LogWriter.log.debug("Going to Register with the DriverManager.");
		DriverManager.registerDriver(this);
	}

	@Override
	public boolean validate(StringBuffer messages) throws Exception
	{
		// Always reports success and leaves messages untouched.
		return true;
	}

	public void setDataElementIndex(int index)
	{
		JoinPoint   thisJoinPoint = null;
		// Captured at entry so both join points carry the same argument; the int is boxed before
		// it reaches the advice.
		int indexValue =  index;
		try
		{
			// Before advice runs only when neither cflow counter is active, so a driver method
			// called from inside another advised method's body does not report again; only the
			// outermost call is measured.
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				if (thisJoinPoint == null)
				{
					// Each wrapped method has its own descriptor: tjp_0 here, tjp_1 for
					// getUserName, up to tjp_7 for getDefaultHttpPort. Reusing one would attribute
					// the call to the wrong method.
					thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, Conversions.intObject(indexValue));
				}
				aspect.beforeDriverMethodsCalled(thisJoinPoint);
			}
			// The counter is raised only after the before advice and lowered in the finally below,
			// so it covers exactly the body, including when the body throws.
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try 
			{
				this.index = index;
			}
			finally
			{
				LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.dec();
			}
		}
		finally
		{
			// This check runs after the counter has been lowered, so the outermost call still
			// reaches the after advice; being in a finally, it also runs when the body or the
			// before advice throws.
			if (!LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
					&& !LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid())
			{
				LegacyDriverResourceUtilizationAspect aspect = LegacyDriverResourceUtilizationAspect.aspectOf();
				// The join point is built here only if the entry check skipped it, for example
				// when a counter was active at entry but not at exit. It must use the same
				// descriptor and argument as the entry side.
				if (thisJoinPoint == null)
				{
					thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, Conversions.intObject(indexValue));
				}
				aspect.afterDriverMethodsCalled(thisJoinPoint); 
			}
		}
	}
	
	/**
	 * Unlike the other accessors, this one has no advice wrapper, so its calls are not measured.
	 */
	public   String     getInstanceName()  
	{
		return instanceName;
	}
	
	@Override
	public void init() throws Exception { }


	@Override
	public void setConfig(Properties aoProps)
	{
		// A null aoProps fails with NullPointerException at the first getProperty call. By then
		// props has already been replaced with null for every instance, and appHome and batchMode
		// have already been updated.
		props = aoProps;
		// appHome is null when RENVIZO_HOME is not set.
		appHome = System.getProperty("RENVIZO_HOME");
		batchMode = (System.getProperty("BATCH_MODE") != null);
		// Overwrites any userName or password set earlier through setUserName or setPassword.
		userName = StringConv.clearText(props.getProperty("userId"));
		password = StringConv.clearText(props.getProperty("password"));
		// instanceName stays null until setConfig runs, and it is null when serverAddress is
		// absent.
		instanceName = props.getProperty("serverAddress");
	}
	

	@Override
	public Properties getConfig()
	{
		return props;
	}
	
	
	@Override
	public void setSubSystemConfig(SubSystemConnection subSystemConnection)
	{
		
	}
	
	@Override
	public SubSystemConnection getSubSystemConfig()
	{
		// Always null; setSubSystemConfig above discards its argument.
		return null;
	}	

	
	@Override
	public long getDomainId() { return domainId; }
	
	
	@Override
	public void setDomainId(long domainId) { this.domainId = domainId; }
	

	@Override
	public int getVendorId() { return VENDOR_ID; }
	
	
	/**
	 * Always null.
	 */
	@Override
	public String getVendorSoftwareHome() { return null; }

	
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
					// Getters take no arguments, so their join point carries an empty argument
					// list.
					thisJoinPoint = Factory.makeJP(ajc$tjp_1, this, this);
				}
				aspect.beforeDriverMethodsCalled(thisJoinPoint);
			}
			LegacyDriverResourceUtilizationAspect.ajc$cflowCounter$0.inc();
			try 
			{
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
					// The join point carries the password as its argument, so the advice receives
					// it in its argument list on both entry and exit.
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
				// Always returns 5988, whatever useHttps is; the HTTPS default of 5989 is held in
				// a separate field.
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
}
