/*
 * Holds a JSON document both as a parsed Jackson tree and as bytes, and fills both at
 * construction. The byte[] constructor keeps the input bytes verbatim, while the other
 * constructors re-serialize the parsed tree, which drops the source's whitespace. setContent and
 * setBytes each replace only one of the two, so after either call the tree and the bytes may
 * describe different JSON.
 */
package com.bbn.roger.message;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Arrays;

/**
 * A message whose contents consists of a single JSON object.
 */
public class JsonPayload implements Payload<JsonNode> {

  private JsonNode json;

  private byte[] bytes;

  /**
   * Each payload creates its own mapper, which only the constructors use.
   */
  private final ObjectMapper objectMapper = new ObjectMapper();

  public JsonPayload(String json) throws IOException {
    this.json = objectMapper.readTree(json);
    this.bytes = objectMapper.writeValueAsBytes(this.json);
  }

  @Override
  public JsonNode getContent() {
    return json;
  }

  @Override
  public void setContent(JsonNode content) {
    this.json = content;
  }

  public JsonPayload(byte[] bytes) throws IOException {
    this.json = this.objectMapper.readTree(bytes);
    // Input such as { "a" : 1 } comes back unchanged from getBytes, whereas the String constructor
    // would store {"a":1}.
    this.bytes = Arrays.copyOf(bytes, bytes.length);
  }

  public JsonPayload(File jsonFile) throws IOException {
    this.json = this.objectMapper.readTree(jsonFile);
    this.bytes = this.objectMapper.writeValueAsBytes(this.json);
  }

  public JsonPayload(InputStream jsonStream) throws IOException {
    this.json = this.objectMapper.readTree(jsonStream);
    this.bytes = this.objectMapper.writeValueAsBytes(this.json);
  }

  public JsonPayload(Reader jsonReader) throws IOException {
    this.json = this.objectMapper.readTree(jsonReader);
    this.bytes = this.objectMapper.writeValueAsBytes(this.json);
  }

  @Override
  public byte[] getBytes() {
    return Arrays.copyOf(this.bytes, this.bytes.length);
  }

  @Override
  public void setBytes(byte[] bytes) {
    // Copies the given array; a null argument throws a NullPointerException.
    this.bytes = Arrays.copyOf(bytes, bytes.length);
  }
}
