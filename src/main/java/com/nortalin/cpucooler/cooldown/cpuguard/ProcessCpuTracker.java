package com.nortalin.cpucooler.cooldown.cpuguard;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.util.SparseArray;

import com.nortalin.cpucooler.cooldown.AppUtils;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;
import com.nortalin.cpucooler.cooldown.utils.DeviceUtil;
import com.daldato.process.ProcFileReader;
import com.daldato.process.RunningAppInfo;
import com.daldato.process.RunningAppLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessCpuTracker {
    private final long[] statBuffer = new long[7];
    private final long[] procStatBuffer = new long[4];
    private final String[] nameBuffer = new String[6];
    private final long[] valueBuffer = new long[6];
    private boolean firstRun = true;
    private final ArrayList<ProcessEntry> processes = new ArrayList<>();
    private byte[] readBuffer;
    private int[] pids;
    private int userTicks;
    private long lastUserTicks;
    private int systemTicks;
    private long lastSystemTicks;
    private int idleTicks;
    private long lastIdleTicks;
    private int irqTicks;
    private long lastIrqTicks;
    private boolean fullScan;
    public static final int[] STAT_CPU_FIELDS = {288, 8224, 8224, 8224, 8224, 8224, 8224, 8224};
    public static final int[] PROC_STAT_FIELDS = {32, 544, 32, 32, 32, 32, 32, 32, 32, 8224, 32, 8224, 32, 8224, 8224};
    private static final int[] PROC_STAT_NAME_FIELDS = {32, 4640, 32, 32, 32, 32, 32, 32, 32, 8224, 32, 8224, 32, 8224, 8224, 32, 32, 32, 32, 32, 32, 32, 8224};
    private static final HashMap<Integer, String> uidPackageNames = new HashMap<>();

    public ProcessCpuTracker() {
        this.readBuffer = new byte[4096];
        if (uidPackageNames.size() <= 0) {
            loadPackageNames();
        }
    }

    public final int getCpuUsagePercent() {
        int totalTicks = this.userTicks + this.systemTicks + this.irqTicks + this.idleTicks;
        return totalTicks <= 0 ? 0 : ((this.userTicks + this.systemTicks + this.irqTicks) * 100) / totalTicks;
    }

    private void readCpuStats(boolean scanProcesses) {
        long[] arr = this.statBuffer;
        if (ProcFileReader.readProcFile("/proc/stat", STAT_CPU_FIELDS, null, arr, null)) {
            long timeUser = arr[0] + arr[1];
            long timeSystem = arr[2];
            long timeIdle = arr[3];
            long timeIrq = arr[5];
            this.userTicks = (int) (timeUser - this.lastUserTicks);
            this.systemTicks = (int) (timeSystem - this.lastSystemTicks);
            this.irqTicks = (int) (timeIrq - this.lastIrqTicks);
            this.idleTicks = (int) (timeIdle - this.lastIdleTicks);
            this.lastUserTicks = timeUser;
            this.lastSystemTicks = timeSystem;
            this.lastIrqTicks = timeIrq;
            this.lastIdleTicks = timeIdle;
        }
        if (scanProcesses) {
            this.pids = scanProcesses("/proc", -1, this.pids, this.processes);
        }
    }

    public void sample(boolean fullScan) {
        if (this.firstRun || (!this.fullScan && fullScan)) {
            readCpuStats(fullScan);
            this.firstRun = false;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        readCpuStats(fullScan);
        this.fullScan = fullScan;
    }

    private int[] scanProcesses(String path, int threadTid, int[] oldPids, ArrayList<ProcessEntry> processList) {
        int[] pids = ProcFileReader.getPids(path, oldPids);
        int numProcesses = pids == null ? 0 : pids.length;
        int i = 0;
        int procsCount = processList.size();
        int threadsCount = 0;
        while (threadsCount < numProcesses) {
            int pid = pids[threadsCount];
            if (pid < 0) {
                break;
            }
            int uid = ProcFileReader.getUidForPid(pid);
            if (uid <= 10000 || uid >= 19999) {
            } else {
                ProcessEntry proc;
                if (i < procsCount) {
                    proc = processList.get(i);
                } else {
                    proc = null;
                }
                if (proc != null && proc.pid == pid) {
                    i++;
                    if (proc.hasStats) {
                        long[] statFields = this.procStatBuffer;
                        if (ProcFileReader.readProcFile(proc.statPath, PROC_STAT_FIELDS, null, statFields, null)) {
                            int totalFields = statFields.length;
                            if (2 < totalFields && 3 < totalFields) {
                                long userTicks = statFields[2];
                                long systemTicks = statFields[3];
                                if (userTicks == proc.lastUtime && systemTicks == proc.lastStime) {
                                    proc.utimeDelta = 0;
                                    proc.stimeDelta = 0;
                                    if (proc.active) {
                                        proc.active = false;
                                    }
                                } else {
                                    if (!proc.active) {
                                        proc.active = true;
                                    }
                                    if (threadTid < 0) {
                                        resolveProcessName(proc, proc.cmdlinePath);
                                    }
                                    proc.utimeDelta = (int) (userTicks - proc.lastUtime);
                                    proc.stimeDelta = (int) (systemTicks - proc.lastStime);
                                    proc.lastUtime = userTicks;
                                    proc.lastStime = systemTicks;
                                }
                            }
                        }
                    }
                } else if (proc == null || proc.pid > pid) {
                    proc = new ProcessEntry(pid, threadTid);
                    processList.add(i, proc);
                    i++;
                    procsCount++;
                    String[] nameFields = this.nameBuffer;
                    long[] valueFields = this.valueBuffer;
                    if (ProcFileReader.readProcFile(proc.statPath, PROC_STAT_NAME_FIELDS, nameFields, valueFields, null)) {
                        int totalFields = valueFields.length;
                        if (5 < totalFields && 3 < totalFields && 4 < totalFields && valueFields[5] != 0) {
                            proc.hasStats = true;
                            proc.statName = nameFields[0];
                            proc.lastUtime = valueFields[3];
                            proc.lastStime = valueFields[4];
                        } else {
                            proc.statName = nameFields[0];
                        }
                    } else {
                        proc.statName = "<unknown>";
                        proc.lastStime = 0;
                        proc.lastUtime = 0;
                    }
                    if (threadTid < 0) {
                        resolveProcessName(proc, proc.cmdlinePath);
                    } else if (proc.hasStats) {
                        proc.processName = proc.statName;
                    }
                    proc.utimeDelta = 0;
                    proc.stimeDelta = 0;
                } else {
                    proc.utimeDelta = 0;
                    proc.stimeDelta = 0;
                    processList.remove(i);
                    procsCount--;
                    threadsCount--;
                }
            }
            threadsCount++;
        }
        while (i < procsCount) {
            ProcessEntry proc = processList.get(i);
            proc.utimeDelta = 0;
            proc.stimeDelta = 0;
            processList.remove(i);
            procsCount--;
        }
        return pids;
    }

    private void loadPackageNames() {
        Application app = PhoneCoolerApp.instance;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> infos = am.getRunningAppProcesses();

        if (!AppUtils.hasNonSelfRunningApp(infos)) {
            List<RunningAppInfo> list = RunningAppLoader.getRunningApps(app);
            if (list != null) {
                for (RunningAppInfo info : list) {
                    if (info != null && !DeviceUtil.isIgnoredPackage(info.getPackageName())) {
                        uidPackageNames.put(info.uid, info.getPackageName());
                    }
                }
            }
        } else {
            for (RunningAppProcessInfo info : infos) {
                if (info != null && info.pkgList != null && info.pkgList.length > 0 && !DeviceUtil.isIgnoredPackage(info.pkgList[0])) {
                    uidPackageNames.put(info.uid, info.pkgList[0]);
                }
            }
        }

    }

    public List<CpuUsageInfo.AppUsage> getTopProcessUsage() {
        boolean shouldSkip = false;
        ArrayList<ProcessEntry> copyList = new ArrayList<>();
        copyList.addAll(processes);
        SparseArray<Long> uidCpuTime = new SparseArray<>();
        ArrayList<CpuUsageInfo.AppUsage> result = new ArrayList<>();
        for (ProcessEntry entry : copyList) {
            long cpuTime = (entry.stimeDelta + entry.utimeDelta) * 10L;
            if (cpuTime > 0) {
                Long prevValue = uidCpuTime.get(entry.uid);
                Long newValue;
                if (prevValue == null) {
                    newValue = cpuTime;
                } else {
                    newValue = cpuTime + prevValue;
                }
                uidCpuTime.put(entry.uid, newValue);
            }
        }

        for (int i = 0; i < uidCpuTime.size(); i++) {
            int uid = uidCpuTime.keyAt(i);
            long cpuTime = uidCpuTime.valueAt(i);
            CpuUsageInfo.AppUsage taskEntry = new CpuUsageInfo.AppUsage();
            String pkgName = uidPackageNames.get(uid);
            if (pkgName == null) {
                // Reload the uid-to-package map at most once per call
                if (!shouldSkip) {
                    loadPackageNames();
                    shouldSkip = true;
                } else {
                    continue;
                }
                pkgName = uidPackageNames.get(uid);
                if (pkgName == null) {
                    continue;
                }
            }
            taskEntry.packageName = pkgName;
            taskEntry.cpuTime = cpuTime;
            result.add(taskEntry);
        }
        return result;
    }

    private String readFirstField(String filePath, char delimiter) {
        String result = null;
        StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskReads();

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            int bytesRead = fis.read(readBuffer);
            fis.close();

            if (bytesRead > 0) {
                int index = 0;
                while (index < bytesRead && readBuffer[index] != delimiter) {
                    index++;
                }
                result = new String(readBuffer, 0, index);
            }
        } catch (IOException ex) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
            StrictMode.setThreadPolicy(originalPolicy);
        }
        return result;
    }

    private void resolveProcessName(ProcessEntry entry, String cmdlinePath) {
        String name = entry.processName;
        if (entry.processName == null
                || entry.processName.equals("app_process")
                || entry.processName.equals("<pre-initialized>")) {
            String cmdline = readFirstField(cmdlinePath, '\u0000');
            if (cmdline != null && cmdline.length() > 1) {
                int slashIndex = cmdline.lastIndexOf("/");
                if (slashIndex > 0 && slashIndex < cmdline.length() - 1) {
                    name = cmdline.substring(slashIndex + 1);
                } else {
                    name = cmdline;
                }
            }
            if (name == null) {
                name = entry.statName;
            }
        }
        if (entry.processName == null || !name.equals(entry.processName)) {
            entry.processName = name;
        }
    }

    public static class ProcessEntry {
        public final int pid;
        final String statPath;
        final String cmdlinePath;
        public String statName;
        public String processName;
        public final int uid;
        public boolean hasStats;
        public boolean active;
        public int utimeDelta;
        public int stimeDelta;
        public long lastUtime;
        public long lastStime;

        ProcessEntry(int pid, int parentPid) {
            this.pid = pid;

            if (parentPid < 0) {
                File procFile = new File("/proc", Integer.toString(this.pid));
                this.statPath = new File(procFile, "stat").toString();
                this.cmdlinePath = new File(procFile, "cmdline").toString();

            } else {
                File procFile = new File("/proc", Integer.toString(parentPid));
                File taskFile = new File(procFile, "task");
                procFile = new File(taskFile, Integer.toString(this.pid));
                this.statPath = new File(procFile, "stat").toString();
                this.cmdlinePath = null;
            }
            this.uid = ProcFileReader.getUidForPid(this.pid);
        }
    }
}
