package com.renvizo.dc.framework.common.dataPackager;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.constant.Status;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.spi.util.Datum;
import com.renvizo.dc.util.RenvizoMessageResources;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.io.Flushable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/*
 * This class does the chunking up of the data for large number of data being sent
 * and sends it through data sender service to the receiver
 */
public class DataPackager {
	/**
	 * Chunk size used when the metadata is not an ObjectMetaData.
	 */
	public static final int DEFAULT_CHUNK = 200;
	/**
	 * Keys are vendor IDs as strings so they match MetaData.getVendorId(). The entry under the
	 * null key is the fallback for vendors without their own hook. The map is static, so
	 * registrations apply to every DataPackager.
	 */
	private static Map<String, RawdataOnlyHook> rawdataOnlyHooks = new HashMap<String, RawdataOnlyHook>();
	private static SenderHook senderHook = null;

	/**
	 * A null vendor ID registers the fallback hook. Registering the same ID again replaces the
	 * earlier hook.
	 */
	public static void registerRawdataOnlyHook(Integer vendorId, RawdataOnlyHook hook) {
		rawdataOnlyHooks.put(vendorId == null ? null : String.valueOf(vendorId), hook);	
	}

	/**
	 * Only one sender hook is kept. A later registration replaces it, and null turns it off.
	 */
	public static void registerSenderHook(SenderHook hook) {
		senderHook = hook;	
	}



	/**
	 * isFailed is true when the receiver returned nothing or an ERROR status. A WARNING still
	 * counts as sent.
	 */
	private class Response {
		boolean isFailed;
		ResponseMessage<?> responseMsg;

		Response(boolean failed, ResponseMessage<?> responseMsg) {
			isFailed = failed;
			this.responseMsg = responseMsg;
		}
	}

	/**
	 * Used only in raw-data-only mode. If send returns null, a SUCCESS message is made up instead.
	 * response() always receives the message that DataPackager.send returns.
	 */
	public interface RawdataOnlyHook {
		ResponseMessage<?> send(DataSender dataSender, Map<String, Object> data, MetaData metaData);
		void response(ResponseMessage<?> responseMessage);
	}

	public interface SenderHook {
		DataSender getSender(DataSender dataSender);
	}

	/**
	 * 
	 * @param dataSender an implementation of DataSender that is used to send the data to
	 * the DataReceiver web service
	 * @param data data that need to be sent to DataReceiver web service to be persisted
	 * @param metaData represents information that need to be passed to DataReceiver web service
	 * 
	 * @return ResponseMessage returned by data receiver, null if it couldn't connect 
	 * to the data receiver
	 */
	public ResponseMessage<?> send(DataSender dataSender, Map<String, Object> data, MetaData metaData) {
		// The hook may swap the sender before either mode uses it.
		if (senderHook != null) {
			dataSender = senderHook.getSender(dataSender);
		}
		if (ValidateUtil.rawDataOnlyMode) {
			ResponseMessage<?> responseMessage = null;
			// Look up the vendor's own hook first, then the fallback under the null key.
			RawdataOnlyHook hook = rawdataOnlyHooks.get(metaData.getVendorId());
			if (hook == null) {
				hook = rawdataOnlyHooks.get(null);
			}
			if (hook != null) {
				responseMessage = hook.send(dataSender,  data, metaData);
			}
			if (responseMessage == null) {
				LogWriter.log.info(
						"Application is running in rawdataOnlyMode. Will return a dummy ResponseMessage object.");
				responseMessage = new ResponseMessage<Object>();
				responseMessage.setStatus(Status.SUCCESS);
			}
			if (hook != null) {
				hook.response(responseMessage);
			}
			// Flushing comes after response() so the hook has seen the final message. A failed
			// flush is dropped and never changes what is returned.
			if (hook instanceof Flushable) {
				try {
					((Flushable) hook).flush();
				} catch (IOException x) {
					// want to ignore
				}
			}
			return responseMessage;
		} else {
			return sendToReceiver(dataSender, data, metaData);
		}
	}

