/*
 * Logs a summary of a retrieval result chosen by its runtime type: an element count for
 * collections, attribute and row counts for maps holding a "data" key, OK or FAIL for booleans,
 * and the value itself otherwise. The single enum constant is the shared instance and keeps no
 * state.
 */
package com.renvizo.backupProd.avamar4.common;

import com.renvizo.dc.util.LogWriter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * At the moment this handler is very limited and could certainly
 * be improved.
 * 
 */
public enum GenericResultHandler
{
  INSTANCE;

  public void handle(Object result)
  {
    if (result instanceof Collection<?>) {
      LogWriter.log.info("Result has " + ((Collection<?>) result).size() + " elements");
    }
    else if (result instanceof Map<?, ?>) {
      Map<?, ?> resultMap = (Map<?, ?>) result;
      // A map without a "data" key logs nothing, even when it holds "metadata".
      if (resultMap.containsKey("data")) {
        handleTupleResult(resultMap);
      }
    }
    else if (result instanceof Boolean) {
      LogWriter.log.info((((Boolean) result).booleanValue() ? "OK" : "FAIL"));
    }
    else {
      LogWriter.log.info("{}", result);
    }
  }


  public void handleTupleResult(Map<?, ?> results)
  {
    Object meta = results.get("metadata");
    if (meta instanceof List<?>) {
      @SuppressWarnings("unchecked")
      List<Tuple> metadata = (List<Tuple>) meta;
      // Each element is cast to Tuple as the loop reaches it and is logged at debug level, while
      // the count goes to info.
      for (Tuple t : metadata) {
        LogWriter.log.debug("{}", t);
      }
      LogWriter.log.info("Result contains " + metadata.size() + " attributes");
    }
    Object obj = results.get("data");
    if (obj instanceof List<?>) {
      @SuppressWarnings("unchecked")
      List<Tuple> tuples = (List<Tuple>) obj;
      for (Tuple t : tuples) {
        LogWriter.log.debug("{}", t);
      }
      LogWriter.log.info("Result contains " + tuples.size() + " data rows");
    }
  }
}
