package com.renvizo.backupProd.avamar4.common;

import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Collect objects just like an ArrayList.  However after a set
 * number of objects have been added, serialize the existing
 * buffer of objects and write the current buffer to disk.  Rinse
 * and repeat until 'size' is reached.
 * 
 * If you need to tweak buffer size, see the 
 * public DiskBasedList(String, String, int) constructor.
 *  
 */
public class DiskBasedList<Tuple> implements List<Tuple>
{
  private List<Tuple> buffer;
  /**
   * Absolute paths of the written buffers, in write order. A path's position is the buffer index
   * that calculateBufferIndex returns.
   */
  private List<String> cacheFilePaths = new ArrayList<String>();
  /**
   * Kept in step with cacheFilePaths. deleteBuffer removes the same position from both lists.
   */
  private List<Integer> hashCodes = new ArrayList<Integer>();
  /**
   * Number of tuples in each written buffer, kept in step with cacheFilePaths.
   */
  private List<Integer> cacheSizes = new ArrayList<Integer>();
  /**
   * Counts every file written, so a new file never takes the name of one still listed.
   */
  private int filesWritten;
  private int bufferSize;
  /**
   * Counts every tuple, on disk or in memory. add raises it and removeTuple lowers it.
   */
  private int size;
  private final String prefix;
  private String parentDir;
  /**
   * Position in cacheFilePaths of the buffer now in memory, or -1 before any write.
   */
  private int current = -1;
  /**
   * Buffer index last asked for by remove(int) or last written, or -1. When it equals current, the
   * buffer in memory holds that file's tuples.
   */
  private int requested = -1;


  /**
   * maxBufferSize must be positive, because add spills the buffer when it reaches that size. Buffer
   * files go under the directory argument, or under getTempDir() when it is null.
   */
  public DiskBasedList(String aTemporaryDirectory, String aTemporaryFileNamePrefix, int maxBufferSize)
  {
    super();
    this.parentDir = aTemporaryDirectory;
    this.prefix = aTemporaryFileNamePrefix;
    this.bufferSize = maxBufferSize;
    this.buffer = new ArrayList<Tuple>(bufferSize);
  }


  @Override
  public int size()
  {
    return size;
  }


  @Override
  public boolean isEmpty()
  {
    if (this.buffer.isEmpty() && this.cacheFilePaths.isEmpty()) {
      return true;
    }
    else {
      return false;
    }
  }


  @Override
  public boolean contains(Object o)
  {
    throw new UnsupportedOperationException("contains(Object) not yet implemented");
  }


  @Override
  public Iterator<Tuple> iterator()
  {
    // The in-memory tail is written first, so the iterator can read every buffer in order from
    // cacheFilePaths.
    serializeBuffer();
    return new DiskBasedListIterator();
  }


  @Override
  public Object[] toArray()
  {
    throw new UnsupportedOperationException("toArray() not yet implemented");
  }


  @Override
  public <T> T[] toArray(T[] a)
  {
    throw new UnsupportedOperationException("toArray(T[]) not yet implemented");
  }


  @Override
  public boolean add(Tuple tuple)
  {
    // A full buffer goes to a new file before the tuple is added. With bufferSize 3, adding 7
    // tuples writes files 0 (tuples 0-2) and 1 (tuples 3-5) and keeps tuple 6 in memory. A buffer
    // loaded from or written to a file is written back first, so new tuples go to the end.
    if (buffer.size() == bufferSize || (current == requested && current != -1)) {
      serializeBuffer();
      buffer.clear();
      requested = -1;
    }
    buffer.add(tuple);
    size++;
    return true;
  }


  @Override
  public boolean remove(Object o)
  {
    throw new UnsupportedOperationException("remove(Object) not yet implemented");
  }


  @Override
  public boolean containsAll(Collection<?> c)
  {
    throw new UnsupportedOperationException("containsAll(Collection<?>) not yet implemented");
  }


  @Override
  public boolean addAll(Collection<? extends Tuple> c)
  {
    // Returns true even when c is empty.
    for (Tuple elem : c) {
      this.add(elem);
    }
    return true;
  }


  @Override
  public boolean addAll(int index, Collection<? extends Tuple> c)
  {
    throw new UnsupportedOperationException("addAll(int, Collection<? extends Tuple>) not yet implemented");
  }


  @Override
  public boolean removeAll(Collection<?> c)
  {
    throw new UnsupportedOperationException("removeAll(Collection<?>) not yet implemented");
  }


  @Override
  public boolean retainAll(Collection<?> c)
  {
    throw new UnsupportedOperationException("retainAll(Collection<?>) not yet implemented");
  }