	/**
	 * This method sends the data to receiver for persistence. If the data is very large,
	 * it will get chunked up and sent piece by piece to keep out of memory error.
	 * @param dataSender an implementation of DataSender that is used to send the data to
	 * the DataReceiver web service
	 * @param data data that need to be sent to DataReceiver web service to be persisted
	 * @param metaData represents information that need to be passed to DataReceiver web service
	 * @return {@link ResponseMessage} which is the message returned from DataReceiver web service
	 */
	protected ResponseMessage<?> sendToReceiver(DataSender dataSender, Map<String, Object> data, MetaData metaData) {
		LogWriter.log.info("Sending data for " + metaData);
		ResponseMessage<?> errResMsg = checkInputs(dataSender, data, metaData);
		if (errResMsg != null) {
			return errResMsg;
		}

		//data that can be sent at the end of the sending, don't need to be chunked up
		Map<String, Object> additionalInfoMap = new LinkedHashMap<String, Object>();

		//will hold data to be sent, list and iterator that may need to be chunked up and sent
		Map<String, Object> dataToBeSentMap = new LinkedHashMap<String, Object>();

		// Counts the values that may need chunking. Anything else, including null values, goes
		// with every send as additional info.
		int dataListOrIteratorNum = 0;
		for (Iterator<Map.Entry<String, Object>> entryIter = data.entrySet().iterator(); entryIter.hasNext();) {
			Map.Entry<String, Object> entry = entryIter.next();
			Object value = entry.getValue();
			if (value instanceof BlockingQueue || value instanceof List || value instanceof Iterator) {
				dataToBeSentMap.put(entry.getKey(), entry.getValue());
				dataListOrIteratorNum++;
			} else {
				LogWriter.log.debug("request packaging the data coming as Scalar");
				additionalInfoMap.put(entry.getKey(), entry.getValue());
			}
		}

		Response response = null;

		DataEnvelope dataEnv = new DataEnvelope(metaData);
		String sysDataId = metaData.getDomainId() + "/" + metaData.getSubsystemId() + "/" + metaData.getDataId();
		//not list and iterator
		if (dataToBeSentMap.isEmpty()) {
			LogWriter.log.info("Sending scalar type of data for " + sysDataId);
			response = sendNow(dataSender, dataEnv, additionalInfoMap, null, null);
			if (response != null) {
				if (response.isFailed) {
					LogWriter.log.info("Failed to send the data for " + sysDataId);
				} else {
					LogWriter.log.info("Successfully sent data for " + sysDataId);
				}
				return response.responseMsg;
			} else {
				return null;
			}
		}

		//more than one list or iterator: send them all together without chunking
		if (dataListOrIteratorNum > 1) {
			LogWriter.log.info("Data to be sent has more than one list, sending without chunking the data for : "
					+ sysDataId);
			// All collections go into one envelope as they are. sendNow adds the scalar entries.
			dataEnv.addAll(dataToBeSentMap);
			response = sendNow(dataSender, dataEnv, additionalInfoMap, null, null);
			if (response != null) {
				if (response.isFailed) {
					LogWriter.log.info("Failed to send the data for " + sysDataId);
				} else {
					LogWriter.log.info("Successfully sent data for " + sysDataId);
				}
				return response.responseMsg;
			} else {
				return null;
			}
		}

		// Exactly one collection entry is left here, so the loop below runs once and chunking
		// applies to that entry.
		boolean noChunk = dataListOrIteratorNum > 1;
		if (!noChunk) {
			LogWriter.log.info("packaging data for " + sysDataId + ", may need to chunk the data before sending.");
		}

		boolean hasErrorInSending = false;
		for (Iterator<Map.Entry<String, Object>> entryIter = dataToBeSentMap.entrySet().iterator(); entryIter.hasNext();) {
			Map.Entry<String, Object>  curEntry = entryIter.next();
			if (curEntry.getValue() instanceof List) {
				LogWriter.log.info("packaging data coming as List for " + sysDataId);
				List<Object> dataList = (List<Object>) curEntry.getValue();
				if (dataList == null) {
					LogWriter.log.error("Request to send empty data for " + sysDataId);
					return new ResponseMessage<Object>(Status.ERROR, "No data to send", null, null);
				}
				if (noChunk) {
					response = sendNow(dataSender, dataEnv, additionalInfoMap, curEntry.getKey(), curEntry.getValue());
				} else {
					response = sendDataInList(dataSender, dataEnv, additionalInfoMap, curEntry.getKey(), dataList, noChunk);
				}
			} else if (curEntry.getValue() instanceof Iterator) {
				Iterator<?> dataIter = (Iterator<?>) curEntry.getValue();
				if (dataIter == null) {
					LogWriter.log.debug("Request to send null data for " + sysDataId);
					return new ResponseMessage<Object>(Status.ERROR, "No data to send", null, null);
				}
				response = sendDataInIterator(dataSender, dataEnv, additionalInfoMap, 
						curEntry.getKey(), dataIter, noChunk);
			} else if(curEntry.getValue() instanceof BlockingQueue) {
				BlockingQueue<?> dataBlockingQueue = (BlockingQueue<?>)curEntry.getValue();
				if (dataBlockingQueue == null) {
					LogWriter.log.debug("Request to send null data for " + sysDataId);
					return new ResponseMessage<Object>(Status.ERROR, "No data to send", null, null);
				}
				response = sendDataInBlockingQueue(dataSender, dataEnv, additionalInfoMap, 
						curEntry.getKey(), dataBlockingQueue, noChunk);
			} else {
			    response = sendNow(dataSender, dataEnv, additionalInfoMap, curEntry.getKey(), curEntry.getValue());
			}

			// Stop at the first failed or missing response. Later entries are not sent.
			if (response == null || (response != null && response.isFailed)) {
				hasErrorInSending = true;
				break;
			}
		}

		if (hasErrorInSending) {
			LogWriter.log.info("Failed to send the data for " + sysDataId);
		} else {
			LogWriter.log.info("Successfully sent data for " + sysDataId);
		}

		// A null response becomes an ERROR message, so this path never returns null.
		if (response == null) {
			return new ResponseMessage<Object>(Status.ERROR, "Failed to send the data for " + sysDataId, null, null);
		} else {
			return response.responseMsg;
		}
	}

