/*
 * Watches for the server's ANR0984I start messages of non-preview migration processes and gives
 * each one to a fresh TSM5MigrationMessageHandler, which then follows that process alone. Every
 * handler writes to the one migrationJobs queue that consumers get from getMigrationJobs.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessage;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessageNotifier;
import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;

public class TSM5MigrationMessageProcessor extends Thread
{
	private BlockedQueue migrationJobs = null;
	private BlockedQueue messageQueue = null;
	private TSMMessageNotifier messageNotifier = null;
	private ArrayList poolOfHandlers = null;
	private transient TSM5Driver driver = null;

	public TSM5MigrationMessageProcessor(TSM5Driver aoDriver)
	{
		driver = aoDriver;

		// Handlers keep the reference they were given, so setMigrationJobs only affects handlers
		// started afterwards.
		migrationJobs = new BlockedQueue();

		messageQueue = new BlockedQueue();
		messageNotifier = TSMMessageNotifier.getInstance();

		poolOfHandlers = new ArrayList();

		//Adding 10 Migration Job Handlers.
		for (int aiNo = 0; aiNo < 10; aiNo++)
		{
			poolOfHandlers.add(new TSM5MigrationMessageHandler());
		}

		//Gets the main Message Notifier to add this BlockedQueue as a Subscriber.
		messageNotifier.subscribe(messageQueue, "ANR0984I");
	}

	@Override
	public void run()
	{
		TSMMessage aoMessage = null;

		while (true)
		{
			try
			{
				aoMessage = (TSMMessage)messageQueue.remove();

				if (aoMessage == null)
				{
					LogWriter.log.info("messageQueue.close().");
					break;
				}

				LogWriter.log.info("Got Event --> " + aoMessage.getMessage());

				if (aoMessage.getMessage().startsWith("ANR0984I") &&
						aoMessage.getMessage().indexOf(" (PREVIEW) ") == -1 &&
						aoMessage.getMessage().indexOf("MIGRATION") != -1)
				{
					// When fewer than 5 remain the pool is refilled to 10: with 4 left, 6 are
					// added.
					if (poolOfHandlers.size() < 5)
					{
						int aiSize = 10 - poolOfHandlers.size();
						for (int aiNo = 0; aiNo < aiSize; aiNo++)
						{
							poolOfHandlers.add(new TSM5MigrationMessageHandler());
						}
					}

					// processInitialMessage must precede start, as run reads the id it sets; a
					// Thread starts only once, so each handler leaves the pool for good.
					TSM5MigrationMessageHandler aoHandler = (TSM5MigrationMessageHandler)poolOfHandlers.remove(0);
					aoHandler.processInitialMessage(aoMessage, migrationJobs, driver);

					aoHandler.start();
				}
			}
			catch (Exception aoExec)
			{
				// Caught per message, so one bad start message doesn't end the loop.
				LogWriter.log.error("Caught an Exception while Init Capture of Migration Details!!!", aoExec);
			}
		}
	}

	public BlockedQueue getMigrationJobs()
	{
		LogWriter.log.info("Got request for MigrationJobs Queue --> " + migrationJobs.hashCode());
		return migrationJobs;
	}

	public void setMigrationJobs(BlockedQueue aoMigrationJobs)
	{
		this.migrationJobs = aoMigrationJobs;
	}
}
