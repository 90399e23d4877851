/*
 * Declares two retrieval overloads that run a query string and return tuples grouped under string
 * keys, with columns given as Attributes or one Tuple.
 */
package com.renvizo.backupProd.avamar4.common;

import com.renvizo.backupProd.avamar4.exception.DataCollectionException;

import java.util.List;
import java.util.Map;

public interface DataRetriever {
    
    Map<String, List<Tuple>> retrieve(String queryString, List<Attribute> columns) throws DataCollectionException;

    Map<String, List<Tuple>> retrieve(String queryString, Tuple columnsTuple) throws DataCollectionException;
    
}