	/**
	 * Send data now with pre-loaded data
	 * @param dataSender an implementation of DataSender that is used to send the data to
	 * the DataReceiver web service
	 * @param dataEnv object representing the data 
	 * @param additionalInfoMap map of data that need to be added to dataEnv and sent
	 * @param key key under which the data is added to dataEnv
	 * @param data that need to be added to dataEnv and sent
	 * @return Response holding the returned ResponseMessage and whether sending failed
	 */
	private Response sendNow(DataSender dataSender, DataEnvelope dataEnv, Map<String, Object> additionalInfoMap, 
			String key, Object data) {
		LogWriter.log.info("Sending data ...");
		// The scalar entries go with every send, so each chunk carries them again.
		dataEnv.addAll(additionalInfoMap);
		// Both key and data must be non-null for the payload to be added. The scalar-only sends
		// pass null for both.
		if (key != null && data != null) {
			dataEnv.addData(key, data);
		}

		boolean hasErrorInSending = false;
		Response response = new Response(hasErrorInSending, null);

		//send chunk that is sent by the creator
		response.responseMsg = dataSender.send(dataEnv);
		LogWriter.log.info("Got ResponseMessage from Data Receiver Service: " + response.responseMsg);
		// Failure means no message or an ERROR status. Either case is also pushed to the message
		// log.
		if(response.responseMsg == null) {
			LogWriter.log.error(String.format("Error occurred in data sending to %s. No ResponseMessage returned by DataSender.", dataSender.getDestination()));
			response.isFailed = true;
			logMessage(dataEnv.getMetaData(), response, MsgConstants.Level.ERROR);
		} else {
			if ( Status.ERROR.equals(response.responseMsg.getStatus())) {
				LogWriter.log.error(String.format("Error occurred in data sending to %s. %s", dataSender.getDestination(), response.responseMsg));
				response.isFailed = true;
				logMessage(dataEnv.getMetaData(), response, MsgConstants.Level.ERROR);
			} else if (Status.WARNING.equals(response.responseMsg.getStatus())) {
				LogWriter.log.warn(String.format("Continue to send data to %s with warning message %s", dataSender.getDestination(), response.responseMsg));
				logMessage(dataEnv.getMetaData(), response, MsgConstants.Level.WARN);
			}
		}
		// Ensuring the previous data is cleared from the data envelope before 
		// sending the next round of data. Prevents the same data being sent 
		// more than once per datatype.
		dataEnv.clear();
		return response;
	}

