package com.bbn.roger.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This provides support for multipart POST messages. You will need to use your messages inbound
 * boundary pattern in order to properly parse this.
 *
 * The boundary pattern is the contents of the inbound CONTENT_TYPE more explicitly, it will look
 * like
 * 
 * <pre>
 *   multipart/form-data; boundary=............
 * </pre>
 */
public class HttpMultipartPostRequestPayload implements Payload<List<HttpMultipartPostEntry>> {

  private static final Logger LOGGER =
      LoggerFactory.getLogger(HttpMultipartPostRequestPayload.class);

  private List<HttpMultipartPostEntry> content;
  /**
   * The bare boundary string, without the leading "--". It is added when writing.
   */
  private final String boundary;

  public HttpMultipartPostRequestPayload(List<HttpMultipartPostEntry> content, String boundary) {
    this.content = content;
    this.boundary = boundary;
  }

  @Override
  public void setBytes(byte[] bytes) {
    // This method should not be called on a decoded object
    // It is irrelevant because the contructor for
    // this class takes the needed information
  }

  @Override
  public byte[] getBytes() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      // With boundary "b" and two entries, the output is "\r\n--b\r\n" + e1 + "\r\n--b\r\n" + e2 +
      // "\r\n--b--". An empty list gives "\r\n--b\r\n\r\n--b--". A null list throws a
      // NullPointerException.
      baos.write(("\r\n" + "--" + boundary + "\r\n").getBytes(Charset.forName("UTF-8")));
      for (int i = 0; i < content.size(); ++i) {
        HttpMultipartPostEntry curEntry = content.get(i);
        if (curEntry instanceof HttpMultipartPostAttribute) {
          baos.write(((HttpMultipartPostAttribute) curEntry).getBytes());
        }
        else if (curEntry instanceof HttpMultipartPostFileUpload) {
          baos.write(((HttpMultipartPostFileUpload) curEntry).getBytes());
        }
        else {
          // Only these two entry types can be written. Any other subclass aborts the whole
          // payload.
          throw new RuntimeException("Entry '"
              + curEntry.getClass()
              + "' is not an attribute or file upload");
        }
        // Separators go only between entries. After the last entry comes the closing delimiter.
        if (i != content.size() - 1)
          baos.write(("\r\n" + "--" + boundary + "\r\n").getBytes(Charset.forName("UTF-8")));
      }
      baos.write(("\r\n" + "--" + boundary + "--").getBytes(Charset.forName("UTF-8")));
    }
    catch (IOException e) {
      // This should never actually happen
      LOGGER.error("Could not generate payload byte array");
    }
    // If a write fails, the bytes written so far are returned.
    return baos.toByteArray();
  }

  @Override
  public List<HttpMultipartPostEntry> getContent() {
    return content;
  }

  @Override
  public void setContent(List<HttpMultipartPostEntry> content) {
    this.content = content;
  }

  public String getBoundary() {
    return boundary;
  }
}
