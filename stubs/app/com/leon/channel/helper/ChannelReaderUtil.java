/*
 * Stand-in for VasDolly's channel reader (com.leon.channel.helper), which no registry here
 * serves: the channel is the comment that a packaging step wrote into the installed APK's zip
 * directory; null when the APK has none or can't be read.
 */
package com.leon.channel.helper;

import android.content.Context;

import java.util.zip.ZipFile;

public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
