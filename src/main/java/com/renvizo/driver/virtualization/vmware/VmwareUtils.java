/*
 * Static helpers that the VMware collection code shares. They build readable labels for log
 * output, render datastore file paths and shut down executors. Labels take the form "name [mor]",
 * "[datastore] path" or "ClassName(detail)". The waitForReady methods, which take a shared lock,
 * and waitFor harvest results from Futures running on those executors. A comparator sorts
 * DataStoreFile entries by the rendered path.
 */
package com.renvizo.driver.virtualization.vmware;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.ExceptionUtils;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.driver.virtualization.PhysicalAdapter;
import com.renvizo.driver.virtualization.VirtualAdapter;
import com.renvizo.virtualization.vmware.DataStore;
import com.renvizo.virtualization.vmware.VMwarePerfData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class VmwareUtils {

    /**
     * A null container gives null, while a container whose name and mor are both null gives an
     * empty string.
     */
    public static String toNameMor(VmwareContainer container) {
        if (container == null) {
            return null;
        }
        return toNameMor(container.getName(), container.getMor());
    }

    /**
     * Unlike the container overload this does not check for null, so ds must be non-null.
     */
    public static String toNameMor(DataStore ds) {
        return toNameMor(ds.getName(), ds.getMor());
    }

    /**
     * Joins the parts so that "ds1" and "datastore-12" give "ds1 [datastore-12]", a lone mor gives
     * "[datastore-12]" with no leading space, a lone name gives "ds1", and two nulls give "".
     */
    public static String toNameMor(String name, String mor) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            sb.append(name);
        }
        if (mor != null) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append("[").append(mor).append("]");
        }
        return sb.toString();
    }

    /**
     * Builds a short log label from the simple class name and one identifying field. The
     * instanceof checks run in order and the first match wins, so a type matching several branches
     * uses the earliest one. Unlisted types give null rather than a bare class name.
     */
    public static String toObjectString(Object o) {
        if (o == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(o.getClass().getSimpleName());
        if (o instanceof VmwareContainer) {
            VmwareContainer v = (VmwareContainer) o;
            sb.append("(").append(toNameMor(v)).append(")");
        } else if (o instanceof VmwarePhysicalStorage) {
            sb.append("(").append(((VmwarePhysicalStorage) o).getCanonicalName()).append(")");
        } else if (o instanceof VmwareHostBusAdapter) {
            sb.append("(").append(((VmwareHostBusAdapter) o).getDeviceName()).append(")");
        } else if (o instanceof VmwareIscsiAdapter) {
            sb.append("(").append(((VmwareIscsiAdapter) o).getDeviceName()).append(")");
        } else if (o instanceof PhysicalAdapter) {
            sb.append("(").append(((PhysicalAdapter) o).getName()).append(")");
        } else if (o instanceof VirtualAdapter) {
            sb.append("(").append(((VirtualAdapter) o).getName()).append(")");
        } else if (o instanceof DataStore) {
            DataStore ds = (DataStore) o;
            // A datastore "ds1" with mor "datastore-12" and 3 files gives "DataStore(ds1
            // [datastore-12])[3]"; getDataStoreFile must not return null here.
            sb.append("(").append(toNameMor(ds)).append(")[").append(ds.getDataStoreFile().size()).append("]");
        } else if (o instanceof VmwareVirtualDisk) {
            VmwareVirtualDisk vd = (VmwareVirtualDisk) o;
            List<VMFile> vf = vd.getVmdkfiles();
            // A missing vmdk list counts as 0, so a disk with key 2000, label "Hard disk 1" and no
            // files gives "…(2000:Hard disk 1)[0]".
            sb.append("(").append((new StringBuilder()).append(vd.getDeviceKey()).append(":").append(vd.getDiskLabel()).toString()).append(")[").append(vf == null ? 0 : vf.size()).append("]");
        } else if (o instanceof VMwarePerfData) {
        	VMwarePerfData p = (VMwarePerfData) o;
            // Performance data carries no parentheses, only the sizes of the CPU, memory and disk
            // collections, so all three must be non-null.
            sb.append("[").append(
            		"CPU:").append(p.getCpuData().size()).append(
            		",Mem:").append(p.getMemData().size()).append(
            		",Disk:").append(p.getDiskData().size()).append("]");
        } else {
            sb = null;
        }

        return sb == null ? null : sb.toString();
    }

    /**
     * Cancels the executor's tasks through shutdownNow, then blocks until all have ended, logging
     * progress every minute. A null executor logs the finished message at once. The type and
     * details are only folded into messages, for example type "host" and details "vc1" give "All
     * executing host collection tasks have terminated for: vc1".
     */
    public static void awaitTermination(
            ExecutorService executor, CharSequence type, CharSequence details) {
        if (details == null) {
            details = "";
        } else {
            details = new StringBuilder(" for: ").append(details).toString();
        }
        
        final String finishedMsg = new StringBuilder("All executing ").append(type).append(" collection tasks have terminated").append(details).toString();
        if (executor == null) {
            LogWriter.log.info(finishedMsg);
            return;
        }

        // 1 minute per attempt and log waiting for all running tasks to terminate
        executor.shutdownNow();
        
        {
	        long terminationWait = TimeUnit.SECONDS.toMillis(60);	// 1 minute
	        // Starting the deadline at now makes the first pass log "Waiting…" at once before any
	        // wait.
	        long endTerminationWait = System.currentTimeMillis();
	        
	        boolean terminated = executor.isTerminated();
	        
	        String msg = new StringBuilder("Waiting for all executing ").append(type).append(" collection tasks to terminate").append(details).toString();
	        MsgConstants.Level level = MsgConstants.Level.DEBUG;

	        // step the logging level towards WARN by degrees
	        while (!terminated) {
	            long now = System.currentTimeMillis();
	            long remaining = endTerminationWait - now;
	            if (remaining <= 0) {
	                // DEBUG and INFO use their own log call, and any other level logs as a
	                // warning.
	                switch (level) {
	                    case INFO:
	                        LogWriter.log.info(msg);
	                        break;
	                    case DEBUG:
	                        LogWriter.log.debug(msg);
	                        break;
	                    default:
	                        LogWriter.log.warn(msg);
	                        break;
	                }
	                // After each log the level moves to the constant declared just before it in
	                // MsgConstants.Level, and later messages say "Still waiting"; once at WARN it
	                // stays there.
	                if (level != MsgConstants.Level.WARN) {
	                    level = MsgConstants.Level.values()[level.ordinal() - 1];
	                    msg = new StringBuilder("Still waiting for all executing ").append(type).append(" collection tasks to terminate").append(details).toString();
	                }
	                // Opens the next one-minute window, so without termination one message is
	                // logged about every 60 seconds.
	                remaining = terminationWait;
	                endTerminationWait = now + terminationWait;
	            }

	            try {
	                // After an interrupt, terminated stays false and the loop recomputes the
	                // remaining time against the same deadline, so the wait simply goes on.
	                terminated = executor.awaitTermination(remaining, TimeUnit.MILLISECONDS);
	            } catch (InterruptedException x) {
	                // we'll ignore this as it does not matter much for us.
	            }
	        }
        }
        LogWriter.log.info(finishedMsg);
    }

    public static boolean isDirectory(DataStoreFile dsf) {
        if (dsf == null) {
            return false;
        }
        // Only a type of exactly "FolderFile" counts as a directory; a null type is a file.
        return "FolderFile".equals(dsf.getType());
    }

    public static String toFilePath(DataStoreFile dsf) {
        // Directories get a trailing "/" by default.
        return toFilePath(dsf, true);
    }

    public static String toFilePath(DataStoreFile dsf, boolean terminateDir) {
        if (dsf == null) {
            return null;
        }

        // determine if the element is a directory and whether the path of the
        // file in the directory should be returned as terminated with trailing
        // separator ("/")
        final boolean isDir = isDirectory(dsf);

        // With no path the result is only the file name, or "name/" for a folder when terminateDir
        // is set.
        if (dsf.getPath() == null) {
            // no path: only the file name is known
            if (isDir && terminateDir) {
                return new StringBuilder(String.valueOf(dsf.getFile())).append("/").toString();
            }
            return dsf.getFile();
        }
        // Terminate path with a separator
        // (1) if dsf is directory
        // (2) or if dsf does not have a file
        StringBuilder sb = new StringBuilder(dsf.getPath());
        // Path "vm1" with file "vm1.vmdk" gives "vm1/vm1.vmdk"; a null file leaves just "vm1".
        if (dsf.getFile() != null) {
            sb.append("/").append(dsf.getFile());
        }

        // append "/" if anything in the dsf paramater indicates "/"-termination is best
        if (terminateDir && (isDir || dsf.getFile() == null)) {
            sb.append("/");
        }
        return sb.toString();
    }

    public static String toDatastorePath(DataStore datastore) {
        if (datastore == null) {
            return null;
        }
        // Datastore "ds1" gives "[ds1]", the bracketed prefix used in datastore paths.
        return new StringBuilder("[").append(datastore.getName()).append("]").toString();
    }

    public static String toDatastorePath(DataStore datastore, DataStoreFile dsf) {
        if (datastore == null) {
            return null;
        }

        // Folders are rendered without a trailing slash here, so datastore "ds1" with path "vm1"
        // and file "vm1.vmx" gives "[ds1] vm1/vm1.vmx", and a null dsf gives "[ds1]".
        String dsfPath = toFilePath(dsf, false);
        String dsPath = toDatastorePath(datastore);
        if (dsfPath == null) {
            return dsPath;
        }
        return new StringBuilder(dsPath).append(" ").append(dsfPath).toString();
    }

    /**
     * Same as the DataStoreFile overload, but the caller supplies the path text as it is.
     */
    public static String toDatastorePath(DataStore datastore, String dsfPath) {
        if (datastore == null) {
            return null;
        }

        String dsPath = toDatastorePath(datastore);
        if (dsfPath == null) {
            return dsPath;
        }
        return new StringBuilder(dsPath).append(" ").append(dsfPath).toString();
    }

    /**
     * Unlike toDatastorePath, this uses the "name [mor]" label and the slash-terminated file path,
     * giving for example "ds1 [datastore-12] vm1/".
     */
    public static String toPathDescription(DataStore datastore, DataStoreFile dsf) {
        if (datastore == null) {
            return null;
        }

        String dsfPath = toFilePath(dsf);
        StringBuilder sb = new StringBuilder(toNameMor(datastore));
        if (dsfPath != null) {
            sb.append(" ").append(dsfPath);
        }

        return sb.toString();
    }

    // Completed Futures are removed from the given map and returned
    public static <T, U> Map<T, Future<U>> waitForReady(Object lock, Map<T, ? extends Future<U>> futures, final long dsWaitTimeout) {
        // All scanning and waiting happen while holding lock, so producers that finish tasks
        // should notify on the same lock to end a wait early. An empty map gives null. Otherwise
        // done Futures are moved into an insertion-ordered result, and the entry-set iterator must
        // support remove.
        synchronized (lock) {
            try {
                if (futures.isEmpty()) {
                    return null;
                }
                
                Map<T, Future<U>> ready = new LinkedHashMap<T, Future<U>>();
                for (;;) {
                    Iterator<? extends Map.Entry<T, ? extends Future<U>>> iter = futures.entrySet().iterator();
                    // Other threads may empty the map while the lock is released during wait; the
                    // loop then ends and returns an empty map, not null.
                    if (!iter.hasNext()) {
                        break;
                    }
                    while (iter.hasNext()) {
                        Map.Entry<T, ? extends Future<U>> kv = iter.next();
                        if (kv.getValue().isDone()) {
                            ready.put(kv.getKey(), kv.getValue());
                            iter.remove();	
                        }
                    }
                    // When nothing has finished, the thread waits up to dsWaitTimeout ms (0 waits
                    // until notified) and rescans. Interrupts are ignored.
                    if (!ready.isEmpty()) {
                        return ready;
                    }
                    try {
                        lock.wait(dsWaitTimeout);
                    } catch (InterruptedException x) {}
                }
                return ready;
            } finally {
                // Wakes every other thread waiting on the lock, including other waitForReady
                // callers, on each exit path.
                lock.notifyAll();
            }
        }
    }

    // Completed Futures are removed from the given iterable and returned
    public static <T> Iterable<Future<T>> waitForReady(Object lock, Iterable<? extends Future<T>> futures, final long dsWaitTimeout) {
        // Works like the map version. An empty iterable gives null, done Futures are moved into a
        // list in iteration order, and the iterable's iterator must support remove.
        synchronized (lock) {
            try {
                if (!futures.iterator().hasNext()) {
                    return null;
                }
                List<Future<T>> ready = new ArrayList<Future<T>>();
                for (;;) {
                    Iterator<? extends Future<T>> iter = futures.iterator();
                    if (!iter.hasNext()) {
                        break;
                    }
                    while (iter.hasNext()) {
                        Future<T> future = iter.next();
                        if (future.isDone()) {
                            ready.add(future);
                            iter.remove();	
                        }
                    }
                    if (!ready.isEmpty()) {
                        return ready;
                    }
                    try {
                        lock.wait(dsWaitTimeout);
                    } catch (InterruptedException x) {}
                }
                return ready;
            } finally {
                lock.notifyAll();
            }
        }
    }

    /**
     * Blocks until the Future has a result. If interrupted it retries get rather than returning
     * early.
     */
    public static <T> T waitFor(Future<? extends T> future) throws Exception {
        T result = null;
        boolean interrupted;
        do {
            interrupted = false;
            try {
                result = future.get();
            } catch (ExecutionException x) {
                // unwrap the exception
                Throwable cause = x;
                // Peels nested ExecutionExceptions down to the first cause that is not an
                // ExecutionException, or the last with no cause, so the task's own exception is
                // what surfaces.
                while (cause.getCause() != null && cause instanceof ExecutionException) {
                    cause = cause.getCause();
                }
                // A wrapped cancellation is rethrown as it is; any other cause is passed to
                // ExceptionUtils.rethrowThrowable.
                if (cause instanceof CancellationException) {
                    throw (CancellationException) cause;
                } else {
                    // The execution threw an exception
                    ExceptionUtils.rethrowThrowable(cause);
                }
            } catch (InterruptedException x) {
                interrupted = true;
            }
        } while (interrupted);

        return result;
    }

    /**
     * Orders files by their toFilePath text, with null paths first, so "vm1/" sorts before
     * "vm1/vm1.vmdk".
     */
    public static class DataStoreFilesComparator implements Comparator<DataStoreFile> {

        /**
         * Caches each file's rendered path. Weak keys let entries go once a file is no longer
         * referenced, and lookups rely on DataStoreFile equals and hashCode.
         */
        private Map<DataStoreFile, String> paths = new WeakHashMap<DataStoreFile, String>();

        private String getPath(DataStoreFile dsf) {
            String p = paths.get(dsf);
            // A null path is never cached, because a null lookup result means "absent", so it is
            // recomputed on every call.
            if (p == null) {
                p = toFilePath(dsf);
                paths.put(dsf, p);
            }
            return p;
        }

        @Override
        public int compare(DataStoreFile dsf1, DataStoreFile dsf2) {
            String p1 = getPath(dsf1);
            String p2 = getPath(dsf2);
            if (p1 == null) {
                if (p2 == null) {
                    return 0;
                }
                return -1;
            }
            if (p2 == null) {
                return 1;
            }
            return p1.compareTo(p2);
        }
    }
}
