package com.renvizo.backupProd.ddm.common;

import com.renvizo.dc.util.LogWriter;

import java.io.Closeable;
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
 * A caching list that buffers data and optimizes the amount of memory consumed. In some cases, the
 * underlying mechanisms becomes list-like but rather than keep all of the data in JVM, older buffers
 * get serialized to disk for quick retrieval at a later time.
 *
 * @param <Tuple>
 */
public class DiskBasedList<Tuple> implements List<Tuple> {

	/**
	 * Only add, remove(int), iterator, size and isEmpty work. Full buffers are written as files
	 * named prefix_<n>.ser, where n is the number of files already written, e.g. rows_0.ser,
	 * rows_1.ser.
	 */
	private int bufferSize;
	private List<Tuple>buffer;
	private List<String> cacheFilePaths = new ArrayList<String>();
	private List<Integer> hashCodes = new ArrayList<Integer>();
	private List<Integer> cacheSizes = new ArrayList<Integer>();
	private int           fileCount;
	private final String  prefix;
	private String        parentDir;
	private int           size;
	private int           current = -1;
	private int           requested = -1;


	/**
	 * Creates a new DiskBasedList with a file-naming prefix.
	 * 
	 * @param parentDir       the path to the parent directory
	 * @param prefix          the prefix to use when creating the caches
	 * @param bufferSize      the number of rows to keep in JVM (e.g. table rows)
	 */
	public DiskBasedList(String parentDir, String prefix, int bufferSize)
	{
		this.parentDir = parentDir;
		this.prefix = prefix;
		this.bufferSize = bufferSize;
		// bufferSize must be positive, because add spills the buffer when it reaches that size.
		this.buffer = new ArrayList<Tuple>(bufferSize);
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public boolean isEmpty() {
		// Checks the buffer and the cache files instead of the size counter.
		if (buffer.isEmpty() && cacheFilePaths.isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean contains(Object o) {
		throw new UnsupportedOperationException("contains(Object) not yet implemented");
	}

	@Override
	public Iterator<Tuple> iterator() {
		// Writes the in-memory buffer to a cache file first, so the iterator can walk the cache
		// files in order.
		serializeBuffer();
		return new DiskBasedListIterator();
	}

	@Override
	public Object[] toArray() {
		throw new UnsupportedOperationException("toArray() not yet implemented");
	}

	@Override
	public <T> T[] toArray(T[] a) {
		throw new UnsupportedOperationException("toArray(T[]) not yet implemented");
	}

	/**
	 * Adds a tuple to the list.
	 * 
	 * @param tuple
	 * @precondition: none
	 * @postcondition: the list size has increased by one
	 */
	@Override
	public boolean add(Tuple tuple) {

		// With bufferSize 3, the fourth add writes tuples 0 to 2 to the next cache file and starts
		// a fresh buffer.
		// A buffer loaded from a cache file is written back first, so new tuples go to the end.
		if (buffer.size() == bufferSize || (current == requested && current != -1)) {
			serializeBuffer();
			buffer.clear();
			current = -1;
		}

		buffer.add(tuple);
		// The size counts tuples in memory and on disk together.
		size++;
		return true;
	}

	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException("remove(Object) not yet implemented");
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		throw new UnsupportedOperationException("containsAll(Collection<?>) not yet implemented");
	}

	@Override
	public boolean addAll(Collection<? extends Tuple> c) {
		throw new UnsupportedOperationException("addAll(Collection<? extends Tuple>) not yet implemented");
	}

	@Override
	public boolean addAll(int index, Collection<? extends Tuple> c) {
		throw new UnsupportedOperationException("addAll(int, Collection<? extends Tuple>) not yet implemented");
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException("removeAll(Collection<?>) not yet implemented");
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException("retainAll(Collection<?>) not yet implemented");
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException("clear() not yet implemented");
	}

	@Override
	public Tuple get(int index) {
		throw new UnsupportedOperationException("get(int) not yet implemented");
	}

	@Override
	public Tuple set(int index, Tuple element) {
		throw new UnsupportedOperationException("set(int, Tuple) not yet implemented");
	}

	@Override
	public void add(int index, Tuple element) {
		throw new UnsupportedOperationException("add(int, Tuple) not yet implemented");
	}

	@Override
	public Tuple remove(int index) {
	
		// With no cache files, the index refers directly to the in-memory buffer.
		if (everythingIsInMemory()) {
			return removeTuple(index);
		}
		
		serializeBuffer();
		// With cache files of 100 tuples each, index 250 is buffer 2, position 50.
		requested = calculateBufferIndex(index);
		// The tuple is removed from the list loaded into memory.
		buffer = getBuffer(requested);
		int relativeIndex = calculateRelativeIndex(index);
		return removeTuple(relativeIndex);
		
	}
	
	private Tuple removeTuple(int index) {
		Tuple tuple = buffer.remove(index);
		size--;
		
		// if the buffer is empty, forget the serialized file used for the cache.
		if (buffer.size() == 0 && current > -1) {
			// The cache entry is dropped, and current steps back to the previous cache index.
			deleteBuffer(current);
			current--;
			requested = current;
			if (current > -1) {
				buffer = deserializeBuffer(cacheFilePaths.get(current));
			}
		}
		
		return tuple;
	}

	private boolean everythingIsInMemory() {
		return cacheFilePaths.isEmpty();
	}
	
	private int calculateRelativeIndex(int absolute) {
		int file = calculateBufferIndex(absolute);
		for (int i = 0; i < file; i++) {
			absolute -= cacheSizes.get(i);
		}
		return absolute;
	}
	
	private int calculateBufferIndex(int requested) {
		int file = 0;
		while (file < cacheSizes.size() - 1 && requested >= cacheSizes.get(file)) {
			requested -= cacheSizes.get(file);
			file++;
		}
		return file;
	}
	
	@Override
	public int indexOf(Object o) {
		throw new UnsupportedOperationException("indexOf(Object) not yet implemented");
	}

	@Override
	public int lastIndexOf(Object o) {
		throw new UnsupportedOperationException("lastIndexOf(Object) not yet implemented");
	}

	@Override
	public ListIterator<Tuple> listIterator() {
		throw new UnsupportedOperationException("listIterator() not yet implemented");
	}

	@Override
	public ListIterator<Tuple> listIterator(int index) {
		throw new UnsupportedOperationException("listIterator(int) not yet implemented");
	}

	@Override
	public List<Tuple> subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException("subList(int, int) not yet implemented");
	}

	/**
	 * Serializes the current buffer to disk.
	 * 
	 * @precondition: none
	 * @postcondition: a disk cache representing the buffer has been created and the buffer contains the latest data.
	 */
	private void serializeBuffer() {

		String tempDir = parentDir != null ? parentDir : getTempDir();

		// A buffer loaded from a cache file is written back to that file.
		boolean cached = current == requested && current != -1;
		
		// buffer is empty, nothing to do
		if (!cached && buffer.isEmpty()) {
			return;
		}

		File dest = cached ? new File(cacheFilePaths.get(current))
				: new File(tempDir + File.separator + prefix + "_" + fileCount++ + ".ser");

		ObjectOutputStream out = null;
		FileOutputStream file = null;
		try {
			file = new FileOutputStream(dest);
			out = new ObjectOutputStream(file);
			out.writeObject(buffer);
			out.close();
		} catch (IOException e) {
			info("Problem encountered trying to serialize buffer to " + dest, e);
			// I/O failures are rethrown unchecked because List methods cannot declare checked
			// exceptions.
			throw new RuntimeException(e);
		} finally {
			closeQuietly(file);
		}

		if (cached) {
			cacheSizes.set(current, buffer.size());
			return;
		}

		// hashCodes stays parallel to cacheFilePaths, and deleteBuffer removes both at the same
		// index.
		hashCodes.add(dest.hashCode());
		cacheFilePaths.add(dest.getAbsolutePath());
		// current points at the file just written, so the buffer matches that file's contents.
		current = cacheFilePaths.size() - 1;
		requested = current;
		cacheSizes.add(buffer.size());
	}

	private String getTempDir() {
		// If RENVIZO_HOME is not set, string concatenation makes the path start with "null".
		return System.getProperty("RENVIZO_HOME") + File.separator + "mbs" 
				+ File.separator + "logs";
	}

	@SuppressWarnings("unchecked")
	private List<Tuple> deserializeBuffer(String path) {

		File source = new File(path);

		ObjectInputStream in = null;
		FileInputStream file = null;
		List<Tuple> result = null;
		try {
			file = new FileInputStream(source);
			in = new ObjectInputStream(file);
			result = (List<Tuple>) in.readObject();
			in.close();
		} catch (IOException e) {
			info("Problem encountered trying to deserialize buffer from " + path, e);
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			info("Could not find class List<Tuple> to cast deserialized object", e);
			throw new RuntimeException(e);
		} finally {
			closeQuietly(file);
		}

		return result;
	}

	private List<Tuple> getBuffer(int index) {

		// Asking for the current index returns the in-memory buffer without reading the disk.
		if (index == current) {
			return buffer;
		}
		
		// current records which cache file the returned list came from.
		current = index;
		return deserializeBuffer(cacheFilePaths.get(index));
	}

	private void deleteBuffer(int index) {
		// An index at or beyond the end of either list is ignored.
		if (index < cacheFilePaths.size()) {
			new File(cacheFilePaths.remove(index)).delete();
			cacheSizes.remove(index);
		}

		if (index < hashCodes.size()) {
			hashCodes.remove(index);
		}
	}
	
	private void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				info("Problem encountered trying to close a cache file stream", e);
			}
		}
	}

	private void info(String message, Exception e) {
		LogWriter.log.info(message + ".  Message was: " +  e.getMessage());
		for (StackTraceElement element : e.getStackTrace()) {
			LogWriter.log.info(element.toString());
		}
	}
	
	private class DiskBasedListIterator implements Iterator {

		/**
		 * This counter shadows the list's own current and tracks the cache file being iterated.
		 */
		private int      current = 0;
		private Iterator iter;
				
		DiskBasedListIterator() {
			this.iter = getBufferIterator(current);
		}
		
		private Iterator<Tuple> getBufferIterator(int index) {

			// With no cache files, the live buffer is iterated directly.
			if (DiskBasedList.this.cacheFilePaths.isEmpty()) {
				return DiskBasedList.this.buffer.iterator();
			}
			
			return DiskBasedList.this.deserializeBuffer(cacheFilePaths.get(index)).iterator();
		}
		
		@Override
		public boolean hasNext() {
			// hasNext and next both advance, so either can be called first. Cache files are never
			// empty, so moving one file ahead is enough to reach the next tuple.
			if (!iter.hasNext() && current < cacheFilePaths.size() -1 ) {
				current     = current + 1;
				iter = getBufferIterator(current);
			}
			return iter.hasNext();
		}

		@Override
		public Tuple next() {
			
			if (!iter.hasNext() && current < cacheFilePaths.size() - 1) {
				current     = current + 1;
				iter = getBufferIterator(current);
			}
			return (Tuple) iter.next();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Not yet implemented");
		}
		
	}
}
