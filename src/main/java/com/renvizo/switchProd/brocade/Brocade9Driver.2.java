package com.renvizo.switchProd.brocade;

import com.renvizo.core.aspects.driver.LegacyDriverResourceUtilizationAspect;
import com.renvizo.dc.util.BrocadeSMIAgentAuthenticationException;
import com.renvizo.dc.util.BrocadeSMIAgentConnectionException;
import com.renvizo.dc.util.BrocadeSMIAgentTimeoutException;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.BatchHandle;
import javax.wbem.client.BatchResult;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class Brocade9Driver implements SwitchDriver
{

   private String instanceName;
   private CIMClient objClient = null;
   CIMNameSpace objCIMNameSpace = null;
   private Hashtable childThreadWatchList = null;
   private long instanceId;
   public String userName;
   public String password;

   private boolean useHttps = false;
   private int defaultHttpPort = 5988;
   private int defaultHttpsPort = 5989;
   private int overrideHttpPort = -1;
   private int overrideHttpsPort = -1;
   private String nameSpace = "root/brocade1";

   // Join point descriptors reported to the resource utilization aspect
   private static JoinPoint.StaticPart ajc$tjp_8;
   private static JoinPoint.StaticPart ajc$tjp_9;
   private static JoinPoint.StaticPart ajc$tjp_10;
   private static JoinPoint.StaticPart ajc$tjp_11;
   private static JoinPoint.StaticPart ajc$tjp_12;
   private static JoinPoint.StaticPart ajc$tjp_13;
   private static JoinPoint.StaticPart ajc$tjp_14;
   private static JoinPoint.StaticPart ajc$tjp_15;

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
	   
		if (this.overrideHttpPort == -1)
			this.defaultHttpPort =  5988;
		else
			this.defaultHttpPort = this.overrideHttpPort;
		
		if (this.overrideHttpsPort == -1)
			this.defaultHttpsPort =  5989;
		else
			this.defaultHttpsPort = this.overrideHttpsPort;
		
		/*
		 * Setting up the NS and get the network path. When in SSL mode use the
		 * HTTPS port, otherwise the HTTP port.
		 */
		if (this.useHttps)
			this.objCIMNameSpace = new CIMNameSpace("https://" + this.instanceName + ":"
					+ this.defaultHttpsPort, this.nameSpace);
		else
			this.objCIMNameSpace = new CIMNameSpace("http://" + this.instanceName + ":"
					+ this.defaultHttpPort, this.nameSpace);
		
		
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
				LogWriter.log.info("Unable to communicate with the Brocade SMI Agent " + this.instanceName + ":" + this.defaultHttpPort + " over HTTP");
			else
				LogWriter.log.info("Unable to communicate with the Brocade SMI Agent " + this.instanceName + ":" + this.defaultHttpsPort + " over HTTPs");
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
                       fis = new FileInputStream( getFileName( dataType, params ));
                       in = new ObjectInputStream(fis);
                       obj = in.readObject();
                       in.close();
               } catch (IOException ex) {
                       // unreadable or missing file yields null
               } catch (ClassNotFoundException ex) {
                       // unknown stored class yields null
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
               }
   }
   
   private String getFileName( String dataType, int params )
   {
               StringBuffer fileName = new StringBuffer();
               
               fileName.append( System.getProperty("RENVIZO_HOME") );
               fileName.append("/mbs/rawdata/");
               
               fileName.append( instanceName + "_" );
               
               // replace : in data type
               dataType = dataType.replaceAll( ":", "_"); 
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
		this.defaultHttpPort = 5988;	
		this.overrideHttpPort = -1;		
		this.defaultHttpsPort = 5989;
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
			
			if (ValidateUtil.validate != 3)
			{
				objClient  = getCIMClient();
				objClient.enumerateInstanceNames(new CIMObjectPath("CIM_ComputerSystem"));
			}
		}
		catch (CIMException objCIMExp1)
		{
			if (overrideHttpPort == -1)
				LogWriter.log.info("Unable to communicate with the Brocade SMI Agent " + this.instanceName + ":" + this.defaultHttpPort + " over HTTP, will try to use HTTPS.");
			else
				LogWriter.log.info("Unable to communicate with the Brocade SMI Agent " + this.instanceName + ":" + this.overrideHttpPort + " over HTTP, will try to use HTTPS.");			

            if(objCIMExp1.getID().equals("CIM_ERR_ACCESS_DENIED"))
            {
            	throw new BrocadeSMIAgentAuthenticationException(objCIMExp1);
            }
			
			try
			{
				this.useHttps = true;
				if (useHttps == true)
				{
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
					
					if (ValidateUtil.validate != 3)
					{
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
         if ( ValidateUtil.validate == 2 ) {
         	// Serialize data object to a file
         	writeResponseToFile( enumData, dataType, param );
         }
   }
   
   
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
   
}
