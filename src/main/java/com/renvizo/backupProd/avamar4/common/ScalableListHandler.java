/*
 * Collects tuples in a single in-memory list in the order they are added and hands out that same
 * list.
 */
package com.renvizo.backupProd.avamar4.common;

import java.util.ArrayList;
import java.util.List;

public class ScalableListHandler
{
    private List<Tuple> current = new ArrayList<Tuple>();
    private String parentDir;
    private String fileNamePrefix;
    private int bufferSize;

    public ScalableListHandler(String parentDir, String fileNamePrefix, int bufferSize)
    {
        this.parentDir = parentDir;
        this.fileNamePrefix = fileNamePrefix;
        this.bufferSize = bufferSize;
    }

    public void add(Tuple tuple)
    {
        this.current.add(tuple);
    }

    public List<Tuple> getList()
    {
        // Returns the live list rather than a copy, so later adds show through and callers'
        // changes affect it.
        return current;
    }
}
