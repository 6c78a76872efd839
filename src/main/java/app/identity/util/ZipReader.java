/*
 * Reads the APK signing block of an archive file. readEntries opens the file and passes it to
 * findCentralDirectory. That method scans back from the end for the end of central directory
 * record, follows its central directory offset to the signing block just before it, and checks the
 * block's size fields and magic. parseEntries splits the block into ID-value pairs, which
 * readEntries turns into strings. isAvailable and isSupported separately test whether named
 * classes can be loaded, and Pair2 carries the block with its file offset.
 */
package app.identity.util;

import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ZipReader {

    // Reads the ID-value pairs of the file's APK signing block as strings, skipping the v2 signature block.
    public static Map<Integer, String> readEntries(String apkPath) {
        // A null or empty path returns null. Any other failure returns the map filled so far,
        // which is often empty.
        if (TextUtils.isEmpty(apkPath)) return null;

        RandomAccessFile randomAccessFile = null;
        Map<Integer, String> entries = new HashMap<>();

        try {
            randomAccessFile = new RandomAccessFile(apkPath,
                    (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
            // A null from findCentralDirectory makes getFirst throw, which the outer catch turns
            // into an empty result.
            Map<Integer, ByteBuffer> parsedEntries = parseEntries(findCentralDirectory(randomAccessFile.getChannel()).getFirst());
            for (Map.Entry<Integer, ByteBuffer> entry : parsedEntries.entrySet()) {
                if (entry == null || entry.getKey() == null || entry.getKey() == APK_SIGNATURE_SCHEME_V2_BLOCK_ID) continue;
                try {
                    byte[] array = entry.getValue().array();
                    // Only the value's bytes, from position to limit within the backing array, are
                    // decoded with the platform default charset. A failing entry is skipped
                    // without stopping the others.
                    String header = new String(Arrays.copyOfRange(array, entry.getValue().arrayOffset() + entry.getValue().position(), entry.getValue().arrayOffset() + entry.getValue().limit()));
                    entries.put(entry.getKey(), header);
                } catch (Throwable ignored) { }
            }
        } catch (Throwable ignored) {
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Throwable ignored) { }
            }
        }
        return entries;
    }

    // Finds the APK signing block through the end of central directory record; returns it with its offset, or null.
    public static Pair2<ByteBuffer, Long> findCentralDirectory(FileChannel channel)
            throws IOException, ZipFormatException {
        // An end of central directory record is at least 22 bytes, so smaller files are rejected.
        long fileSize = channel.size();
        if (fileSize < EOCD_RECORD_MIN_SIZE) {
            throw new IOException(
                    (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
        }

        // The record may be followed by a comment, so the scan starts where a record with no
        // comment would begin. It then steps back one byte at a time, at most 65535 steps or down
        // to offset 0.
        long startPos = fileSize - EOCD_RECORD_MIN_SIZE;
        long endPos = Math.min(startPos, MAX_EOCD_COMMENT_SIZE);

        for (int pos = 0; pos <= endPos; pos++) {
            long curPos = startPos - pos;
            ByteBuffer magicBuffer = ByteBuffer.allocate(4);
            channel.position(curPos);
            channel.read(magicBuffer);
            magicBuffer.order(ByteOrder.LITTLE_ENDIAN);
            int magic = magicBuffer.getInt(0);
            // On the end of central directory signature, the candidate is accepted only if its
            // comment length, stored 20 bytes in, equals the distance stepped back. This filters
            // out signature bytes that merely appear inside a comment. Example: with a 10-byte
            // comment the match comes at pos 10 and the stored length is 10.
            if (magic == 0x06054b50) {
                ByteBuffer commentLengthBuffer = ByteBuffer.allocate(2);
                final int commentLengthOffset = 20;
                channel.position(curPos + commentLengthOffset);
                channel.read(commentLengthBuffer);
                commentLengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
                short commentLength = commentLengthBuffer.getShort(0);
                if (commentLength == pos) {
                    ByteBuffer posBuffer = ByteBuffer.allocate(4);
                    posBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    // The record starts at size minus 22 minus commentLength, so size minus
                    // commentLength minus 6 is its offset 16, where the start of the central
                    // directory is stored.
                    channel.position(channel.size() - commentLength - 6);
                    channel.read(posBuffer);
                    long magicPos = posBuffer.getInt(0);
                    // The 24 bytes before the central directory must hold the block's trailing
                    // 8-byte size and 16-byte magic, plus room for the leading 8-byte size, so
                    // offsets under 32 are rejected.
                    if (magicPos < 32) {
                        throw new ZipFormatException(
                                (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
                    }

                    channel.position(magicPos - 24);
                    ByteBuffer lengthAndMagicBuffer = ByteBuffer.allocate(24);
                    channel.read(lengthAndMagicBuffer);
                    lengthAndMagicBuffer.order(ByteOrder.LITTLE_ENDIAN);

                    long magic1 = lengthAndMagicBuffer.getLong(8);
                    long magic2 = lengthAndMagicBuffer.getLong(16);
                    if (magic1 == APK_SIGNING_BLOCK_MAGIC_LO && magic2 == APK_SIGNING_BLOCK_MAGIC_HI) {
                        // The size field does not count the leading 8-byte size, so the whole
                        // block is size + 8 bytes ending at the central directory. Example: a
                        // central directory at 4096 with size 1000 gives a block from 3088 to
                        // 4096.
                        long size = lengthAndMagicBuffer.getLong(0);
                        // A size under 24 cannot hold the trailing size and magic; the upper bound
                        // keeps size + 8 within an int for the allocation below.
                        if (size < lengthAndMagicBuffer.capacity() || size > Integer.MAX_VALUE - 8) {
                            return null;
                        }
                        long apkSigningBlockOffset = magicPos - (size + 8);
                        if (apkSigningBlockOffset < 0) {
                            return null;
                        }

                        channel.position(apkSigningBlockOffset);
                        ByteBuffer apkSigningBlock = ByteBuffer.allocate((int) (size + 8));
                        channel.read(apkSigningBlock);
                        apkSigningBlock.order(ByteOrder.LITTLE_ENDIAN);

                        // The leading size must match the trailing one. A mismatch, wrong magic or
                        // bad size returns null instead of throwing.
                        long size2 = apkSigningBlock.getLong(0);
                        if (size2 == size) {
                            return Pair2.of(apkSigningBlock, apkSigningBlockOffset);
                        }
                    }
                    return null;
                }
            }
        }

        throw new IOException(
                (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
    }

    // Splits an APK signing block into its ID-value pairs.
    public static Map<Integer, ByteBuffer> parseEntries(ByteBuffer apkSigningBlock)
            throws ZipFormatException {
        if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(
                    (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
        }

        // This is not a size but the end index of the pairs. The first 8 bytes are the leading
        // size and the last 24 are the trailing size and magic, so the pairs run from 8 to
        // capacity minus 24. Example: a 100-byte block gives pairs in bytes 8 to 76.
        long blocksSize = apkSigningBlock.capacity() - 8 - 16;

        if (blocksSize < 8) {
            throw new IllegalArgumentException(
                    (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
        }

        if (blocksSize > apkSigningBlock.capacity()) {
            throw new IllegalArgumentException(
                    (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
        }

        ByteBuffer blocks;
        int originalLimit = apkSigningBlock.limit();
        int originalPosition = apkSigningBlock.position();
        // Position and limit change only to cut the slice; the finally block restores both, so the
        // caller's buffer is left as it was.
        try {
            apkSigningBlock.position(0);

            apkSigningBlock.limit((int) blocksSize);
            apkSigningBlock.position(8);
            blocks = apkSigningBlock.slice();
            blocks.order(apkSigningBlock.order());
        } finally {
            apkSigningBlock.position(0);
            apkSigningBlock.limit(originalLimit);
            apkSigningBlock.position(originalPosition);
        }

        Map<Integer, ByteBuffer> entries = new LinkedHashMap<>();
        // Each pair is an 8-byte length, then a 4-byte ID, then length minus 4 bytes of value. A
        // length below 4, or one longer than the bytes left, throws ZipFormatException.
        while (blocks.hasRemaining()) {
            if (blocks.remaining() < 8) {
                throw new ZipFormatException(
                        (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"faeed9",new byte[]{}) );
            }
            long length = blocks.getLong();
            if (length < 4 || length > Integer.MAX_VALUE) {
                throw new ZipFormatException(
                        (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
            }

            int entrySize = (int) length;
            int entryStartPos = blocks.position();
            int nextEntryPos = entryStartPos + entrySize;
            if (entrySize > blocks.remaining()) {
                throw new ZipFormatException(
                        (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
            }
            int id = blocks.getInt();

            int valueSize = entrySize - 4;
            if (valueSize < 0) {
                throw new IllegalArgumentException(
                        (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
            }

            ByteBuffer sliced;
            originalLimit = blocks.limit();
            originalPosition = blocks.position();
            // The value slice runs from the current position to this end, and the limit is
            // restored afterwards. Comparing with originalPosition catches int overflow of the
            // sum.
            int finalPositionOfValue = originalPosition + valueSize;
            if (finalPositionOfValue < originalPosition || finalPositionOfValue > originalLimit) {
                throw new BufferUnderflowException();
            }

            blocks.limit(finalPositionOfValue);
            try {
                sliced = blocks.slice();
                sliced.order(blocks.order());
                blocks.position(finalPositionOfValue);
            } finally {
                blocks.limit(originalLimit);
            }

            // The LinkedHashMap keeps IDs in file order; a repeated ID replaces the earlier value
            // but keeps its first place.
            entries.put(id, sliced);

            // nextEntryPos was computed before the ID was read, so this skips the whole pair
            // whatever was consumed.
            blocks.position(nextEntryPos);
        }

        return entries;
    }

    /**
     * True only if the class named by the decoded string loads; isSupported runs the same test
     * with its own decoded name.
     */
    public static boolean isAvailable() {
        return allClassesPresent(
                (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
    }

    /**
     * Any Exception from loading counts as absent, and the loop stops at the first absent class.
     * An empty list returns true.
     */
    private static boolean allClassesPresent(String... classNames) {
        boolean result = true;
        for (String className : classNames) {
            boolean present = false;
            try {
                ZeusTransformUtils.forName(className, "com.byted.rewardx");
                present = true;
            } catch (Exception ignored) {
            }

            result &= present;

            if (!result) {
                break;
            }
        }

        return result;
    }

    public static boolean isSupported() {
        return allClassesPresent(
                (String) StringDecoder.decode(0x1000001,0x000000,0x0000000000000000l,"",new byte[]{}) );
    }

    public static class ZipFormatException extends Exception {
        public ZipFormatException(String message) {
            super(message);
        }
    }

    /**
     * Immutable pair whose equals and hashCode compare both members and allow nulls; only the
     * first member has a getter.
     */
    static final class Pair2<A, B> {
        private final A first;
        private final B second;

        private Pair2(A a, B b) {
            first = a;
            second = b;
        }

        public static <A, B> Pair2<A, B> of(A a, B b) {
            return new Pair2<A, B>(a, b);
        }

        public A getFirst() {
            return first;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Pair2<?, ?> pair = (Pair2<?, ?>) o;

            if (first == null) {
                if (pair.first != null) return false;
            } else if (!first.equals(pair.first)) return false;

            if (second == null) {
                return pair.second == null;
            } else if (!second.equals(pair.second)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Example: two null members give 31, then 31 * 31 = 961.
            int result = 31 + (first == null ? 0 : first.hashCode());
            result = 31 * result + (second == null ? 0 : second.hashCode());
            return result;
        }
    }

    /**
     * These are the length of an end of central directory record without a comment, and the
     * largest comment its 16-bit length field can state.
     */
    private static final long EOCD_RECORD_MIN_SIZE = 22;
    private static final long MAX_EOCD_COMMENT_SIZE = 65535;

    private static final long APK_SIGNING_BLOCK_MAGIC_LO = 0x20676953204b5041l;
    private static final long APK_SIGNING_BLOCK_MAGIC_HI = 0x3234206b636f6c42l;

    private static final int APK_SIGNATURE_SCHEME_V2_BLOCK_ID = 0x7109871a;
}
