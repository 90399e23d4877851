package com.renvizo.dc.util.iterators.closeable;

import java.io.Closeable;
import java.util.Iterator;

/** An iterator over a resource that must be closed. */
public interface CloseableIterator<T> extends Iterator<T>, Closeable {
}
