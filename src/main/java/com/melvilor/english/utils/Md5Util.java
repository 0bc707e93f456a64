/*
 * Returns the MD5 digest of a string as text in a chosen radix, hex by default.
 */
package com.melvilor.english.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class Md5Util {

    public static String md5(String src) {
        return md5(src, 16);
    }

    public static String md5(String src, int radix) {
        if (src == null) {
            return null;
        }
        String value;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            // Signum 1 keeps the 128-bit digest positive, but leading zeros are lost, so a digest
            // starting with byte 0x0F prints as 31 hex digits.
            BigInteger md5value = new BigInteger(1, md.digest());
            value = md5value.toString(radix > 0 ? radix : 16);
            int len = value.length();
            // Padding applies only to radix 16; in radix 32 the length varies.
            if(radix == 16 && len < 32) {
                for(int i = 0; i < 32 - len; i++) {
                    value = "0" + value;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            value = null;
        }
        return value;
    }
}
