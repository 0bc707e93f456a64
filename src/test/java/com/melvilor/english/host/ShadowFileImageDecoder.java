package com.melvilor.english.host;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The Robolectric host's image decoder for files opened by descriptor: on a device a file Uri's image is decoded
 * from its descriptor; Robolectric's decoder has no form for that, so the bytes are read and decoded as a byte array.
 */
@Implements(ImageDecoder.class)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source)
            throws IOException {
        FileInputStream in = new FileInputStream(fd); // not closed: the descriptor stays the decoder's
        byte[] data = length < 0 ? in.readAllBytes() : in.readNBytes((int) length);
        return nCreate(data, 0, data.length, preferAnimation, source);
    }
}
