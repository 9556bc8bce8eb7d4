/*
 * Static helpers that wrap single platform calls and fixed values for notification channels,
 * configuration, canvas clipping, date formatting and timing.
 */
package text.bidi;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.time.Duration;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public abstract class AndroidCompat {
    public static DateTimeFormatter createDateFormatter(Locale locale) {
        // Gives weekday, month, day, 24-hour time, zone name and year; locale sets the language of
        // the day and month names.
        return DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss zzz yyyy", locale);
    }

    /**
     * Creates the channel under the fixed id vpn_status with low importance, which shows
     * notifications without sound.
     */
    public static NotificationChannel createVpnStatusChannel(String name) {
        // Once the channel exists, the app cannot raise its
        // importance, so changing it needs a new channel id.
        return new NotificationChannel("vpn_status", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static Duration getRetryDelay() {
        return Duration.ofSeconds(5);
    }

    public static Duration getStatusRefreshInterval() {
        return Duration.ofMinutes(2);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void noOp() {}

    public static void setStatusDescription(NotificationChannel channel) {
        channel.setDescription("VPN connection status");
    }

    /**
     * Configuration.colorMode, like Canvas.clipOutRect below, exists from API level 26 on.
     */
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }
}