	/**
	 * 
	 * @param dataSender an implementation of DataSender that is used to send the data to
	 * the DataReceiver web service
	 * @param dataEnv object representing the data 
	 * @param additionalInfoMap data that need to be added to dataEnv and sent
	 * @param dataList data that need to be sent in chunk if it is very large
	 * @return Response of the last send, null if nothing was sent
	 */
	private Response sendDataInList(DataSender dataSender, DataEnvelope dataEnv, Map<String, Object> additionalInfoMap, 
			String dataKey, List<Object> dataList, boolean noChunk) {
		LogWriter.log.info("Sending data coming as List ..." + dataList.size() + dataKey);
		boolean hasErrorInSending = false;
		boolean emptyData = true;
		Response response = null;

		if (noChunk) {
			LogWriter.log.info("will not chunk the data, just send as it");
			return sendNow(dataSender, dataEnv, additionalInfoMap, dataKey, dataList);
		}

		// Example with chunk size 200 and 450 elements: sends of 200, 200 and 50, and chunkNumber
		// ends at 3. When the chunk is full, no element is taken in that pass; hasNext() is asked
		// again and the element goes into the next chunk.
		int chunkSize = getChunkSize(dataEnv.getMetaData());
		int chunkNumber = 1;
		List<Object> chunk = new LinkedList<Object>();
		// The chunk size is expected to be at least 1, because elements are only taken while the
		// chunk holds fewer than that.
		for (Iterator<Object> dataIter = dataList.iterator(); dataIter.hasNext();) {
			emptyData = false;
			if (chunk.size() < chunkSize) {
				chunk.add(dataIter.next());
			} else {
				LogWriter.log.info("Sending the data by chunk of " + chunkSize);
				response = sendNow(dataSender, dataEnv, additionalInfoMap, dataKey, chunk);
				chunkNumber++;

				if (response.isFailed) {
					hasErrorInSending = true;
					LogWriter.log.error("Error occurred in sending data. Stop to send the rest of the data now.");
					break;
				} else {
					dataEnv.clear();
					chunk.clear();
				}
			}
		}

		//send the last batch of data
		if (!hasErrorInSending && !chunk.isEmpty()) {
			LogWriter.log.info(String.format("+++ Sending %d of data ...", chunk.size()));
			response = sendNow(dataSender, dataEnv, additionalInfoMap, dataKey, chunk);
		} else if (emptyData) {
			LogWriter.log.debug("Sending empty data.");
			response = sendNow(dataSender, dataEnv, additionalInfoMap, dataKey, chunk);
		}

		// Only the last response carries the chunk count and size.
		if (response != null && response.responseMsg != null) {
			response.responseMsg.setChunkNumber(chunkNumber);
			response.responseMsg.setChunkSize(chunkSize);
		}
		return response;
	}

