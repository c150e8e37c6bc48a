/*
 * Names the configuration keys for frame decoders and describes them in one flat array. parse_mode
 * chooses a technique, and each RequiredArgs enum groups the keys for one technique: delimiter,
 * multi-delimiter, fixed length, length field, DFDL or line. Several enums reuse the same key
 * strings, so a single config entry such as "max_frame_length" serves whichever mode is chosen.
 * Every key string comes from an enum toString, so the enums and the array must be changed
 * together.
 */
package com.bbn.roger.plugin.io.attribute;

import com.bbn.roger.config.AttributeDescription;

/**
 * These attributes are the attributes used for many of the netty link/frame decoders. These settings can define
 * ROGER  plugins, and they may be modified by them.
 *
 */
public class ByteToMessageDecoderAttributes {
  /**
   * max_frame_length and strip_delimiter each appear twice in this array, once from the delimiter
   * enum and once from the line enum, with different descriptions. A lookup by key string can
   * therefore find two entries. For the length-adjustment entry, a length field of 10 with
   * length_adjustment 2 gives a body of 12 per its description.
   */
  public static final AttributeDescription[] DECODER_ATTRIBUTES = {
    new AttributeDescription(
      RequiredArguments.PARSEMODE.toString(),
      "The technique used to decode incoming message frames.",
      true, String.class, false
    ),
    new AttributeDescription(
      RequiredArgsDelimiter.MAX_FRAME_LENGTH.toString(),
      "If a length field is larger than this limit, then an exception is thrown",
      false, Integer.class, false
    ),
    new AttributeDescription(
      RequiredArgsMultiDelimiter.DELIMITERS.toString(),
      "The list of delimiters to use with delimiter parse mode",
      false, String.class, false
    ),
    new AttributeDescription(
      RequiredArgsDelimiter.DELIMITER.toString(),
      "The delimiter to use with delimiter parse mode",
      false, String.class, false
    ),
    new AttributeDescription(
      RequiredArgsDelimiter.DELIMITER_TYPE.toString(),
      "Whether the delimiter is an ASCII string, or binary. Options: ['string', 'binary']",
      false, String.class, false
    ),
    new AttributeDescription(
      RequiredArgsDelimiter.STRIP_DELIMITER.toString(),
      "Whether or not the delimiter parser should remove the delimiter from the message",
      false, Boolean.class, false
    ),
    new AttributeDescription(
      RequiredArgsLengthField.LEN_FIELD_OFFSET.toString(),
      "Where the length field starts in the message",
      false, Integer.class, false
    ),
    new AttributeDescription(
      RequiredArgsLengthField.LEN_FIELD_LENGTH.toString(),
      "The size of the length field",
      false, Integer.class, false
    ),
    new AttributeDescription(
      RequiredArgsLengthField.LEN_ADJUSTMENT.toString(),
      "Message_body.length == length_field + length_adjustment",
      false, Integer.class, false
    ),
    new AttributeDescription(
      RequiredArgsLengthField.STRIP_BYTES.toString(),
      "The number of bytes to strip from the beginning of the message",
      false, Integer.class, false
    ),
    new AttributeDescription(
      RequiredArgsFixed.FIXED_LENGTH.toString(),
      "The length of a message in fixed length parse mode",
      false, Integer.class, false
    ),

    // Line parameters
    new AttributeDescription(
      RequiredArgsLine.MAX_FRAME_LENGTH.toString(),
      "Maximum frame length",
      false,
      Integer.class,
      false
    ),
    new AttributeDescription(
      RequiredArgsLine.STRIP_DELIMITER.toString(),
      "Whether to strip the line ending",
      false,
      Boolean.class,
      false
    ),
  };

  //
  // The names of the arguments
  //

  /**
   * List of protocol required arguments
   */
  public enum RequiredArguments {
    /**
     * The only key in this enum. Its value picks which group of the enums below applies.
     */
    PARSEMODE("parse_mode");

    /**
     * Each enum in this class keeps its key string in a field and returns it from toString, so the
     * key, not the constant name, is what the array and config use.
     */
    private String name;

    RequiredArguments(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  /**
   * Keys for single-delimiter mode. delimiter_type takes 'string' or 'binary', and that setting
   * decides how the delimiter value is read.
   */
  public enum RequiredArgsDelimiter {
    DELIMITER("delimiter"),
    /**
     * The same string as max_frame_length in the multi-delimiter, length-field and line enums, so
     * all of them refer to one config key.
     */
    MAX_FRAME_LENGTH("max_frame_length"),
    STRIP_DELIMITER("strip_delimiter"),
    DELIMITER_TYPE("delimiter_type");

    private String name;

    RequiredArgsDelimiter(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  /**
   * Fixed-length mode needs only the frame length, read as an Integer.
   */
  public enum RequiredArgsFixed {
    FIXED_LENGTH("fixed_length");
    private String name;

    RequiredArgsFixed(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  /**
   * Shares max_frame_length, strip_delimiter and delimiter_type with single-delimiter mode. Only
   * "delimiters" differs, and it holds a list in one String.
   */
  public enum RequiredArgsMultiDelimiter {
    DELIMITERS("delimiters"),
    MAX_FRAME_LENGTH("max_frame_length"),
    STRIP_DELIMITER("strip_delimiter"),
    DELIMITER_TYPE("delimiter_type");

    private String name;

    RequiredArgsMultiDelimiter(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  /**
   * Keys for length-field mode. The frame length is read from a field at length_field_offset that
   * spans length_field_length bytes, and length_adjustment is then added to it.
   */
  public enum RequiredArgsLengthField {
    MAX_FRAME_LENGTH("max_frame_length"),
    LEN_FIELD_OFFSET("length_field_offset"),
    LEN_FIELD_LENGTH("length_field_length"),
    LEN_ADJUSTMENT("length_adjustment"),
    /**
     * The constant is named STRIP_BYTES, but the key is "initial_bytes_to_strip".
     */
    STRIP_BYTES("initial_bytes_to_strip");

    private String name;

    RequiredArgsLengthField(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  /**
   * Holds only the key naming a DFDL plugin.
   */
  public enum RequiredArgsDFDL {
    DFDL_PLUGIN_NAME("dfdl_plugin_name");

    private String name;

    RequiredArgsDFDL(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  /**
   * Line mode reuses the max_frame_length and strip_delimiter keys; here strip_delimiter means the
   * line ending.
   */
  public enum RequiredArgsLine {
    MAX_FRAME_LENGTH("max_frame_length"),
    STRIP_DELIMITER("strip_delimiter");

    private String name;

    RequiredArgsLine(String _name) {
      this.name = _name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

}