  @Override
  public void clear()
  {
    throw new UnsupportedOperationException("clear() not yet implemented");
  }

  /**
   * This operation is not supported in a disk based list implementation.
   * Expect to see an {@link UnsupportedOperationException}
   */
  @Override
  public Tuple get(int index)
  {
    throw new UnsupportedOperationException("get(int) not yet implemented");
  }


  @Override
  public Tuple set(int index, Tuple element)
  {
    throw new UnsupportedOperationException("set(int, Tuple) not yet implemented");
  }


  @Override
  public void add(int index, Tuple element)
  {
    throw new UnsupportedOperationException("add(int, Tuple) not yet implemented");
  }


  @Override
  public Tuple remove(int index)
  {
    // With no files written, the index is used directly against the buffer.
    if (everythingIsInMemory()) {
      return removeTuple(index);
    }
    else {
      // The buffer for the given index may or may not be
      // in memory so deserialize the buffer for the given index.
      // Note that the buffer for the given index *could* be the one
      // in memory so it first needs to be serialized.
      serializeBuffer();
      // Example with files of 10000 tuples each: index 25003 gives buffer 2 and position 3 inside it.
      requested = calculateBufferIndex(index);
      buffer = getBuffer(requested);
      //
      // The buffer that has been deserialized contains only a subset
      // of the actual index that was requested so it needs to be
      // adjusted because it won't contain all of the tuples
      // that were originally added.
      int relativeIndex = calculateRelativeIndex(index);
      return removeTuple(relativeIndex);
    }
  }


  /**
   * index is relative to the current buffer. When the buffer empties, its path and hash are
   * dropped and current steps back one buffer.
   */
  private Tuple removeTuple(int index)
  {
    Tuple tuple = buffer.remove(index);
    size--;
    if (buffer.size() == 0) {
      deleteBuffer(current);
      current--;
      if (current > -1) {
        buffer = deserializeBuffer(cacheFilePaths.get(current));
        requested = current;
      }
    }
    return tuple;
  }


  /**
   * If the serialized cache of objects is empty it means that the
   * entire list is still in memory so we can skip the more expensive
   * process of deserialization.
   * @return <code>true</code> if the current buffer contains everything,
   * <code>false</code> otherwise.
   */
  private boolean everythingIsInMemory()
  {
    return cacheFilePaths.isEmpty();
  }


  /**
   * Calculate the relative index based on the absolute index.
   * Examples of relative indexes: 0, 1, 2, ..., <code>bufferSize</code>-1,
   * @param absolute index
   * @return relative index
   */
  private int calculateRelativeIndex(int absolute)
  {
    // Example: with files of 10000 tuples each, 25003 gives 3.
    int file = calculateBufferIndex(absolute);
    for (int i = 0; i < file; i++) {
      absolute -= cacheSizes.get(i);
    }
    return absolute;
  }


  /**
   * Calculate the index of the buffer.
   * Examples of buffer indexes: 0, 1, 2, ..., cacheFilePaths.size()-1
   * @param requested index
   * @return buffer index
   */
  private int calculateBufferIndex(int requested)
  {
    // Example: with files of 10000 tuples each, 25003 gives 2.
    int file = 0;
    while (file < cacheSizes.size() - 1 && requested >= cacheSizes.get(file)) {
      requested -= cacheSizes.get(file);
      file++;
    }
    return file;
  }


  @Override
  public int indexOf(Object o)
  {
    throw new UnsupportedOperationException("indexOf(Object) not yet implemented");
  }


  @Override
  public int lastIndexOf(Object o)
  {
    throw new UnsupportedOperationException("lastIndexOf(Object) not yet implemented");
  }


  @Override
  public ListIterator<Tuple> listIterator()
  {
    throw new UnsupportedOperationException("listIterator() not yet implemented");
  }


  @Override
  public ListIterator<Tuple> listIterator(int index)
  {
    throw new UnsupportedOperationException("listIterator(int) not yet implemented");
  }


  @Override
  public List<Tuple> subList(int fromIndex, int toIndex)
  {
    throw new UnsupportedOperationException("subList(int, int) not yet implemented");
  }