	private Response sendDataInIterator(DataSender dataSender, DataEnvelope dataEnv, Map<String, Object> additionalInfoMap,
			String dataKey, Iterator<?> dataIter, boolean noChunk) {
		LogWriter.log.info("Sending data coming as Iterator ...");
		boolean hasErrorInSending = false;
		boolean emptyData = true;
		Response response = null;

		List<Object> chunk = new LinkedList<Object>();

		// With noChunk, every element is gathered first and sent once after the iterator is
		// exhausted.
		if (noChunk) {
			LogWriter.log.info("will not chunk the data, will send all the data at the end of the iteration");
		}

		int chunkSize = getChunkSize(dataEnv.getMetaData());
		int chunkNumber = 1;
		// The iterator is consumed here and cannot be sent again.
		while (dataIter.hasNext()) {
			emptyData = false;
			/*
			 * keep accumulating data until the chunk is full,
			 * or always when the data is not to be chunked
			 */
			if (noChunk || chunk.size() < chunkSize) {
				chunk.add(dataIter.next());
			} else {
				response = sendNow(dataSender, dataEnv, additionalInfoMap, dataKey, chunk);
				chunkNumber++;

				if (response.isFailed) {
					hasErrorInSending = true;
					break;
				} else {
					dataEnv.clear();
					chunk.clear();
				}
			}
		}

		//send the last batch of data
		if (!hasErrorInSending && !chunk.isEmpty()) {
			response = sendNow(dataSender, dataEnv, additionalInfoMap, dataKey, chunk);
		} else if (emptyData) {
			LogWriter.log.debug("Sending empty data.");
			response = sendNow(dataSender, dataEnv, additionalInfoMap, dataKey, chunk);
		}

		if (response != null && response.responseMsg != null) {
			response.responseMsg.setChunkNumber(chunkNumber);
			response.responseMsg.setChunkSize(chunkSize);
		}
		return response;
	}

	private Response sendDataInBlockingQueue(DataSender dataSender, 
			DataEnvelope dataEnv, Map<String, Object> additionalInfoMap, 
			String dataKey, BlockingQueue<?> dataBlockingQueue, boolean noChunk) {
		LogWriter.log.info("Sending data coming as BlockingQueue ...");
		boolean hasErrorInSending = false;
		boolean emptyData = true;
		Response response = null;

		List<Object> chunk = new LinkedList<Object>();

		if (noChunk) {
			LogWriter.log.info("will not chunk the data, will send all the data at the end of the iteration");
		}

		int chunkSize = getChunkSize(dataEnv.getMetaData());
		int chunkNumber = 1;
		Datum datum = null;
		try {
			LogWriter.log.info("Retrieving data from BlockedQueue");
			// take() blocks until an element arrives, and the loop ends only on a poisoned Datum,
			// so the producer must put one in. Every element must be a Datum.
			while (!(datum=(Datum)dataBlockingQueue.take()).isPoisoned()) {
				emptyData = false;
				/*
				 * keep accumulating data until the chunk is full,
				 * or always when the data is not to be chunked
				 */
				if (noChunk || chunk.size() < chunkSize) {
					chunk.add(datum.getValue());
				} else {
					response = sendNow(dataSender, dataEnv, additionalInfoMap, dataKey, chunk);
					chunkNumber++;

					if (response.isFailed) {
						hasErrorInSending = true;
						// On failure, the rest of the queue, including the poisoned Datum, is left
						// untaken.
						break;
					} else {
						dataEnv.clear();
						chunk.clear();
					}
				}
			}
			LogWriter.log.info("DONE Retrieving data from BlockedQueue");
		} catch (InterruptedException e) {
			// On interrupt, whatever was gathered is still sent as the last chunk.
			LogWriter.log.error("Caught an InterruptedException wile fetching data from BlockedQueue. Will proceed to send data captured till exception.",e);
		}

		//send the last batch of data
		if (!hasErrorInSending && !chunk.isEmpty()) {
			response = sendNow(dataSender, dataEnv, additionalInfoMap, dataKey, chunk);
		} else if (emptyData) {
			LogWriter.log.debug("Sending empty data.");
			response = sendNow(dataSender, dataEnv, additionalInfoMap, dataKey, chunk);
		}

		if (response != null && response.responseMsg != null) {
			response.responseMsg.setChunkNumber(chunkNumber);
			response.responseMsg.setChunkSize(chunkSize);
		}
		return response;
	}

