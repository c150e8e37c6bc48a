/*
 * Represents one file part of a multipart POST, holding its name, headers and data. getBytes
 * renders the set headers as lines followed by the raw data. The data array is copied in the
 * constructor, setData and getData, so later changes to the caller's array do not reach this
 * object. A null array makes those calls throw a NullPointerException.
 */
package com.bbn.roger.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Represents a file upload field in a multipart POST message.
 */
public class HttpMultipartPostFileUpload extends HttpMultipartPostEntry {

  private String contentTransferEncoding;
  private String contentType;
  private String filename;
  private byte[] data;

  public HttpMultipartPostFileUpload(String name, String contentTransferEncoding,
      String contentType, String filename, byte[] data) {
    super(name);
    this.contentTransferEncoding = contentTransferEncoding;
    this.contentType = contentType;
    this.filename = filename;
    this.data = Arrays.copyOf(data, data.length);
  }

  public byte[] getBytes() throws IOException {
    ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
    // The disposition line is written only when both filename and name are set, and each header
    // line ends with a bare newline. For example, name f, filename a.txt, type text/plain and data
    // "hi" give "Content-Disposition: form-data; name=f; filename=a.txt\nContent-Type:
    // text/plain\nhi".
    if (filename != null && name != null)
      byteOutputStream.write(("Content-Disposition: form-data; name=" + name + "; filename="
          + filename + "\n").getBytes(Charset.forName("UTF-8")));
    if (contentType != null)
      byteOutputStream.write(("Content-Type: " + contentType + "\n").getBytes(Charset
          .forName("UTF-8")));
    if (contentTransferEncoding != null)
      byteOutputStream.write(("Content-Transfer-Encoding: " + contentTransferEncoding + "\n")
          .getBytes(Charset.forName("UTF-8")));
    if (data != null)
      byteOutputStream.write(data);
    return byteOutputStream.toByteArray();
  }

  public String getContentTransferEncoding() {
    return contentTransferEncoding;
  }

  public String getContentType() {
    return contentType;
  }

  public byte[] getData() {
    return Arrays.copyOf(data, data.length);
  }

  public String getFilename() {
    return filename;
  }

  public void setContentTransferEncoding(String contentTransferEncoding) {
    this.contentTransferEncoding = contentTransferEncoding;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public void setData(byte[] data) {
    this.data = Arrays.copyOf(data, data.length);
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }
}