  private void serializeBuffer()
  {
    String tempDir = parentDir != null ? parentDir : getTempDir();
    // Writes back to its own file when the buffer in memory was loaded from or written to one.
    final boolean inPlace = current == requested && current != -1;
    // An empty buffer creates no file and takes no file number.
    if (!inPlace && buffer.isEmpty()) {
      return;
    }
    // The file is named <prefix>_<n>.ser, where n is the number of files already written. For
    // example, the third file for prefix avm_7 is avm_7_2.ser.
    final File dest = inPlace ? new File(cacheFilePaths.get(current))
        : new File(tempDir + File.separator + prefix + "_" + filesWritten++ + ".ser");
    ObjectOutputStream out = null;
    try {
      out = new ObjectOutputStream(new FileOutputStream(dest));
      out.writeObject(this.buffer);
      out.close();
    }
    catch (IOException e) {
      info("Problem encountered trying to serialize buffer to " + dest, e);
      // The exception is rethrown unchecked because the List methods that call this cannot declare
      // IOException.
      throw new RuntimeException(e);
    }
    finally {
      if (out != null) {
        try {
          out.close();
        }
        catch (IOException e) {
          info("Problem encountered trying to close " + dest, e);
        }
      }
    }
    if (inPlace) {
      cacheSizes.set(current, buffer.size());
      return;
    }
    hashCodes.add(dest.hashCode());
    cacheFilePaths.add(dest.getAbsolutePath());
    current = cacheFilePaths.size() - 1;
    requested = current;
    cacheSizes.add(buffer.size());
  }


  private String getTempDir()
  {
    // If RENVIZO_HOME is unset, string concatenation makes the path start with "null".
    return System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "logs";
  }


  /**
   * Deserialize the buffer stored at the given path.
   * @param path file holding the serialized buffer
   * @return the deserialized buffer
   */
  @SuppressWarnings("unchecked")
  private List<Tuple> deserializeBuffer(String path)
  {
    File source = new File(path);
    ObjectInputStream in = null;
    List<Tuple> list = null;
    try {
      in = new ObjectInputStream(new FileInputStream(source));
      list = (List<Tuple>) in.readObject();
      in.close();
    }
    catch (IOException e) {
      info("Problem encountered trying to deserialize buffer from " + path, e);
      throw new RuntimeException(e);
    }
    catch (ClassNotFoundException e) {
      info("Could not find class List<Tuple> to cast deserialized object", e);
      throw new RuntimeException(e);
    }
    finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (IOException e) {
          info("Problem encountered trying to close " + path, e);
        }
      }
    }
    return list;
  }


  private List<Tuple> getBuffer(int index)
  {
    // When index is not current, the file is read and becomes current. The caller must keep the
    // returned list as buffer.
    if (index == current) {
      return buffer;
    }
    else {
      current = index;
      return deserializeBuffer(cacheFilePaths.get(index));
    }
  }


  private void deleteBuffer(int index)
  {
    // Indexes out of range, including -1, are ignored.
    if (index >= 0 && index < cacheFilePaths.size()) {
      new File(cacheFilePaths.remove(index)).delete();
      cacheSizes.remove(index);
    }
    if (index >= 0 && index < hashCodes.size()) {
      hashCodes.remove(index);
    }
  }


  private void info(String message, Exception e)
  {
    // The message and each stack frame are logged on separate info lines.
    LogWriter.log.info(message + ".  Message was: " + e.getMessage());
    for (StackTraceElement element : e.getStackTrace()) {
      LogWriter.log.info(element.toString());
    }
  }


  private class DiskBasedListIterator implements Iterator<Tuple>
  {
    /**
     * Shadows the outer current. This is the iterator's own buffer position.
     */
    private int current = 0;
    private Iterator<Tuple> iter = getBufferIterator(current);


    private Iterator<Tuple> getBufferIterator(int index)
    {
      // Because iterator() writes the buffer first, this branch is reached only when the list is
      // empty.
      if (cacheFilePaths.isEmpty()) { // everything is in the buffer so just use the existing iterator
        return buffer.iterator();
      }
      else {
        return deserializeBuffer(cacheFilePaths.get(index)).iterator();
      }
    }


    @Override
    public boolean hasNext()
    {
      // Checking !iter.hasNext() means that the iter is exhausted.  We should also
      // check to see if we're at the last buffer (current < cacheFilePaths.size() - 1)
      // and only open a new iterator if there are more buffers to open.
      if (!iter.hasNext() && current < cacheFilePaths.size() - 1) {
        iter = getBufferIterator(++current);
      }
      return iter.hasNext();
    }


    @Override
    public Tuple next()
    {
      // Checking !iter.hasNext() means that the iter is exhausted.  We should also
      // check to see if we're at the last buffer (current < cacheFilePaths.size() - 1)
      // and only open a new iterator if there are more buffers to open.
      if (!iter.hasNext() && current < cacheFilePaths.size() - 1) {
        iter = getBufferIterator(++current);
      }
      // Past the last buffer, this throws the underlying iterator's NoSuchElementException.
      return iter.next();
    }


    @Override
    public void remove()
    {
      throw new UnsupportedOperationException("Not yet implemented");
    }
  }
}
