package com.renvizo.backupProd.ddm.transformer;

import com.renvizo.backupProd.ddm.common.Tuple;

import java.util.Map;

/**
 * Interface for a BDP data transformer.
 *
 * A transformer is designed to perform a specific transformation on a tuple.
 *
 */
public interface Transformer {

    /**
     * Transforms the contents of the specified tuple.
     *
     * NOTE: the context can be used to store/retrieve additional reference
     * information.
     *
     * @param context the additional information available to the transformer
     * @param tuple the data to be transformed
     */
    public void transform(Map<String, Object> context, Tuple tuple);

}
