/*
 * Decides whether a workflow step's text condition holds. It splits the condition at an operator
 * token and resolves the left side from a DataCache entry, optionally through a chain of
 * no-argument getters. It resolves the right side from quoted literals, a variables map or system
 * properties, then compares both sides as trimmed strings, ignoring case. evaluateCondition does
 * the full evaluation and throws InvalidCDRMFormatException on malformed syntax or getter
 * failures. checkCache repeats only the left-side parsing to report whether the referenced cache
 * key exists. A null condition, null source data or a missing key gives false rather than an
 * error.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class ConditionEvaluator {

    /**
     * Each constant carries its operator token and a compare rule that trims both sides and
     * ignores case, so "Ok" against " OK " is equal.
     */
    public enum Operation {

        EQUAL("==") {

            public boolean compare(Object leftData, String rightData) {

                return rightData.trim().equalsIgnoreCase(leftData.toString().trim());

            }

        },

        NOTEQUAL("!=") {

            public boolean compare(Object leftData, String rightData) {

                return !rightData.trim().equalsIgnoreCase(leftData.toString().trim());

            }

        },

        /**
         * Treats the right side as a comma-separated list and is true when any element matches,
         * e.g. left "b" against "A,B" matches the second element.
         */
        CONTAINED("=*") {

            public boolean compare(Object leftData, String rightData) {

                String leftDataStr = leftData.toString().trim();

                for (String part : rightData.split(",")) {
                    if (part.trim().equalsIgnoreCase(leftDataStr))
                        return true;
                }

                return false;

            }

        };

        /**
         * Token that getOperationType searches for in the raw condition; evaluateCondition also
         * uses it as the split point between the left and right sides.
         */
        String value = null;

        Operation(String value) {

            this.value = value;

        }

        public String getValue() {

            return this.value;

        }

        abstract public boolean compare(Object leftData, String rightData);

    }

    /**
     * Returns false without throwing when condition or sourceData is null or the key is absent.
     * Throws only for an unknown operator, a "(" with no ")", an unclosed "[" list, or a failing
     * getter.
     */
    boolean evaluateCondition(String condition, DataCache sourceData, Map<String, String> targetData)
            throws InvalidCDRMFormatException {

        boolean executeStepFlag = false;
        if (condition != null) {

            ConditionEvaluator.Operation operation = getOperationType(condition);

            LogWriter.log.debug("evaluateCondition operation to be performed : " + operation);

            if (operation == null) {
                throw new InvalidCDRMFormatException("Unsupported condition operator :" + condition);

            }
            // For "(resp)getStatus.getCode == 'OK'" the left is "(resp)getStatus.getCode " and the
            // right is " 'OK'".
            String leftCondition = StringUtils.substringBefore(condition, operation.getValue());

            String rightCondition = StringUtils.substringAfter(condition, operation.getValue());
            String dataKey = leftCondition;
            // Only the text inside the parentheses is the cache key; without parentheses the whole
            // left side, trimmed later, is the key.
            if (dataKey.contains("(")) {
                dataKey = StringUtils.substringBetween(leftCondition, "(", ")");

                if (dataKey == null) {

                    LogWriter.log
                            .error("WARN: Condition specified is in incorrect format, please refer the CDRM guide." + condition);

                    throw new InvalidCDRMFormatException("If condition specified in CDRM is incorrect : " + condition
                            + ", please refer CDRM guide.");

                }
            }
            // Dot-separated method names after ")" are applied in order, e.g. ")getStatus.getCode"
            // gives getStatus then getCode.
            String[] accessMethods = StringUtils.split(StringUtils.substringAfter(leftCondition, ")").trim(), ".");

            if (sourceData != null) {
                dataKey = dataKey.trim();

                LogWriter.log.debug("Data key to get data for condition evaluation :" + dataKey);

                if (sourceData.containsKey(dataKey)) {

                    InputOutputDataWrapper inputOutputDataWrapper = sourceData.get(dataKey);

                    Object data = inputOutputDataWrapper.getData();
                    LogWriter.log.debug("Left side data object for if condition:" + data);
                    Object leftData = null;
                    try {
                        // The first getter runs on the cached object and each later one on the
                        // previous result. Once a result is null the remaining getters are skipped
                        // and leftData stays null, which makes compareValues return false.
                        if (accessMethods != null && accessMethods.length > 0) {
                            boolean first = true;
                            for (String methodName : accessMethods) {
                                methodName = methodName.trim();

                                LogWriter.log.debug(
                                        "Executing method :" + methodName + " on the data object " + data.getClass());

                                if (first) {
                                    leftData = data.getClass().getMethod(methodName).invoke(data, (Object[]) null);
                                    first = false;
                                } else if (leftData != null) {
                                    leftData = leftData.getClass().getMethod(methodName).invoke(leftData, (Object[]) null);
                                }

                            }
                        } else {
                            // With no getters a ResponseMessage is unwrapped to its return data;
                            // any other object is compared through its toString.
                            if (data instanceof ResponseMessage) {
                                leftData = ((ResponseMessage) data).getReturnData();

                            } else {
                                leftData = data;
                            }

                        }

                        LogWriter.log.debug("Left side data value for if condition:" + leftData);

                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {

                        LogWriter.log
                                .error("Error while evaluating IF condition in workflow. Erroneous condition is : "
                                        + condition, e);
                        throw new InvalidCDRMFormatException("Unable to execute method :  " + e.getMessage());

                    }
                    // An opening "[" with no "]" is rejected here, before getRightSideData would
                    // look for bracket content that isn't there.
                    String rightKey = rightCondition.trim();
                    if (rightKey.startsWith("[") && !rightKey.contains("]")) {
                        throw new InvalidCDRMFormatException("If condition specified in CDRM is incorrect : " + condition
                                + ", please refer CDRM guide.");
                    }
                    String rightData = getRightSideData(targetData, rightCondition);
                    LogWriter.log.debug("Right data for evaluating condition : " + rightData);
                    executeStepFlag = compareValues(leftData, rightData, operation);

                } else {
                    LogWriter.log.debug("WARN: Unable to find data in cache for key : {}{}", dataKey,
                            new StringUtils.ToStringJoiner(StringUtils.EOL + "\t", sourceData.getKeys()).prefix());
                }

            }
        }
        return executeStepFlag;
    }

    /**
     * Returns the first constant, in declaration order, whose token appears anywhere in the
     * condition, so a condition holding both "==" and "!=" is treated as EQUAL. Null means no
     * supported operator.
     */
    Operation getOperationType(String condition) {

        for (Operation oper : Operation.values()) {
            if (condition.contains(oper.getValue())) {
                return oper;
            }
        }
        return null;

    }

    /**
     * A null on either side yields false for every operator, NOTEQUAL included.
     */
    private boolean compareValues(Object leftData, String rightData, Operation operation) {

        if (rightData == null || leftData == null || operation == null) {
            return false;
        }
        return operation.compare(leftData, rightData);

    }

    /**
     * A quoted element yields its text between single quotes. Any other element is looked up in
     * data, then as a system property, and stays as written when data is null. Elements are joined
     * with commas, e.g. "[ 'A', region ]" with region=B gives "A,B".
     */
    private String getRightSideData(Map<String, String> data, String key) {

        String rightData = null;

        if (key != null) {

            key = key.trim();

            String[] rightDataArr = { key };

            if (key.startsWith("[")) {
                rightData = StringUtils.substringBetween(key, "[", "]");
                rightDataArr = rightData.split(",");
            }

            for (int i = 0; i < rightDataArr.length; i++) {

                key = rightDataArr[i].trim();

                if (key.startsWith("'")) {
                    rightDataArr[i] = StringUtils.substringBetween(key, "'");
                } else if (data != null) {
                    rightDataArr[i] = data.get(key);

                    if (rightDataArr[i] == null) {
                        rightDataArr[i] = System.getProperty(key);
                    }

                }
            }

            rightData = StringUtils.join(",", rightDataArr);

        }

        return rightData;

    }
    /**
     * Parses the key as evaluateCondition does, but logs and returns false on an unknown operator
     * or bad parentheses instead of throwing; it runs no getters and ignores the right side.
     */
    boolean checkCache(String condition, DataCache sourceData){
        boolean dataExists = false;
        if (condition != null) {

            ConditionEvaluator.Operation operation = getOperationType(condition);

            if (operation == null) {
                LogWriter.log.error("WARN: Unsupported condition operator :" + condition);
                return dataExists;
            }

            String leftCondition = StringUtils.substringBefore(condition, operation.getValue());
            
            String dataKey = leftCondition;
            if (dataKey.contains("(")) {
                dataKey = StringUtils.substringBetween(leftCondition, "(", ")");

                if (dataKey == null) {

                    LogWriter.log
                            .error("WARN: Condition specified is in incorrect format, please refer the CDRM guide." + condition);

                    return dataExists;
                }
            }
            StringUtils.split(StringUtils.substringAfter(leftCondition, ")").trim(), ".");

            if (sourceData != null) {
                dataKey = dataKey.trim();

                LogWriter.log.debug("Data key to get check the data cache :" + dataKey);

                if (sourceData.containsKey(dataKey)) {

                    dataExists = true;

                } else {
                    LogWriter.log.debug("WARN: Unable to find data in cache for key : {}{}", dataKey,
                            new StringUtils.ToStringJoiner(StringUtils.EOL + "\t", sourceData.getKeys()).prefix());
                }

            }
        }
        return dataExists;
        
    }

}
