// Working replacement for Log4a's DateFileFormatter (not served): "yyyy-MM-dd HH:mm:ss.SSS L/tag: msg" lines.
package me.pqpo.librarylog4a.formatter;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFileFormatter implements Formatter {

    @Override
    public String format(int logLevel, String tag, String msg) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        char letter = "VDIWEA".charAt(logLevel - Log.VERBOSE);
        return date + " " + letter + "/" + tag + ": " + msg + "\n";
    }
}
