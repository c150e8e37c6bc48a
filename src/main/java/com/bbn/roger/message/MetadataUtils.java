package com.bbn.roger.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.File;
import java.util.Properties;

/**
 * Helpers for message metadata: MIME types by file extension (from mime-types.properties beside
 * this class) and file names without their extension.
 */
public class MetadataUtils {

  private static MetadataUtils instance;

  private final Properties mimeTypes = new Properties();

  private MetadataUtils() throws IOException {
    try (InputStream in = MetadataUtils.class.getResourceAsStream("mime-types.properties")) {
      if (in == null) {
        throw new IOException("mime-types.properties not found");
      }
      mimeTypes.load(in);
    }
  }

  public static synchronized MetadataUtils getInstance() throws IOException {
    if (instance == null) {
      instance = new MetadataUtils();
    }
    return instance;
  }

  /** The MIME type of an extension such as ".json"; application/octet-stream when unknown. */
  public String getMimeType(String extension) {
    return mimeTypes.getProperty(extension.toLowerCase(), "application/octet-stream");
  }

  /** The name or path less its last extension: "a/b.kmz" gives "a/b"; a name without one is kept. */
  public String removeFileExtension(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot > fileName.lastIndexOf(File.separatorChar) ? fileName.substring(0, dot) : fileName;
  }
}
