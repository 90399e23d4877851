package com.renvizo.backupProd.ddm.transformer;

import com.renvizo.backupProd.ddm.common.Tuple;

import java.util.Map;

/**
 * Converts all boolean data to Y/N string data.
 *
 */
public class ConvertBooleansToStringTransformer implements Transformer {

    @Override
    public void transform(Map<String, Object> context, Tuple tuple) {
        // Y stands for true and N for false.
        tuple.convertBooleanToString("Y", "N");
    }

}
