/*
 * Walks directory trees with java.nio's Files.walkFileTree while callers write visitors against
 * java.io.File, and builds a recursive delete on top of that walk. recursiveOperation wraps a File
 * visitor in FileToPathVisitor, which converts each Path to a File and forwards the call, then
 * hands it to FileTreeWalker. Operation reduces the visitor callbacks to two hooks: execute, which
 * runs on accepted files and on accepted directories after their contents, and handleException,
 * which decides whether a failure stops the walk. AllowMissingOperation tolerates entries that
 * have vanished, DeleteOperation deletes each entry, and DeleteOperationState records whether any
 * failure was seen. Standalone helpers build paths, delete a directory with Commons IO and read a
 * file's first line.
 */
package com.renvizo.dc.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.EnumSet;
import java.util.Set;

public abstract class FileUtils {

  public static class Operation implements FileVisitor<File>, FileFilter {
    protected final FileFilter filter;

    public Operation() {
      this(null);
    }

    public Operation(FileFilter filter) {
      // A null filter is replaced by ALL_FILES, so accept never dereferences null.
      this.filter = (filter == null) ? ALL_FILES : filter;
    }

    public void execute(File path) throws IOException {}

    /**
     * A null exception means no failure and the walk continues; a non-null one is rethrown, which
     * aborts walkFileTree and reaches the caller.
     */
    protected FileVisitResult handleException(File file, IOException exc) throws IOException {
      if (exc != null) {
        throw exc;
      } else {
        return FileVisitResult.CONTINUE;
      }
    }

    @Override
    public boolean accept(File f) {
      return filter.accept(f);
    }

    @Override
    public FileVisitResult visitFile(File file, BasicFileAttributes attrs) throws IOException {
      if (accept(file)) {
        try {
          execute(file);
        } catch (IOException x) {
          // A failure from execute goes through the same hook as a failed visit, so one override
          // governs both.
          return handleException(file, x);
        }
      }
      return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(File file, IOException exc) throws IOException {
      return handleException(file, exc);
    }

    @Override
    public FileVisitResult preVisitDirectory(File dir, BasicFileAttributes attrs) throws IOException {
      // A rejected directory is skipped together with all of its contents, while a rejected file
      // is only left unexecuted.
      if (!accept(dir)) {
        return FileVisitResult.SKIP_SUBTREE;
      } else {
        return FileVisitResult.CONTINUE;
      }
    }

    @Override
    public FileVisitResult postVisitDirectory(File dir, IOException exc) throws IOException {
      // The failure check runs first, and execute runs only after every entry of the directory has
      // been visited. For a directory a holding file a/b, b is handled in visitFile before a
      // reaches execute here, which lets a delete find a already empty.
      FileVisitResult result = handleException(dir, exc);
      if ((result == FileVisitResult.CONTINUE) && accept(dir)) {
        try {
          execute(dir);
        } catch (IOException x) {
          return handleException(dir, x);
        }
      }
      return result;
    }
  }

  /**
   * accept, execute and handleException are forwarded to oper. The visit methods are Operation's,
   * so a subclass that overrides handleException sees every failure.
   */
  public static class DelegatingOperation extends Operation {
    protected final Operation oper;

    public DelegatingOperation(Operation opr) {
      oper = opr;
    }

    @Override
    public void execute(File path) throws IOException {
      oper.execute(path);
    }

    @Override
    protected FileVisitResult handleException(File file, IOException exc) throws IOException {
      return oper.handleException(file, exc);
    }

    @Override
    public boolean accept(File f) {
      return oper.accept(f);
    }

  }

  public static class AllowMissingOperation extends Operation {
    public AllowMissingOperation() {
      this(null);
    }

    public AllowMissingOperation(FileFilter filter) {
      super(filter);
    }

    @Override
    protected FileVisitResult handleException(File file, IOException exc) throws IOException {
      // SKIP_SUBTREE has meaning only when returned from preVisitDirectory; from the other
      // callbacks walkFileTree treats it as CONTINUE. In postVisitDirectory it is not CONTINUE, so
      // Operation does not execute that directory.
      if ((exc instanceof NoSuchFileException) || (exc instanceof FileNotFoundException)) {
        return FileVisitResult.SKIP_SUBTREE;
      } else if (exc != null) {
        throw exc;
      } else {
        return FileVisitResult.CONTINUE;
      }
    }
  }

  public static final FileFilter ALL_FILES = new FileFilter() {
    @Override
    public boolean accept(File pathname) {
      return true;
    }
  };

  /**
   * This must stay below ALL_FILES, because its constructor reads ALL_FILES during static
   * initialisation.
   */
  public static final FileVisitor<File> ALL_FILES_VISITOR = new Operation() {};

  public static File makePath(String first, String... others) {
    return makePath(new File(first), others);
  }

  /**
   * Each string is added as a child of the path so far, so makePath("a", "b", "c") gives a/b/c
   * with the platform separator. With no extra strings, first is returned unchanged.
   */
  public static File makePath(File first, String... others) {
    File path = first;
    for (String i : others) {
      path = new File(path, i);
    }
    return path;
  }

  public static class FileToPathVisitor implements FileVisitor<Path> {
    protected final FileVisitor<? super File> fileVisitor;

    public FileToPathVisitor(FileVisitor<? super File> fileVisitor) {
      this.fileVisitor = fileVisitor;
    }

