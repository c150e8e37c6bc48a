/*
 * Recursive directory deletion and ZIP extraction. unzip by file name opens the file, delegates to
 * the stream version and always closes the file. The stream version creates the target directory
 * and writes each entry below it, refusing any entry whose canonical path leaves that directory.
 * deleteDirectory removes contents depth-first, then the directory itself, logging failures
 * instead of throwing.
 */
package com.bbn.roger.osppre.plugin.webmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UnzipUtils {

  private static final Logger LOGGER = LoggerFactory.getLogger(UnzipUtils.class);

  /**
   * Static helpers only; no instances.
   */
  private UnzipUtils() { }

  public static void deleteDirectory(File dir) {
    // A plain file or a missing path is only logged, so this never deletes a non-directory passed
    // directly.
    if (!dir.isDirectory()) {
      LOGGER.info("{} is not a directory", dir.getAbsoluteFile());
      return;
    }

    LOGGER.info("Deleting dir {}", dir.getAbsoluteFile());
    // Children go first because deleting a directory fails while it still has entries.
    for (File f : dir.listFiles()) {
      if (f.isDirectory()) {
        deleteDirectory(f);
      }
      else if (!f.delete()) {
        LOGGER.warn("Unable to delete file: {}", f.getAbsolutePath());
      }
    }

    if (!dir.delete()) {
      LOGGER.warn("Unable to delete file: {}", dir.getAbsolutePath());
    }
  }


  public static void unzip(final String zipFile, final String outputDirectory) throws IOException {
    FileInputStream fis = new FileInputStream(zipFile);
    // The finally closes the file even when extraction throws, for example on an entry that
    // escapes the target.
    try {
      unzip(fis, outputDirectory);
    } finally {
      fis.close();
    }
  }


  public static void unzip(final InputStream fis, final String outputDirectory) throws IOException {
    File newFile;
    File dir = new File(outputDirectory);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    // The trailing separator keeps a sibling such as /tmp/out2 from passing a prefix check against
    // /tmp/out. With dirPath /tmp/out/, the entry ../out2/x resolves to /tmp/out2/x and is
    // rejected.
    String dirPath = dir.getCanonicalPath() + File.separator;

    byte[] buffer = new byte[1024];
    LOGGER.debug("Unzipping to {}", outputDirectory);
    ZipInputStream zis = new ZipInputStream(fis);
    try {
      ZipEntry ze = zis.getNextEntry();
      while (ze != null) {
        String fileName = ze.getName();
        newFile = new File(outputDirectory + File.separator + fileName);
        // reject entries that would be written outside the output directory
        if (!newFile.getCanonicalPath().startsWith(dirPath)) {
          throw new IOException("Zip entry is outside of the target directory: " + fileName);
        }
        LOGGER.trace("Unzipping to " + newFile.getAbsolutePath());

        if (ze.isDirectory()) {
          newFile.mkdirs();
        } else {
          //create all non exists folders
          //else you will hit FileNotFoundException for compressed folder
          new File(newFile.getParent()).mkdirs();
          FileOutputStream fos = new FileOutputStream(newFile);
          try {
            int len;
            // Copies the current entry in 1024-byte chunks. read returns -1 at the entry's end,
            // which stops the loop.
            while ((len = zis.read(buffer)) > 0) {
              fos.write(buffer, 0, len);
            }
          } finally {
            fos.close();
          }
        }
        zis.closeEntry();
        ze = zis.getNextEntry();
      }

      zis.closeEntry();
    } finally {
      zis.close();
    }
  }

  public static void deleteDirectory(String dir) {
    deleteDirectory(new File(dir));
  }

}