	/**
	 * ObjectMetaData supplies its own size; any other metadata uses DEFAULT_CHUNK.
	 */
	private int getChunkSize(MetaData metaData){
		int chunkSize = DEFAULT_CHUNK;
		if (metaData instanceof ObjectMetaData) {
			chunkSize = ((ObjectMetaData)metaData).getChunkSize();	
		}
		LogWriter.log.debug(String.format("Requesting to send %d of data ...", chunkSize));
		return chunkSize;
	}

	/**
	 * Checks in this order and returns an ERROR message for the first null argument. Null means
	 * all inputs are present.
	 */
	ResponseMessage<?> checkInputs(DataSender dataSender, Object data, MetaData metadata) {
		if (dataSender == null) {
			LogWriter.log.error("DataSender is null, abort!");
			return new ResponseMessage<Object>(Status.ERROR, "DataSender is null", null, null);
		}

		if (data == null) {
			LogWriter.log.error("Data to send is null, abort!");
			return new ResponseMessage<Object>(Status.ERROR, "Data to send is null", null, null);
		}

		if (metadata == null) {
			LogWriter.log.error("metadata for sending data is null, abort!");
			return new ResponseMessage<Object>(Status.ERROR, "metadata for sending data is null", null, null);
		}
		return null;
	}
	
	private void logMessage(MetaData metaData, Response response, MsgConstants.Level level) {
		LogWriter.log.info("Logging exceptional condition to database/portal." + response);
		String detail = "No response returned from receiver.";
		MsgLog msgLog = new MsgLog(level, "DATA_PERSISTENT_FAILURE", detail);
		msgLog.setHostName(metaData.getServerAddress());
		msgLog.setType(MsgConstants.MsgType.DATA_PERSISTENCE_FAILURE);
		msgLog.setDomainId(metaData.getDomainId());
		// -1 stands for a vendor ID that is not numeric, null included, since parseInt throws
		// NumberFormatException on null.
		int vendorId = -1;
		try {
			vendorId = Integer.parseInt(metaData.getVendorId());
		} catch (NumberFormatException e) {
			LogWriter.log.error("Could not parse the following into a numeric vendor ID : " + metaData.getVendorId());
		}
		msgLog.setVendorId(vendorId);
		msgLog.setHostId(metaData.getSubsystemId());
		msgLog.setCollectorId(CollectorConf.props.getID());
		
		// The detail given at construction stays only when there is no response message. Otherwise
		// detail, summary and resolution come from the message.
		if (response.responseMsg != null) {
			String returnResponse = (response.responseMsg.getReturnResponse() == null ) ? "" : "Response returned is : " + response.responseMsg.getReturnResponse();
			String exception = (response.responseMsg.getException() == null) ? "" : " Exception is : " + response.responseMsg.getException();
			detail = "Error response returned while sending data to datareceiver. " + returnResponse + exception;
			// Summary and resolution are looked up by the response text plus a suffix, and applied
			// only when found and non-empty.
			String responseKey = (response.responseMsg.getReturnResponse() == null) ? "" : "" + response.responseMsg.getReturnResponse();
			String summary = RenvizoMessageResources.get(responseKey + "_SUMMARY");
			String resolution = RenvizoMessageResources.get(responseKey + "_RESOLUTION");

			msgLog.setDetail(detail);
			if (summary != null && summary.length() > 0) {
				msgLog.setSummary(summary);
			}
			if (resolution != null && resolution.length() > 0) {
				msgLog.setResolution(resolution);
			}
		}
		MsgLogListener.getInstance().pushMsg(msgLog);
	}

}