    protected File toFile(Path f) {
      return f.toFile();
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
      return fileVisitor.preVisitDirectory(toFile(dir), attrs);
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
      return fileVisitor.visitFile(toFile(file), attrs);
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
      return fileVisitor.visitFileFailed(toFile(file), exc);
    }

    @Override
    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
      return fileVisitor.postVisitDirectory(toFile(dir), exc);
    }
  }

  public static class FileTreeWalker {
    public void walk(
        File start
      , Set<FileVisitOption> options
      , FileVisitor<? super Path> visitor
      , int maxDepth
    ) throws IOException {
      // Null options become an empty set, so symbolic links are not followed, and a negative depth
      // means unlimited depth.
      options = (options == null) ? EnumSet.noneOf(FileVisitOption.class) : options;
      maxDepth = (maxDepth < 0) ? Integer.MAX_VALUE : maxDepth;
      walkFileTree(start, options, visitor, maxDepth);
    }

    protected void walkFileTree(
        File start
      , Set<FileVisitOption> options
      , FileVisitor<? super Path> visitor
      , int maxDepth
    ) throws IOException {
      // This method is protected, so a subclass can replace the actual walk.
      Files.walkFileTree(start.toPath(), options, maxDepth, visitor);
    }
  }

  public static void recursiveOperation(
      File path
    , FileVisitor<? super File> visitor
  ) throws IOException {
    recursiveOperation(path, visitor, null);
  }

  static void recursiveOperation(
      File path
    , FileVisitor<? super File> visitor
    , FileTreeWalker walker
  ) throws IOException {
    // The default visitor executes nothing, but it still throws on a failed visit.
    if (visitor == null) {
      visitor = ALL_FILES_VISITOR;
    }
    // FileToPathVisitor is not a FileVisitor of File, so this call resolves to the overload below
    // rather than to itself.
    recursiveOperation(path, new FileToPathVisitor(visitor), walker);
  }

  static void recursiveOperation(
      File path
    , FileToPathVisitor visitor
    , FileTreeWalker walker
  ) throws IOException {
    // A null path is a silent no-op.
    if (path == null) {
      return;
    }
    walker = (walker == null) ? new FileTreeWalker() : walker;
    walker.walk(path, null, visitor, -1);
  }

  static class DeleteFailedException extends IOException {
    private static final long serialVersionUID = 1L;

    DeleteFailedException(File path) {
      super(path.getPath());
    }
  }

  public static class DeleteOperation extends AllowMissingOperation {

    @Override
    public void execute(File path) throws IOException {
      // File.delete returns false for a non-empty directory or an entry it cannot remove. Raising
      // an exception routes that case through handleException.
      if (!path.delete()) {
        throw new DeleteFailedException(path);
      }
    }

    @Override
    protected FileVisitResult handleException(File file, IOException exc) throws IOException {
      // Missing entries are skipped by the parent class and other I/O errors are still thrown.
      // Only a failed delete is swallowed, so the walk goes on to the remaining entries.
      try {
        return super.handleException(file, exc);
      } catch (DeleteFailedException x) {
        return FileVisitResult.CONTINUE;
      }
    }
  }

  static class DeleteOperationState extends DelegatingOperation {
    boolean result = true;

    DeleteOperationState(DeleteOperation oper) {
      super(oper);
    }

    @Override
    protected FileVisitResult handleException(File file, IOException exc) throws IOException {
      // Any non-null exception clears result, including a missing entry or a swallowed delete
      // failure, before the wrapped operation decides whether to continue. Calling recursiveDelete
      // on a path that does not exist reports NoSuchFileException for the start, so it returns
      // false without throwing.
      if (exc != null) {
        result = false;
      }
      return super.handleException(file, exc);
    }
  }

  public static boolean recursiveDelete(File path) {
    return recursiveDelete(path, new DeleteOperation());
  }

  /**
   * The result is true only if the walk saw no exception. Errors the operation rethrows abort the
   * walk and end up in the catch.
   */
  public static boolean recursiveDelete(File path, DeleteOperation oper) {
    try {
      DeleteOperationState state = new DeleteOperationState(oper);
      recursiveOperation(path, state);
      return state.result;
    } catch (IOException x) {
      LogWriter.log.warn("Error deleting files", x);
      return false;
    }
  }

  public static boolean deleteDir(String dirName){
      boolean status=false;
      File desDir= new File(dirName);
      try{
          // The status is also true when there is nothing to delete, such as a missing path or a
          // regular file. It is false only when the Commons IO deletion throws.
          if (desDir.exists() && desDir.isDirectory()) {
              org.apache.commons.io.FileUtils.deleteDirectory(desDir);
          }
          status=true;
     } catch (Exception e) {
          LogWriter.log.error("Error encountered while deleting dir .-->" +desDir+ ", exception is : " +e);
     }
         return status;
 }

  public static String readLineFromFile(String verFilePath) {
    LogWriter.log.debug("Reading from file " + verFilePath);
    String propValue = null;
    BufferedReader bufferedReader = null;
    try {
      File verFile = new File(verFilePath);

      if (verFile.exists()) {
        bufferedReader = new BufferedReader(new FileReader(verFile));
        // Only the first line is read, without its terminator. The result stays null when the file
        // is absent, empty or unreadable.
        propValue = bufferedReader.readLine();
      }

    } catch (IOException e) {
      LogWriter.log.error("Exception while reading file ", e);
      e.printStackTrace();
    } finally {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return propValue;

  }
}
