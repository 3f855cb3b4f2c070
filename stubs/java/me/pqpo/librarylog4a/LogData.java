// Working replacement for Log4a's LogData (not served): one log as interceptors see it.
package me.pqpo.librarylog4a;

public class LogData {
    public int level;
    public String tag;
    public String msg;

    public LogData(int level, String tag, String msg) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
    }
}
