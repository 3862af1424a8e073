/*
 * Holds one decoded value: its text, raw bytes, result points, a timestamp and an optional
 * metadata map. Each shorter constructor forwards to the five-argument one. When they are not
 * given, the timestamp is the current time and the metadata is null. Metadata stays null until it
 * is supplied, so getResultMetadata can return null.
 */
package results;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encapsulates the result of decoding a barcode within an image.
 *
 */
public final class Result {

    private final String text;
    private final byte[] rawBytes;
    private Map<ResultMetadataType,Object> metadata;
    private final ResultPoints resultPoints;
    private long timestamp;

    public Result(String text,
                  byte[] rawBytes,
                  ResultPoints resultPoints) {
        this(text, rawBytes, resultPoints, System.currentTimeMillis());
    }

    public Result(String text,
                  byte[] rawBytes,
                  ResultPoints resultPoints,
                  long timestamp) {
        this(text, rawBytes, resultPoints, timestamp, null);
    }

    public Result(String text,
                  byte[] rawBytes,
                  ResultPoints resultPoints,
                  Map<ResultMetadataType,Object> metadata) {
        this(text, rawBytes, resultPoints, System.currentTimeMillis(), metadata);
    }

    public Result(String text,
                  byte[] rawBytes,
                  ResultPoints resultPoints,
                  long timestamp,
                  Map<ResultMetadataType,Object> metadata) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.resultPoints = resultPoints;
        this.metadata = metadata;
        this.timestamp = timestamp;
    }

    public ResultPoints getResultPoints() {
        return resultPoints;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public Map<ResultMetadataType,Object> getResultMetadata() {
        return metadata;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * With no map yet, the caller's map is adopted as is, so later putMetadata calls write into
     * it. Otherwise its entries are copied in and replace any with the same keys. A null argument
     * changes nothing.
     */
    public void addResultMetadata(Map<ResultMetadataType,Object> metadata) {
        if (metadata != null) {
            if (this.metadata == null) {
                this.metadata = metadata;
            } else {
                this.metadata.putAll(metadata);
            }
        }
    }

    /**
     * Creates an EnumMap on first use; putting the same type twice keeps the last value.
     */
    public void putMetadata(ResultMetadataType type, Object value) {
        if (metadata == null) {
            metadata = new EnumMap<>(ResultMetadataType.class);
        }
        metadata.put(type, value);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns only the text, so two results with the same text print the same.
     */
    @Override
    public String toString() {
        return text;
    }

}
