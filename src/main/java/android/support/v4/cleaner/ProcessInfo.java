/*
 * Plain holder for a process name, a pid and a uid, each filled through a setter; the name and pid
 * have getters and the uid does not.
 */
package android.support.v4.cleaner;

/**
 * 一个运行中的进程: 进程名 (已截去 ':' 之后的部分), pid 和 uid.
 */
public class ProcessInfo {

    private String processName;
    private int pid;
    private int uid;

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
